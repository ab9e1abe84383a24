/*
 * Gathers per-request synthesis metrics and posts them through HianalyticsLogProvider. A single
 * instance, created lazily through Holder, is enabled by init unless sdkForbiddenHiLog reports
 * true. It is disabled again by stop, which also clears every tracked event. While enabled,
 * startEvent creates a SynthesisEvent per id, updateEvent fills in its fields by stage type, and
 * postEvent2 sends it; all three do nothing while disabled.
 */
package com.huawei.hms.mlsdk.audio;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.mlkit.common.ha.HianalyticsLogProvider;
import com.huawei.hms.mlsdk.common.MLApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Ha manager to record ha data
 *
 */
public class HaManager {
    private boolean enabled = false;

    /**
     * Events keyed by request id. Calling startEvent with an existing id replaces the earlier
     * event, and posting does not remove an entry.
     */
    private Map<String, SynthesisEvent> eventMap = new HashMap<>();

    public static class Holder {
        private static final HaManager INSTANCE = new HaManager();

        public static HaManager getInstance() {
            return INSTANCE;
        }
    }

    public static HaManager getInstance() {
        return Holder.getInstance();
    }

    public void init(Context context) {
        if (enabled) {
            return;
        }
        // When logging is forbidden the manager stays disabled, so later calls to the event
        // methods return at once.
        if (HianalyticsLogProvider.getInstance().sdkForbiddenHiLog(context.getApplicationContext())) {
            return;
        }
        TtsLog.info("HaAdapter", "Start ha module");
        HianalyticsLogProvider.getInstance().initTimer("MLKitTts");
        enabled = true;
    }

    public void postEvent2(String eventKey) {
        if (TextUtils.isEmpty(eventKey) || !enabled) {
            return;
        }
        if (!eventMap.containsKey(eventKey) || (eventMap.get(eventKey) == null)) {
            return;
        }
        // Nothing is posted until a first-cost value above zero has been recorded, which needs a
        // type 1 update followed by a type 3 update for this id.
        if (eventMap.get(eventKey).getFirstCost() <= 0) {
            return;
        }
        TtsLog.info("HaAdapter", "Post Event [" + eventKey + "]");
        HianalyticsLogProvider.getInstance().postEvent(MLApplication.getInstance().getAppContext(),
                1, eventMap.get(eventKey));
    }

    public void stop() {
        if (!enabled) {
            return;
        }
        TtsLog.info("HaAdapter", "Stop ha module");
        HianalyticsLogProvider.getInstance().reportAndCancelTimer("MLKitTts");
        eventMap.clear();
        enabled = false;
    }

    public void startEvent(String id) {
        if (TextUtils.isEmpty(id) || !enabled) {
            return;
        }
        SynthesisEvent ev = new SynthesisEvent();
        eventMap.put(id,ev);
    }

    public void updateEvent(String id, int hsType, Bundle bundle) {
        if (TextUtils.isEmpty(id) || !enabled) {
            return;
        }
        if (!eventMap.containsKey(id)) {
            return;
        }
        SynthesisEvent ev = eventMap.get(id);
        if (ev == null) {
            return;
        }
        // Types 1, 2 and 3 read only the clock; types 0, 4, 5 and 6 read from bundle, which must
        // then be non-null. Example: a type 1 update at 1000 ms followed by a type 3 update at
        // 1250 ms sets firstCost to 250.
        switch (hsType) {
            case 1:
                ev.setStartTime(System.currentTimeMillis());
                break;
            case 3:
                ev.setFirstCost((int) (System.currentTimeMillis() - ev.getStartTime()));
                break;
            case 0:
                ev.setLanguage(bundle.getString("language"));
                String voiceName = bundle.getString("voiceName");
                if (SpeakerIds.SPEAKER_MAP.containsKey(voiceName)) {
                    ev.setVoiceName(SpeakerIds.SPEAKER_MAP.get(voiceName));
                } else {
                    ev.setVoiceName(voiceName);
                }
                ev.setTextLength(bundle.getInt("textLen"));
                break;
            case 2:
                ev.setEndTime(System.currentTimeMillis());
                break;
            case 4:
                ev.setDownloadSize(bundle.getInt("downloadSize"));
                break;
            case 5:
                boolean result = bundle.getBoolean("result");
                // A true result is stored as "0" and false as "1".
                ev.setResult(result ? "0" :"1");
                break;
            case 6:
                ev.setResultDetail(bundle.getString("errMsg"));
                break;
            default:
                break;
        }
    }
}

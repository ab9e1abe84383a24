/*
 * Callback for a dialog result that always checks the conversation toggle. When the result is 1,
 * it also checks the download toggle and starts a model download for each language whose flag was
 * passed to the constructor. Both downloads share the activity's download listener and the static
 * manager.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

//Result callback: switches the toggles on and starts the requests for the selected languages
public final class EngineResultHandler implements AdEventListener {

    public final boolean secondHuaweiEnabled;
    public final boolean firstHuaweiEnabled;
    public final SpeakButtonCheckedListener activityHolder;

    @Override
    public final void onDialogResult(int result) {
        SelleRiaActivity activity = this.activityHolder.activity;
        activity.conversationToggle.setChecked(true);
        // Any result other than 1 stops after the toggle above.
        if(result == 1)
        {
            // With no static manager or no download listener nothing is started, and the
            // conversation toggle stays checked.
            if(SelleRiaActivity.adManager == null || activity.downloadListener == null)
                return;
            if(!activity.downloadToggle.isChecked())
            {
                // The help flag is raised before the toggle is checked in code; if the toggle was
                // already on and the flag is set, a TaskRunnable of kind 29 is posted to the
                // scroll view instead.
                activity.isHelpShown = true;
                activity.downloadToggle.setChecked(true);
            }
            else if(activity.isHelpShown)
            {
                activity.scrollView.post(new TaskRunnable(this, 29));
            }
            // Both flags may be true, which starts two downloads in one call; each first swaps its
            // language icon for a progress view, then passes its language code and the API key
            // string resource.
            if(this.firstHuaweiEnabled)
            {
                activity.destProgress.setVisibility(View.VISIBLE);
                activity.firstLangIcon.setVisibility(View.GONE);
                SelleRiaActivity.adManager.downloadModel(SelleRiaActivity.language1Code, activity.getResources().getString(R.string.huawei_api_key), activity.downloadListener);
            }
            if(this.secondHuaweiEnabled)
            {
                activity.language2TtsProgress.setVisibility(View.VISIBLE);
                activity.language2TtsImage.setVisibility(View.GONE);
                SelleRiaActivity.adManager.downloadModel(SelleRiaActivity.language2Code, activity.getResources().getString(R.string.huawei_api_key), activity.downloadListener);
            }
        }
    }

    public EngineResultHandler(SpeakButtonCheckedListener listener, boolean firstHuawei, boolean secondHuawei) {
        this.activityHolder = listener;
        this.firstHuaweiEnabled = firstHuawei;
        this.secondHuaweiEnabled = secondHuawei;
    }
}

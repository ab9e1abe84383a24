/*
 * Serves the remote translation interface through one shared instance. initial unwraps the
 * caller's context, starts analytics logging and fills the shared TranslatorState with a bolt
 * translator, a machine translator and a Chinese variant router. translate picks one of these by
 * language pair, and destroy releases them and clears the initialized flag. Each translate call
 * begins an analytics log through attachLogging and ends it before returning.
 */
package com.huawei.hms.translate.model.text;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.ml.language.common.translate.IRemoteTranslateDelegate;
import com.huawei.hms.ml.language.common.translate.TranslateFrameParcel;
import com.huawei.hms.ml.language.common.translate.TranslateOptionsParcel;
import com.huawei.hms.ml.language.common.translate.TranslateParcel;
import com.huawei.hms.ml.language.common.utils.LanguageCodeUtil;
import com.huawei.hms.ml.language.common.utils.ModelConstant;
import com.huawei.hms.mlkit.common.ha.HianalyticsLog;
import com.huawei.hms.mlkit.common.ha.HianalyticsLogProvider;

import java.util.Locale;
import java.util.Map;

public class TranslateDelegateImpl extends IRemoteTranslateDelegate.Stub {

    /**
     * Set by attachLogging and ended in translate, so each translate call reports against the log
     * that its own attachLogging call began.
     */
    public HianalyticsLogProvider hianalyticsProvider;
    public HianalyticsLog hianalyticsLog;
    /**
     * Assigned in initial and used by translate for logging and for loading variant tries.
     */
    public Context context = null;

    private TranslateDelegateImpl() {
        hianalyticsProvider = null;
        hianalyticsLog = null;
    }

    /**
     * Holds the singleton instance.
     */
    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, which class initialisation does only once, on
         * the first getInstance call.
         */
        public static final TranslateDelegateImpl INSTANCE = new TranslateDelegateImpl();
    }

    /**
     * Get the instance of TranslateDelegate
     */
    public static TranslateDelegateImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public int destroy() {
        SmartLog.d("MLTranslate", "TranslateDelegateImpl destroy");
        HianalyticsLogProvider.getInstance().reportAndCancelTimer("MLKitTranslate");

        // Resources are released only while initialized, and the flag is cleared first, so a
        // second destroy only reports and cancels the timer; the method returns 0 either way.
        TranslatorState translatorState = TranslatorState.Holder.INSTANCE;
        if (translatorState.initialized) {
            translatorState.initialized = false;
            //release the resource of translator
            Translator translatorForChinese = translatorState.translator;
            // The bolt translator is released only when its loadedFlags is non-empty, and those
            // flags are cleared first; the machine translator below is released regardless.
            if (translatorForChinese.loadedFlags.size() > 0) {
                translatorForChinese.loadedFlags.clear();
                translatorForChinese.release();
            }
            // release the resources of the machine translator
            translatorState.machineTranslator.release();
        }
        return 0;
    }

    @Override
    public int getModelLevel(String languagePairKey) {
        // Pairs absent from MODEL_LEVEL_MAP default to level 2; a pair in the map returns its
        // stored level.
        int modelLevel = 2;
        if (ModelConstant.MODEL_LEVEL_MAP.containsKey(languagePairKey)) {
            modelLevel = ModelConstant.MODEL_LEVEL_MAP.get(languagePairKey);
        }
        SmartLog.i("MLTranslate", "getModelLevel modellevel=" + modelLevel);
        return modelLevel;
    }

    @Override
    public int initial(IObjectWrapper iObjectWrapper, TranslateOptionsParcel options) {
        TranslatorState state;
        context = (Context) ObjectWrapper.unwrap(iObjectWrapper);
        Bundle bundles = options.bundle;
        if (bundles != null) {
            // The bundle is tagged and passed to attachLogging only when present; the timer below
            // starts either way.
            bundles.putString("com.huawei.hms.client.service.name:ml-computer-vision", "ml-computer-language:3.7.0.301");
            attachLogging(context, bundles);
        }
        HianalyticsLogProvider.getInstance().initTimer("MLKitTranslate");

        state = TranslatorState.Holder.INSTANCE;
        boolean isSuccess = state.initialized;
        // Translators are built only while uninitialized. If the native library fails to load, the
        // flag stays false, so the next call builds fresh instances. A call on an already
        // initialized state leaves it as is and returns 0, since isSuccess starts from the
        // initialized flag.
        if (!state.initialized) {
            //create the bolt translator
            BoltTranslator pureTranslator = new BoltTranslator();
            state.translator = pureTranslator;
            isSuccess = pureTranslator.loadNativeLibrary();

            // create the machine translator
            MachineTranslator machineTranslator = new MachineTranslator();
            state.machineTranslator = machineTranslator;

            //create the Chinese variant router
            ChineseVariantRouter traditionalRouter = new ChineseVariantRouter();
            state.variantRouter = traditionalRouter;

            if (isSuccess) {
                state.initialized = true;
            }
        }
        // 0 means ready, whether freshly built or already initialized; -1 means the native library
        // failed to load.
        return isSuccess ? 0 : -1;
    }

    /**
     * translate
     *
     * @param bundle bundles
     * @param frame  frame
     * @param option option
     * @return translate frame
     */
    @Override
    public TranslateParcel translate(Bundle bundle, TranslateFrameParcel frame, TranslateOptionsParcel option) {
        SmartLog.d("MLTranslate", "TranslateDelegateImpl translate");
        attachLogging(context, bundle);
        TranslatorState translatorState = TranslatorState.Holder.INSTANCE;
        // Stays null when the state is not initialized or the frame has no source text; the
        // analytics log is still ended in those cases.
        TranslateParcel result = null;
        Context mApplicationContext = this.context;
        if (!translatorState.initialized) {
            SmartLog.w("MLTranslate", "TranslateBridge already destroy");
        } else if (frame.sourceText != null) {
                String source;
                // The non-English side picks the model family: en→fr gives fr, fr→en gives fr and
                // de→fr gives de. The code is lowercased with an English locale so the set lookups
                // below do not depend on the device locale.
                if(("en").equalsIgnoreCase(option.sourceLanguage))
                    source = option.targetLanguage.toLowerCase(Locale.ENGLISH);
                else
                    source = option.sourceLanguage.toLowerCase(Locale.ENGLISH);
                String detect;
                // Pairs with Chinese on either side go only to the variant router, checked on the
                // raw language codes, and no model translation runs for them.
                if (LanguageCodeUtil.getZHSet().contains(option.sourceLanguage) || LanguageCodeUtil.getZHSet().contains(option.targetLanguage)) {
                    detect = translatorState.variantRouter.convertVariant(mApplicationContext, frame.sourceText, option.sourceLanguage, option.targetLanguage);
                } else if (LanguageCodeUtil.getNoahSet().contains(source)) {
                    detect = translatorState.translator.translate(frame.modelPath, frame.modelName, frame.sourceText, option.sourceLanguage, option.targetLanguage);
                    if (!option.targetLanguage.equalsIgnoreCase("zh") && !option.sourceLanguage.equalsIgnoreCase("zh")) {
                        CharClassChecker classChecker = new CharClassChecker();
                        // Output tokens are rejoined: a space goes between two tokens only when
                        // containsLetterOrDigit flags both, and each ▂ inside a token becomes a
                        // space. With tokens a, - and b flagged true, false and true, the result
                        // is a-b.
                        String[] sepStr = detect.trim().split(" ");
                        boolean[] flags = new boolean[sepStr.length];

                        for (int i = 0; i < sepStr.length; ++i) {
                            flags[i] = classChecker.containsLetterOrDigit(sepStr[i]);
                        }

                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < sepStr.length; ++i) {
                            if (i > 0 && flags[i]) {
                                if (flags[i - 1]) {
                                    sb.append(" ");
                                }
                            }
                            sb.append(sepStr[i].replaceAll("▂", " "));
                        }
                        detect = sb.toString();
                    }
                } else if (LanguageCodeUtil.getMttlSet().contains(source)) {
                    detect = translatorState.machineTranslator.translate(frame.modelPath, frame.modelName, frame.sourceText, option.sourceLanguage, option.targetLanguage);
                } else {
                    // Languages in neither set pass the source text through unchanged.
                    detect = frame.sourceText;
                }
                SmartLog.d("MLTranslate", "detect result: " + detect);
                result = new TranslateParcel(detect);
        }
        hianalyticsProvider.logEnd(hianalyticsLog);
        return result;
    }

    /**
     * Tags the bundle with the service name, then begins a log with fixed API, module and app
     * version fields, and stores the provider and log for translate to end.
     */
    public final void attachLogging(Context context, Bundle bundles) {
        bundles.putString("com.huawei.hms.client.service.name:ml-computer-vision", "ml-computer-language:3.7.0.301");
        hianalyticsProvider = HianalyticsLogProvider.getInstance();
        hianalyticsLog = hianalyticsProvider.logBegin(context, bundles)
                .setApiName("MLKitTranslate-MLKitTranslate")
                .setModuleName("MLKitTranslate")
                .setApkVersion("3.7.0.301");
    }
}

/*
 * Relays the outcome of one asynchronous local translation to a TranslateCallback, acting as both
 * the success and the failure listener. Either path first stops the translator it was given, then
 * calls onTranslated with the text or calls onTranslateFailed.
 */
package app.languages;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.translate.local.MLLocalTranslator;

public final class TranslateTaskListener implements OnSuccessListener<String>, OnFailureListener {
    
    /**
     * May be null; both handlers then skip the report.
     */
    public final TranslateCallback callback;
    public final MLLocalTranslator translator;

    @Override // com.huawei.hmf.tasks.OnFailureListener
    public final void onFailure(Exception exception) {
        translator.stop();
        TranslateCallback translateCallback = this.callback;
        if (translateCallback != null) {
            translateCallback.onTranslateFailed();
        }
    }

    @Override // com.huawei.hmf.tasks.OnSuccessListener
    public final void onSuccess(String result) {
        String translated = result;
        translator.stop();
        TranslateCallback translateCallback = this.callback;
        if (translateCallback != null) {
            translateCallback.onTranslated(translated);
        }
    }

    public TranslateTaskListener(MLLocalTranslator localTranslator, TranslateCallback translateCallback) {
        this.translator = localTranslator;
        this.callback = translateCallback;
    }
}

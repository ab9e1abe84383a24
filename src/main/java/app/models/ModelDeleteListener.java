/*
 * Runs after a successful model deletion: it removes the model from the shared ModelManager.models
 * collection, then calls onDeleted on the callback.
 */
package app.models;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.translate.local.MLLocalTranslatorModel;

import app.languages.ModelCallback;
import app.languages.ModelManager;

/**
 * A translation model was deleted (TranslateManager.deleteModel): it leaves the installed set and
 * the callback is told.
 */
public final class ModelDeleteListener implements OnSuccessListener<Void> {
    public final MLLocalTranslatorModel model;
    public final ModelCallback callback;

    public ModelDeleteListener(MLLocalTranslatorModel model, ModelCallback callback, String modelCode) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void result) {
        // models can still be null and callback can be null; each step is then skipped on its own.
        if (ModelManager.models != null) {
            ModelManager.models.remove(model);
        }
        if (callback != null) {
            callback.onDeleted();
        }
    }
}

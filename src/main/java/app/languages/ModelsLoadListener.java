/*
 * Handles the result of the local model fetch started by ModelManager.getModels. It adopts the
 * returned set as ModelManager.models and adds English so that English is always listed. It then
 * marks loading as done (state 2) and calls onModelsLoaded.
 */
package app.languages;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.translate.local.MLLocalTranslatorModel;

import java.util.Iterator;
import java.util.Set;

public final class ModelsLoadListener implements OnSuccessListener<Set<MLLocalTranslatorModel>> {


    @Override // com.huawei.hmf.tasks.OnSuccessListener
    public final void onSuccess(Set<MLLocalTranslatorModel> set) {
        boolean hasChinese;
        ModelManager.models = set;
        // English is listed without any download; deleteModel answers onDeleted for it without a
        // delete task.
        set.add(new MLLocalTranslatorModel.Factory("en").create());
        Iterator<MLLocalTranslatorModel> it = set.iterator();
        while (true) {
            if (!it.hasNext()) {
                hasChinese = false;
                break;
            } else if (it.next().getLanguageCode().contains("zh")) {
                hasChinese = true;
                break;
            }
        }
        // Any Chinese model, e.g. "zh", also makes "zh-HK" appear, so the two variants are listed
        // together.
        if (hasChinese) {
            ModelManager.models.add(new MLLocalTranslatorModel.Factory("zh-HK").create());
        }
        ModelManager modelManager = ModelManager.instance;
        modelManager.state = 2;
        TranslateListener translateListener = modelManager.listener;
        if (translateListener != null) {
            translateListener.onModelsLoaded();
        }
    }
}

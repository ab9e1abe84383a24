/*
 * Handles a successful model download started by TranslateManager.downloadModel. It adds the model
 * to the shared ModelManager.models set and removes the requested language tag from
 * ModelManager.downloading, so isDownloading turns false. It then reports the mapped model code to
 * the current listener through onDownloaded.
 */
package app.languages;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.translate.local.MLLocalTranslatorModel;

import java.util.ArrayList;
import java.util.Iterator;

public final class ModelDownloadListener implements OnSuccessListener<Void> {

    /**
     * The original language tag passed to downloadModel, e.g. "en-US"; this is the entry removed
     * from the downloading list.
     */
    public final String key;
    public final MLLocalTranslatorModel model;
    /**
     * The mapped model code, e.g. "en", that is reported to onDownloaded.
     */
    public final String langCode;

    public ModelDownloadListener(MLLocalTranslatorModel translatorModel, String key, String lang) {
        this.model = translatorModel;
        this.key = key;
        this.langCode = lang;
    }

    @Override // com.huawei.hmf.tasks.OnSuccessListener
    public final void onSuccess(Void result) {
        boolean hasChinese;
        // The Chinese check runs before the new model is added, so the first "zh" download still
        // finds no Chinese model.
        if (ModelManager.models != null) {
            Iterator<MLLocalTranslatorModel> it = ModelManager.models.iterator();
            while (true) {
                if (!it.hasNext()) {
                    hasChinese = false;
                    break;
                } else if (it.next().getLanguageCode().contains("zh")) {
                    hasChinese = true;
                    break;
                }
            }
            ModelManager.models.add(model);
        } else {
            hasChinese = false;
        }
        ArrayList downloadingList = ModelManager.downloading;
        if (downloadingList != null) {
            downloadingList.remove(key);
        }
        // The two Chinese variants are kept as a pair: downloading "zh" also lists "zh-HK", and
        // the reverse. This happens only when no Chinese model was in the set before.
        if (!hasChinese) {
            String languageCode = model.getLanguageCode();
            if (languageCode.equals("zh-HK")) {
                ModelManager.models.add(new MLLocalTranslatorModel.Factory("zh").create());
            } else if (languageCode.equals("zh")) {
                ModelManager.models.add(new MLLocalTranslatorModel.Factory("zh-HK").create());
            }
        }
        TranslateListener translateListener = ModelManager.instance.listener;
        if (translateListener != null) {
            translateListener.onDownloaded(langCode);
        }
    }
}

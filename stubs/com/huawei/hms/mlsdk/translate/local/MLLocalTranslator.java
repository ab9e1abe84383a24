// Stand-in for Huawei ML Kit's offline translator com.huawei.hms.mlsdk.translate.local.MLLocalTranslator:
// translates word by word with the shared word list of the stand-ins (standin.WordList), on a
// worker thread; the result reaches the listeners on the main thread. As the SDK, it fails when the
// model of either language is not installed in the model manager (English is built in).
package com.huawei.hms.mlsdk.translate.local;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.model.download.MLLocalModelManager;

import standin.WordList;

public class MLLocalTranslator {
    private final MLLocalTranslateSetting setting;
    private volatile boolean stopped;

    public MLLocalTranslator(MLLocalTranslateSetting setting) {
        this.setting = setting;
    }

    public Task<String> asyncTranslate(String text) {
        Task<String> task = new Task<>();
        new Thread(() -> {
            if (stopped) {
                task.setException(new IllegalStateException("translator is stopped"));
                return;
            }
            for (String code : new String[] {setting.getSourceLangCode(), setting.getTargetLangCode()}) {
                if (!"en".equals(code) && !MLLocalModelManager.getInstance().isInstalled(code)) {
                    task.setException(new MLException("The model of language " + code + " is not downloaded.", 2));
                    return;
                }
            }
            try {
                task.setResult(WordList.get().translate(text, setting.getSourceLangCode(), setting.getTargetLangCode()));
            } catch (RuntimeException e) {
                task.setException(e);
            }
        }, "MLLocalTranslator").start();
        return task;
    }

    public void stop() {
        stopped = true;
    }
}

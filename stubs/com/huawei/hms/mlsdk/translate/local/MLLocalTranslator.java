// Stand-in for Huawei ML Kit's offline translator com.huawei.hms.mlsdk.translate.local.MLLocalTranslator:
// translates word by word with the shared word list of the stand-ins (standin.WordList), on a
// worker thread; the result reaches the listeners on the main thread.
package com.huawei.hms.mlsdk.translate.local;

import com.huawei.hmf.tasks.Task;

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

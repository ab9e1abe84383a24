package com.selleria.SpeakAndTranslateFree;

import app.languages.TranslateCallback;

import evtaVio.TranslatedTextContent;

/**
 * Receives the offline translation of one photo text block and wakes the PhotoTranslateTask worker
 * that waits on its lock for it.
 */
public final class BlockTranslationCallback implements TranslateCallback {
    public final PhotoTranslateTask task;
    public final TranslatedTextContent.TranslatedBlock block;

    public BlockTranslationCallback(PhotoTranslateTask task, TranslatedTextContent.TranslatedBlock block) {
        this.task = task;
        this.block = block;
    }

    @Override
    public final void onTranslated(String translated) {
        this.block.setTranslatedText(translated);
        this.task.translatedLines += this.block.getTranslatedLines().size();
        this.task.publishProgress(new Integer[]{this.task.translatedLines});
        synchronized (this.task.lock) {
            this.task.blockDone = true;
            this.task.lock.notifyAll();
        }
    }

    @Override
    public final void onTranslateFailed() {
        this.task.failed = true;
        synchronized (this.task.lock) {
            this.task.blockDone = true;
            this.task.lock.notifyAll();
        }
    }
}

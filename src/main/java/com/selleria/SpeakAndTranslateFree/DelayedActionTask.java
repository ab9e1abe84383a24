/*
 * Each callback reads the host activity's handler through owner.owner.activity at call time and
 * posts a single runnable only if that handler is non-null. With no handler the event is dropped
 * and not retried. The posted runnable receives this task and a mode flag. For StartDelayTask and
 * DownloadIconUpdater, 0 comes from onDeleted and 1 from onFailed. For ButtonStateRunnable and
 * HideDelayTask, 1 comes from postShowDelayed and 0 from postHideDelayed or onDeleted. type is
 * fixed at construction and alone picks the runnable class in each method.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;

import app.languages.ModelCallback;

/**
 * Turns model and marker events into UI work posted to the host handler after 100 ms. Types 0/1
 * are the translation-model deletions of language 1/2 (StartDelayTask / DownloadIconUpdater),
 * types 2/3 the TTS voice removals of language 1/2 (ButtonStateRunnable / HideDelayTask).
 */
public final class DelayedActionTask
 implements ModelCallback, MarkerCallback {
    /**
     * A type not named in a method's cases takes that method's default branch: in onFailed every
     * type but 0, and in the two post methods every type but 3.
     */
    public final int type;
    public final OfflinePackageRemoveListener owner;

    public DelayedActionTask(OfflinePackageRemoveListener owner, int type) {
    this.type = type;
    this.owner = owner;
    }

    public final void onFailed() {
    int type = this.type;
    OfflinePackageRemoveListener target = this.owner;

    switch (type) {
        case 0: {
        Handler handler = target.owner.activity.handler;
        if (handler != null) {
            handler.postDelayed(
                    new StartDelayTask(this, 1), 100L);
        }
        return;
        }

        // Every type other than 0 lands here, including 2 and 3, so their failures also post a
        // DownloadIconUpdater with mode 1.
        default: {
        Handler handler = target.owner.activity.handler;
        if (handler != null) {
            handler.postDelayed(
                    new DownloadIconUpdater(this, 1), 100L);
        }
        return;
        }
    }
    }
    public final void onDeleted() {
        int type = this.type;
        OfflinePackageRemoveListener target = this.owner;

        switch (type) {
            case 0: {
                Handler handler = target.owner.activity.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new StartDelayTask(this, 0), 100L);
                }
                return;
            }

            case 2: {
                Handler handler = target.owner.activity.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new ButtonStateRunnable(this, 0), 100L);
                }
                return;
            }

            case 3: {
                Handler handler = target.owner.activity.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new HideDelayTask(this, 0), 100L);
                }
                return;
            }

            // Type 1 and any unlisted type post DownloadIconUpdater with mode 0.
            default: {
                Handler handler = target.owner.activity.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new DownloadIconUpdater(this, 0), 100L);
                }
                return;
            }
        }
    }

    public final void postShowDelayed() {
        int type = this.type;
        OfflinePackageRemoveListener target = this.owner;

        switch (type) {
            case 3: {
                Handler handler = target.owner.activity.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new HideDelayTask(this, 1), 100L);
                }
                return;
            }

            // Every type other than 3, including 0 and 1, posts ButtonStateRunnable with mode 1.
            default: {
                Handler handler = target.owner.activity.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new ButtonStateRunnable(this, 1), 100L);
                }
                return;
            }
        }
    }

    public final void postHideDelayed() {
        int type = this.type;
        OfflinePackageRemoveListener target = this.owner;

        switch (type) {
            // Posts the same runnable and mode as onDeleted does for type 3.
            case 3: {
                Handler handler = target.owner.activity.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new HideDelayTask(this, 0), 100L);
                }
                return;
            }

            // Matches onDeleted for type 2: ButtonStateRunnable with mode 0.
            default: {
                Handler handler = target.owner.activity.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new ButtonStateRunnable(this, 0), 100L);
                }
                return;
            }
        }
    }
}

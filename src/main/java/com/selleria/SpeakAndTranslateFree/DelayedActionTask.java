package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;

import app.languages.ModelCallback;

/**
 * Turns model and marker events into UI work posted to the host handler after 100 ms. For onFailed
 * and onDeleted, type 2 picks StartDelayTask and any other type picks DownloadIconUpdater. For
 * show and hide, type 0 picks HideDelayTask and any other type picks ButtonStateRunnable.
 */
public final class DelayedActionTask
 implements ModelCallback, MarkerCallback {
    public final int type;
    public final DownloadModelAdapter owner;

    public DelayedActionTask(DownloadModelAdapter owner, int type) {
    this.type = type;
    this.owner = owner;
    }

    public final void onFailed() {
    // Failure passes 1 to the runnable and deletion passes 0. Likewise, show passes 1 and hide
    // passes 0.
    int type = this.type;
    DownloadModelAdapter target = this.owner;

    switch (type) {
        case 2: {
        // With no host handler the event is dropped and nothing runs later.
        Handler handler = target.parent.host.handler;
        if (handler != null) {
            handler.postDelayed(
                    new StartDelayTask(this, 1), 100L);
        }
        return;
        }

        default: {
        Handler handler = target.parent.host.handler;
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
        DownloadModelAdapter target = this.owner;

        switch (type) {
            case 2: {
                Handler handler = target.parent.host.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new StartDelayTask(this, 0), 100L);
                }
                return;
            }

            default: {
                Handler handler = target.parent.host.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new DownloadIconUpdater(this, 0), 100L);
                }
                return;
            }
        }
    }

    @Override
    public final void postShowDelayed() {
        int type = this.type;
        DownloadModelAdapter target = this.owner;

        switch (type) {
            case 0: {
                Handler handler = target.parent.host.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new HideDelayTask(this, 1), 100L);
                }
                return;
            }

            default: {
                Handler handler = target.parent.host.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new ButtonStateRunnable(this, 1), 100L);
                }
                return;
            }
        }
    }

    @Override
    public final void postHideDelayed() {
        int type = this.type;
        DownloadModelAdapter target = this.owner;

        switch (type) {
            case 0: {
                Handler handler = target.parent.host.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new HideDelayTask(this, 0), 100L);
                }
                return;
            }

            default: {
                Handler handler = target.parent.host.handler;
                if (handler != null) {
                    handler.postDelayed(
                            new ButtonStateRunnable(this, 0), 100L);
                }
                return;
            }
        }
    }
}

package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * kind 0 routes events to a FavoriteAdapter through ActionRunnable, any other kind to a
 * PhraseListAdapter through PhrasePlayRunnable; the target must match or the cast throws.
 */
public final class AudioCallbackAdapter implements TtsCallback {
    public final int kind;
    public final RecyclerView.Adapter target;

    public AudioCallbackAdapter(RecyclerView.Adapter adapter, int kind) {
        super();
        this.kind = kind;
        this.target = adapter;
    }

    @Override
    public boolean onCompleted() {
        int kind = this.kind;
        Handler h;
        // Each callback posts to the adapter's handler: mode 0 (the row goes idle) when playback
        // has finished, 1 (play it / the next save step) when the engine has only prepared the
        // audio (onStopped: download or synthesis without playing), 2 for error; a null handler
        // drops the event. All three always return true.
        if(kind != 0) {
            h = ((PhraseListAdapter)this.target).handler;
            if(h != null) {
                h.post(new PhrasePlayRunnable( this, 0));
            }
        } else {
            h = ((FavoriteAdapter)this.target).handler;
            if(h != null) {
                h.post(new ActionRunnable( this, 0));
            }
        }

        return true;
    }

    @Override
    public boolean onStopped() {
        int kind = this.kind;
        Handler h;
        if(kind != 0) {
            h = ((PhraseListAdapter)this.target).handler;
            if(h != null) {
                h.post(new PhrasePlayRunnable( this, 1));
            }
        } else {
            h = ((FavoriteAdapter)this.target).handler;
            if(h != null) {
                h.post(new ActionRunnable( this, 1));
            }
        }

        return true;
    }

    @Override
    public boolean onError() {
        int kind = this.kind;
        Handler h;
        if(kind != 0) {
            h = ((PhraseListAdapter)this.target).handler;
            if(h != null) {
                h.post(new PhrasePlayRunnable( this, 2));
            }
        } else {
            h = ((FavoriteAdapter)this.target).handler;
            if(h != null) {
                h.post(new ActionRunnable( this, 2));
            }
        }

        return true;
    }
}

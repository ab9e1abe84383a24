package com.selleria.SpeakAndTranslateFree;

import android.widget.RemoteViewsService;

/**
 * Declares no members; a concrete subclass must still supply onGetViewFactory.
 */
public abstract class TranslateRemoteViewsService extends RemoteViewsService {
}

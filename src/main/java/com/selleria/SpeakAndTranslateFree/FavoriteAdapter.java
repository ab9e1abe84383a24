/*
 * Binds favourites to the rows of a RecyclerView. Each FavoriteItemState becomes a
 * PhraseViewHolder2 showing its category, both phrases with language labels and fonts, two play
 * buttons and a cloud mark, while any other item gets a hidden empty row. Playback state lives in
 * the items themselves (currentState, pendingState, playing) and in playingPosition; the play
 * listeners set these, and resetPlayback and stopPlaying clear them. Click and long-click
 * listeners are created fresh on every bind with the holder and position, so they act on the row
 * as it was shown at that time.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the favourites screen. Rows are FavoriteItemState entries; null slots
 * and native ad items placed by FavoriteActivity get an empty row.
 */
public final class FavoriteAdapter extends RecyclerView.Adapter {

    /**
     * Static, so every adapter shares it; each constructor reloads it from resources.
     */
    public static String[] categoryNames;

    public final Context context;
    public final FavoriteActivity activity;
    public final LayoutInflater inflater;
    public final FirebaseAnalytics analytics;
    public ArrayList items;
    public Handler handler;
    /**
     * Stays null when PlaybackController.getInstance throws, and every use below checks for that.
     */
    public PlaybackController player = null;
    public AudioCallbackAdapter playerCallback = null;
    public FavoriteCallback callback = null;
    /** Row whose audio is playing, -1 when none. */
    public int playingPosition = -1;
    /** Language of the playing row, offered for download when its voice is missing. */
    public String playingLang = "";
    /** Set while the cloud is connected and ad items are present. */
    public boolean placeholderShown = false;

    public FavoriteAdapter(Context context, FavoriteActivity activity, ArrayList items) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        // The no-argument Handler binds to the calling thread's looper, so the adapter must be
        // created on a thread that has one, normally the main thread.
        this.handler = new Handler();
        categoryNames = activity.getResources().getStringArray(R.array.CategoryTypeArrayForLocalList);
        // A failing player setup is swallowed, which leaves playback off instead of failing the
        // screen.
        try {
            this.player = PlaybackController.getInstance(context, activity);
            this.playerCallback = new AudioCallbackAdapter(this, 0);
        } catch (Exception ex) {
        }
        this.analytics = FirebaseAnalytics.getInstance(activity);
    }

    public static FavoriteItemState getPlayingItem(FavoriteAdapter adapter) {
        // The bounds and type checks make this null when nothing plays, when the index is stale,
        // or when it points at an ad slot.
        if (adapter.items != null && adapter.playingPosition >= 0 && adapter.playingPosition < adapter.items.size()) {
            Object item = adapter.items.get(adapter.playingPosition);
            if (item instanceof FavoriteItemState) {
                return (FavoriteItemState) item;
            }
        }
        return null;
    }

    /**
     * Playback ended or was stopped: the playing row goes back to idle and nothing is playing.
     */
    public static void resetPlayback(FavoriteAdapter adapter) {
        FavoriteItemState item = getPlayingItem(adapter);
        if (item != null) {
            resetState(item);
            // Redraws only that row, so its buttons show the idle state.
            adapter.notifyItemChanged(adapter.playingPosition);
        }
        adapter.playingPosition = -1;
        adapter.playingLang = "";
        // The static SelleRiaActivity.isInitializing is cleared both here and in stopPlaying.
        SelleRiaActivity.isInitializing = false;
    }

    public static void resetState(FavoriteItemState item) {
        item.playing = false;
        item.currentState = FavoriteListDefClass$PhrasePlayingState.IDLE_STATE;
        item.pendingState = FavoriteListDefClass$PhrasePlayingState.IDLE_STATE;
        item.playingStatus = FavoriteListDefClass$PlayingPhraseStatus.UNKNOWN;
    }

    /**
     * Resets every playing row and releases the engines; playingPosition is left for the caller.
     */
    public final void stopPlaying() {
        // Clears every row marked playing, not just the one at playingPosition, and does not
        // redraw; the caller must notify.
        for (Object item : this.items) {
            if (item instanceof FavoriteItemState && ((FavoriteItemState) item).playing) {
                resetState((FavoriteItemState) item);
            }
        }
        if (this.player != null) {
            this.player.releaseEngines();
        }
        SelleRiaActivity.isInitializing = false;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns 0 for phrase rows and 1 for null slots and ad items, since null is not a
        // FavoriteItemState.
        return this.items.get(position) instanceof FavoriteItemState ? 0 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A GONE FrameLayout takes no space, so such slots do not show.
        if (viewType == 1) {
            FrameLayout empty = new FrameLayout(parent.getContext());
            empty.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(empty) {
            };
        }
        return new PhraseViewHolder2(this, this.inflater.inflate(R.layout.favorite_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof PhraseViewHolder2)) {
            return;
        }
        PhraseViewHolder2 vh = (PhraseViewHolder2) viewHolder;
        FavoriteItemState item = (FavoriteItemState) this.items.get(position);
        FavoriteListInfClassV2 info = item.info;
        // The holder keeps the item as its selection listener, replaced on each rebind.
        vh.selectionListener = item;

        // An index past the end of the names falls back to the first; with 5 names, index 7 shows
        // names[0].
        String category = categoryNames[info.categoryIdx < categoryNames.length ? info.categoryIdx : 0];
        vh.selectCatSpinner.setTextOn(category);
        vh.selectCatSpinner.setTextOff(category);
        vh.selectCatSpinner.setText(category);
        vh.selectCatSpinner.setOnClickListener(new FavoriteOrCategoryClickListener(vh, 1));
        vh.deleteLayout.setOnClickListener(new FavoriteOrCategoryClickListener(vh, 0));

        // Gives a label such as "EN:" for the source; the target label has no colon.
        vh.sourceLangText.setText(shortLabel(info.sourceLang) + ":");
        vh.sourceLangListPhrase.setTypeface(SelleRiaActivity.getTypefaceForLanguage(this.context, info.sourceLang));
        vh.sourceLangListPhrase.setText(info.sourcePhrase);
        vh.sourceLangListPhrase.setOnLongClickListener(new PhraseEditLongClickListener(vh, item, 0));
        vh.destLangText.setText(shortLabel(info.destLang));
        vh.destLangListPhrase.setTypeface(SelleRiaActivity.getTypefaceForLanguage(this.context, info.destLang));
        vh.destLangListPhrase.setText(info.destPhrase);
        vh.destLangListPhrase.setOnLongClickListener(new PhraseEditLongClickListener(vh, item, 1));

        // The source side follows pendingState and the translated side currentState, as the play
        // listener sets them.
        if (this.player != null && item.pendingState != FavoriteListDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE
                && !this.player.anyEngineAccepts(info.sourceLang)) {
            item.pendingState = FavoriteListDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE;
        }
        if (this.player != null && item.currentState != FavoriteListDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE
                && !this.player.anyEngineAccepts(info.destLang)) {
            item.currentState = FavoriteListDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE;
        }
        // Both sides are drawn after the checks, so an unsupported side already shows the grey
        // icon.
        showState(item.pendingState, vh.sourcePlayImage, vh.sourceProgress);
        showState(item.currentState, vh.destPlayImage, vh.destProgress);
        // The listeners keep the bind-time position.
        vh.sourceStatusLayout.setOnClickListener(new PhrasePlayClickListener(vh, position, 0));
        vh.destStatusLayout.setOnClickListener(new PhrasePlayClickListener(vh, position, 1));

        // The cloud mark shows once the phrase is stored on the selected server.
        int cloudServerIdx = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("CLOUD_SERVER_IDX_PREF", 0);
        // Preferences are read on every bind, so switching server changes the marks at the next
        // redraw; state 2 means stored.
        int cloudState = cloudServerIdx == 0 ? info.loadInDropBoxCloudState : info.loadInGoogleDriveCloudState;
        // The load progress is always hidden here.
        vh.cloudLoadProgress.setVisibility(View.GONE);
        vh.cloudLoadImage.setVisibility(cloudState == 2 ? View.VISIBLE : View.GONE);
    }

    public static String shortLabel(String lang) {
        // Keeps the part before the first "-": "en-US" gives "EN" and "zh" gives "ZH"; a string
        // starting with "-" is kept whole, since delimIdx must be over 0.
        int delimIdx = lang.indexOf("-");
        return (delimIdx > 0 ? lang.substring(0, delimIdx) : lang).toUpperCase();
    }

    public static void showState(FavoriteListDefClass$PhrasePlayingState state, android.widget.ImageView image, android.widget.ProgressBar progress) {
        // INIT_STATE shows the spinner instead of the icon; INVISIBLE keeps the icon's space, so
        // the row does not jump.
        if (state == FavoriteListDefClass$PhrasePlayingState.INIT_STATE) {
            image.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
            return;
        }
        image.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);
        if (state == FavoriteListDefClass$PhrasePlayingState.PLAYING_STATE) {
            image.setImageResource(R.drawable.pause_phrase);
        } else if (state == FavoriteListDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
            image.setImageResource(R.drawable.listen_off_grey);
        } else {
            image.setImageResource(R.drawable.play_phrase);
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }
}

/*
 * Binds PhraseItem entries to my_list_item rows in a RecyclerView. Each row shows short language
 * labels, the two phrases in language-specific typefaces, a favorite icon and play controls for
 * the destination and source phrases. The row's click and long-click listeners receive the view
 * holder, the phrase and its position. A shared PlaybackController decides whether a language can
 * be spoken. When no engine accepts it, the play icon is greyed out. stopPlayback resets every
 * playing phrase and releases the engines.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import global_translate_language_package.Language;

import java.util.ArrayList;

public final class PhraseListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final LayoutInflater inflater;
    public final FirebaseAnalytics analytics;

    public ArrayList items;

    public final AppCompatActivity activity;
    /**
     * Starts at 0 for the first item. Nothing in this adapter reads or changes it.
     */
    public int selectedIndex = 0;
    /**
     * -1 means no position, and the constructor sets it to -1 again.
     */
    public int lastPosition = -1;
    public Handler handler = null;
    public PlaybackController player = null;
    public AudioCallbackAdapter playerCallback = null;
    public String pendingText = "";
    public ActivityCallbackHub phraseRecorder = null;

    public PhraseListAdapter(Context context, SelleRiaActivity activity, ArrayList items) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
        // new Handler() binds to the Looper of the thread that builds the adapter.
        this.handler = new Handler();
        this.lastPosition = -1;
        // If PlaybackController.getInstance throws, player and playerCallback stay null. Binding
        // then skips the engine checks and keeps each phrase's stored play state.
        try {
            this.player = PlaybackController.getInstance(context, activity);
            this.playerCallback = new AudioCallbackAdapter(this, 1);
        } catch (Exception ex) {
        }

        this.analytics = FirebaseAnalytics.getInstance(this.activity);
    }

    /**
     * Only phrases with isSourcePlaying set are reset. The engines are released even when no
     * phrase was playing.
     */
    public final void stopPlayback() {
        PhraseItem phrase;
        for (int i = 0; i < this.items.size(); i++) {
            phrase = (PhraseItem) this.items.get(i);
            if (phrase.isSourcePlaying) {
                phrase.resetPlayingState();
            }
        }
        if (this.player != null) {
            this.player.releaseEngines();
        }
        // The static initializing flag is cleared last, after the engines are released.
        SelleRiaActivity.isInitializing = false;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int delimIdx;
        PhraseItem phrase;
        PhraseViewHolder vh = (PhraseViewHolder) viewHolder;
        Language lang;
        String tmpLabel;

        // A position at or past the end of the list, or a null list, leaves the holder unbound and
        // showing its old content.
        if (this.items == null || i >= this.items.size()) {
            return;
        } else {
            phrase = (PhraseItem) this.items.get(i);
        }

        vh.phrase = phrase;

        // The language map is built on first bind and then shared through a static field.
        if (SelleRiaActivity.offlineLanguageCodes == null) {
            SelleRiaActivity.offlineLanguageCodes = ActivityRegistry.createLanguageMap();
        }

        // "UND" is the label when destLang is null or empty, or when it has no entry in the map.
        String langShortName = "UND";

        if(vh.phrase.destLang != null && !vh.phrase.destLang.equals("")) {
             lang = (Language) SelleRiaActivity.offlineLanguageCodes.get(vh.phrase.destLang);
             if( lang != null) {
                langShortName = lang.toString();
             }
        }

        // Keeps only the part before the first hyphen. For example, "pt-BR" becomes "PT". A string
        // with no hyphen, or one that starts with a hyphen (delimIdx 0), is upper-cased whole.
        delimIdx = langShortName.indexOf("-");
        if (delimIdx > 0) {
            tmpLabel = langShortName.substring(0, delimIdx).toUpperCase();
        } else {
            tmpLabel = langShortName.toUpperCase();
        }

        vh.langNameView.setText(tmpLabel);

        // FavoriteClickListener mode 0 is the language label, mode 1 is the destination phrase and
        // mode 2 is the favorite button. All three also get the row position i.
        vh.langNameView.setOnClickListener(new FavoriteClickListener(vh, phrase, i, 0));

        if (phrase.isDownloaded) {
            vh.langNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    vh.adapter.context.getResources().getDrawable(R.drawable.details_pressed));
        } else {
            vh.langNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    vh.adapter.context.getResources().getDrawable(R.drawable.details_normal));
        }

        vh.destLangPhraseView.setText(vh.phrase.destPhrase);

        // The typeface is chosen per language, so scripts the default font cannot draw still
        // render.
        Typeface typeFace = SelleRiaActivity.getTypefaceForLanguage(vh.adapter.context, vh.phrase.destLang);

        vh.destLangPhraseView.setTypeface(typeFace);

        vh.destLangPhraseView.setOnClickListener(new FavoriteClickListener(vh, phrase, i, 1));

        // Long-click mode 0 edits the destination phrase and mode 1 edits the source phrase. Play
        // listener mode 0 plays the destination phrase and mode 1 plays the source phrase.
        vh.destLangPhraseView.setOnLongClickListener(new DetailEditLongClickListener(vh, phrase, 0));

        PhrasePlayClickListener2 playClickListener = new PhrasePlayClickListener2(vh, i, 0);
        vh.statusTalkLayout.setOnClickListener(playClickListener);

        if (phrase.isDownloaded) {
            vh.langNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    vh.adapter.context.getResources().getDrawable(R.drawable.details_pressed));
        } else {
            vh.langNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    vh.adapter.context.getResources().getDrawable(R.drawable.details_normal));
        }

        typeFace = SelleRiaActivity.getTypefaceForLanguage(vh.adapter.context, phrase.sourceLang);
        vh.sourcePhraseView.setTypeface(typeFace);
        vh.sourcePhraseView.setText(phrase.sourcePhrase);
        vh.sourcePhraseView.setOnLongClickListener(new DetailEditLongClickListener(vh, phrase, 1));

        // Unlike destLang, sourceLang is looked up and compared with no null check, so it must be
        // non-null here.
        lang = (Language) SelleRiaActivity.offlineLanguageCodes.get(phrase.sourceLang);
        if (!phrase.sourceLang.equals("") && lang != null) {
            langShortName = lang.toString();
        } else {
            langShortName = "UND";
        }

        // Same shortening as the destination label, with a colon added. For example, "fr-FR"
        // becomes "FR:" and an unknown language becomes "UND:".
        delimIdx = langShortName.indexOf("-");
        if (delimIdx > 0) {
            tmpLabel = langShortName.substring(0, delimIdx).toUpperCase() + ":";
        } else {
            tmpLabel = langShortName.toUpperCase() + ":";
        }

        vh.sourceLangNameView.setText(tmpLabel);

        PhrasePlayClickListener2 srcPlayClickListener = new PhrasePlayClickListener2(vh, i, 1);
        vh.sourcePhraseStatusLayout.setOnClickListener(srcPlayClickListener);

        // updateFavState runs before the branches below read favState.
        phrase.updateFavState();

        // Each favorite state sets both the star and the spinner. A state not listed here leaves
        // them as the reused row last had them.
        if (phrase.favState == PhraseDefClass$AddInFavState.FAV_ON) {
            vh.addInFavImage.setVisibility(View.VISIBLE);
            vh.addInFavImage.setImageResource(R.drawable.favorites_on);
            vh.favProgressBar.setVisibility(View.INVISIBLE);
        } else if (phrase.favState == PhraseDefClass$AddInFavState.FAV_OFF || phrase.favState == PhraseDefClass$AddInFavState.FAV_IDLE) {
            vh.addInFavImage.setVisibility(View.VISIBLE);
            vh.addInFavImage.setImageResource(R.drawable.favorites_off);
            vh.favProgressBar.setVisibility(View.INVISIBLE);
        } else if (phrase.favState == PhraseDefClass$AddInFavState.FAV_INIT) {
            vh.addInFavImage.setVisibility(View.INVISIBLE);
            vh.favProgressBar.setVisibility(View.VISIBLE);
        }

        FavoriteClickListener favClickListener = new FavoriteClickListener(vh, phrase, i, 2);

        vh.addInFavLayout.setOnClickListener(favClickListener);

        // The destination controls read lastPlayingState, while the source controls further down
        // read playingState.
        PhraseDefClass$PhrasePlayingState playingState = phrase.lastPlayingState;

        if (vh.adapter.player != null) {
            final int flag = SpeakAndTranslateApp.DEFAULT_FLAG;
            // If a player exists and no engine accepts destLang, this row is shown as unsupported
            // and isPlaying is set on the phrase. Only the local state is replaced, not
            // phrase.lastPlayingState.
            if(playingState != PhraseDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
                if (!vh.adapter.player.anyEngineAccepts(phrase.destLang)) {
                    phrase.isPlaying = true;
                    playingState = PhraseDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE;
                }
            }
        }

        // Idle shows the play icon, unsupported shows the grey icon, init shows the spinner and
        // playing shows the pause icon. Any other state leaves the views unchanged.
        if (playingState == PhraseDefClass$PhrasePlayingState.IDLE_STATE) {
            vh.playImage.setVisibility(View.VISIBLE);
            vh.playImage.setImageResource(R.drawable.play_phrase);
            vh.connectProgressBar.setVisibility(View.INVISIBLE);
        } else if (playingState == PhraseDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
            vh.playImage.setVisibility(View.VISIBLE);
            vh.playImage.setImageResource(R.drawable.listen_off_grey);
            vh.connectProgressBar.setVisibility(View.INVISIBLE);
        } else if (playingState == PhraseDefClass$PhrasePlayingState.INIT_STATE) {
            vh.playImage.setVisibility(View.INVISIBLE);
            vh.connectProgressBar.setVisibility(View.VISIBLE);
        } else if (playingState == PhraseDefClass$PhrasePlayingState.PLAYING_STATE) {
            vh.playImage.setVisibility(View.VISIBLE);
            vh.playImage.setImageResource(R.drawable.pause_phrase);
            vh.connectProgressBar.setVisibility(View.INVISIBLE);
        }

        // The same engine check is applied to sourceLang. When no engine accepts it, isLoading is
        // set.
        playingState = phrase.playingState;
        if (vh.adapter.player != null) {
            final int flag = SpeakAndTranslateApp.DEFAULT_FLAG;
                if(playingState != PhraseDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
                    if (!vh.adapter.player.anyEngineAccepts(phrase.sourceLang)) {
                        phrase.isLoading = true;
                        playingState = PhraseDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE;
                    }
                }
        }

        if (playingState == PhraseDefClass$PhrasePlayingState.IDLE_STATE) {
            vh.playSourcePhraseImage.setVisibility(View.VISIBLE);
            vh.playSourcePhraseImage.setImageResource(R.drawable.play_phrase);
            vh.sourceConnectProgressBar.setVisibility(View.INVISIBLE);
        } else if (playingState == PhraseDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
            vh.playSourcePhraseImage.setVisibility(View.VISIBLE);
            vh.playSourcePhraseImage.setImageResource(R.drawable.listen_off_grey);
            vh.sourceConnectProgressBar.setVisibility(View.INVISIBLE);
        } else if (playingState == PhraseDefClass$PhrasePlayingState.INIT_STATE) {
            vh.playSourcePhraseImage.setVisibility(View.INVISIBLE);
            vh.sourceConnectProgressBar.setVisibility(View.VISIBLE);
        } else if (playingState == PhraseDefClass$PhrasePlayingState.PLAYING_STATE) {
            vh.playSourcePhraseImage.setVisibility(View.VISIBLE);
            vh.playSourcePhraseImage.setImageResource(R.drawable.pause_phrase);
            vh.sourceConnectProgressBar.setVisibility(View.INVISIBLE);
        }

        // The details area takes no space at all unless the phrase is downloaded.
        if (phrase.isDownloaded) {
            vh.detailsLayout.setVisibility(View.VISIBLE);
        } else {
            vh.detailsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated with attachToRoot false, because the RecyclerView attaches them
        // itself.
        View itemView = inflater.inflate(R.layout.my_list_item, viewGroup, false);
        return new PhraseViewHolder(this, itemView);
    }

    @Override
    public final int getItemCount() {
        // Unlike onBindViewHolder, this reads items with no null check.
        return items.size();
    }
}

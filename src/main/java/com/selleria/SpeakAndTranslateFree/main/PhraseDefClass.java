/*
 * Backs one row of a phrase list. It holds a source and translated phrase pair, binds the row's
 * text views and its play, details and favorite buttons, and drives speech audio for either phrase
 * through its own speech engine. A play click posts playTranslatedRunnable, which is used for both
 * phrases and chooses between them by playingState. That runnable plays a cached file, copies a
 * favorite's file, or asks the engine for audio at a new timestamped path; the engine's success,
 * failure and completion listeners then finish the job by branching on playbackErrorStep. Adding a
 * favorite chains favAudioRunnable with listener steps 2 to 4 until both audio files exist, then
 * records the entry in the activity's shared favorite list. Static playback fields are shared by
 * every row, so a click on any row can see a running playback and stop it.
 */
package com.selleria.SpeakAndTranslateFree.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.memetix.mst.language.Language;
import com.selleria.SpeakAndTranslateFree.R;
import com.selleria.SpeakAndTranslateFree.main.SpeakAndTranslateApp.TrackerName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class PhraseDefClass {
	/**
	 * Handlers made without a Looper argument bind to the thread that constructs this object.
	 * Every posted runnable later runs there, and the runnables that change views depend on that
	 * thread owning the views.
	 */
	private Handler playHandler = new Handler();
	private Handler stopHandler = new Handler();
	/**
	 * Serves both the translated and the source button; playingState, set by the click handler
	 * just before posting, chooses the branch.
	 */
	private Runnable playTranslatedRunnable;
	private Runnable stopRunnable;

	private Runnable favAudioRunnable;
	private Runnable favSaveRunnable;
	private Runnable refreshRunnable;

	private SelleRiaActivity activity;
	private Context context;
	private TextToSpeechNuanceEngine speechEngine;
	/**
	 * Set by checkLanguageSupport. When true, clicks on the translated button do nothing and
	 * favorites store the marker "LANG_NOT_SUPPORT" instead of a translated audio path.
	 */
	private boolean translatedUnsupported = false;

	private String sourcePhrase;
	private String sourceLang;

	private String destPhrase;
	private String destLang;
	/**
	 * translatedAudioPath names the row's own copy of the translated audio, and
	 * translatedAudioReady says that file was produced or copied. A failed request resets the flag
	 * to false and deletes the file.
	 */
	private String translatedAudioPath = null;
	private File audioFile = null;
	private boolean translatedAudioReady = false;
	private Language destLanguage;
	private Language sourceLanguage;
	/**
	 * Index of this row in phraseDefList, used only by the delete option of the translated text's
	 * long-press menu.
	 */
	private int categoryPosition = 0;
	private String audioDir = null;
	/**
	 * Mirrors whether SelleRiaActivity.favoriteList holds an entry with the same four strings.
	 * loadFavoriteState sets it, and the favorite flows below update it.
	 */
	private boolean isFavorite = false;
	/**
	 * Only ever assigned and hidden by bindSourceSpinner.
	 */
	private ProgressBar favoriteSpinner;
	private String favAudioPath = null;
	private String favAudioDir = null;

	/**
	 * Tags the pending engine request. 1 is plain playback of the phrase named by playingState, 2
	 * is translated audio for a favorite whose source audio is already present, 3 is translated
	 * audio for a favorite whose source is still to fetch, and 4 is source audio for a favorite.
	 * The success and failure listeners switch on it; at 0 neither switch does anything.
	 */
	private int playbackErrorStep = 0;

	private Handler refreshHandler = new Handler();
	private Handler favAudioHandler = new Handler();
	private Handler favSaveHandler = new Handler();
	/**
	 * Both lists come in through setters and are used only by the delete option of the long-press
	 * menu.
	 */
	private ArrayList<PhraseDefClass> phraseDefList;
	private ArrayList<PhraseInfClass> phraseInfList;
	private ProgressBar hiddenSpinner;

	private FrameLayout translatedContainer;
	private FrameLayout translatedClickedFrame;
	private ImageView translatedIcon;
	private ProgressBar translatedSpinner;

	private ImageView favoriteIcon;
	private ProgressBar favoriteProgress;
	private LinearLayout detailsPanel;

	private FrameLayout favoriteContainer;
	private FrameLayout favoriteClickedFrame;
	private TextView destTextView;
	private TextView destLangLabel;
	private TextView sourceTextView;
	private TextView sourceLangLabel;
	/**
	 * Several listeners call notifyDataSetChanged on this without a null check, so setAdapter must
	 * run before any engine callback arrives.
	 */
	private PhraseListAdapter adapter = null;
	/**
	 * The static fields are shared by all instances. playbackIdle and canStartPlayback gate clicks
	 * on every row, and activeEngine is the engine a stop click halts, which may belong to another
	 * row.
	 */
	public static boolean playbackIdle = true;
	private static boolean canStartPlayback = true;
	private boolean translatedPlaying = false;
	private boolean translatedLoading = false;
	private boolean favoriteLoading = false;
	/**
	 * Icon and spinner of the button that started the current playback. A stop click on any row
	 * makes that icon visible again and hides that spinner.
	 */
	private static ImageView activeIcon;
	private static ProgressBar activeSpinner;
	public static TextToSpeechNuanceEngine activeEngine = null;
	private int categoryIndex = 0;
	private boolean detailsExpanded = false;

	private FrameLayout sourceContainer;
	private FrameLayout sourceClickedFrame;
	private ImageView sourceIcon;
	private ProgressBar sourceSpinner;
	private String sourceAudioPath = null;
	private boolean sourceAudioReady = false;
	/**
	 * Set true by favSaveRunnable and by listener step 4, and cleared when the favorite is removed
	 * or a favorite step fails. When true, playing the source copies the favorite's source file
	 * instead of requesting new audio.
	 */
	private boolean sourceFavReady = false;
	private String favSourceAudioPath = null;
	private boolean sourceUnsupported = false;
	private boolean sourcePlaying = false;
	private boolean sourceLoading = false;

	/**
	 * Which button the pending request belongs to. The completion, failure and early-exit success
	 * paths reset it to UNKNOWN.
	 */
	private PlayingPhraseState playingState = PlayingPhraseState.UNKNOWN;

	public enum PlayingPhraseState{
		UNKNOWN,
		TRANSLATED_PHRASE,
		SOURCE_PHRASE
	}
	
	public enum ErrorState {
		NORMAL_WORKING, CONNECTING_ERROR, FILE_NOT_FOUND_ERROR, FILE_WRITE_ERROR
	}

	/**
	 * True only when external storage reports MEDIA_MOUNTED; a read-only mount counts as
	 * unavailable because the audio folders must be written.
	 */
	boolean storageAvailable = false;

	/**
	 * Passes no audio file, so translated audio starts not ready and the first click requests it.
	 */
	public PhraseDefClass(SelleRiaActivity activity, Context context,
			PhraseInfClass pic) {
		this(activity, context, pic, null);
	}

	/**
	 * Copies the phrase strings from pic, picks the audio folders, creates the engine with its
	 * listeners, and builds the runnables. A non-null audioFile marks translated audio as already
	 * present.
	 */
	public PhraseDefClass(SelleRiaActivity activity, Context context,
			PhraseInfClass pic, File audioFile) {
		super();
		
		detailsExpanded = false;
		
		sourcePhrase = pic.sourcePhrase;
		sourceLang = pic.sourceLang;
		destPhrase = pic.destPhrase;
		destLang = pic.destLang;
		// Maps the language tags to Language values for engine requests and labels. The four
		// Chinese locale tags below then replace the map result with the simplified or traditional
		// _GOOGLE constants.
		destLanguage = SelleRiaActivity.languageMap.get(destLang);
		sourceLanguage = SelleRiaActivity.languageMap.get(sourceLang);

		if (destLang.equals("cmn-Hans-CN") || destLang.equals("cmn-Hans-HK"))
			destLanguage = Language.CHINESE_SIMPLIFIED_GOOGLE;

		if (destLang.equals("cmn-Hant-TW") || destLang.equals("yue-Hant-HK"))
			destLanguage = Language.CHINESE_TRADITIONAL_GOOGLE;
		
		if (sourceLang.equals("cmn-Hans-CN") || sourceLang.equals("cmn-Hans-HK"))
			sourceLanguage = Language.CHINESE_SIMPLIFIED_GOOGLE;
		
		if (sourceLang.equals("cmn-Hant-TW") || sourceLang.equals("yue-Hant-HK"))
			sourceLanguage = Language.CHINESE_TRADITIONAL_GOOGLE;

		// These must be set before initEngine and the folder code below, which use context.
		this.activity = activity;
		this.context = context;

		// check/create SD card path
		File goodPath = Environment.getExternalStorageDirectory();
		String externalStorageState = Environment.getExternalStorageState();

	    if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
	        // We can read and write the media
	    	storageAvailable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
	        // We can only read the media
	    	storageAvailable = false;
	    } else {
	        // Something else is wrong. It may be one of many other states, but all we need
	        //  to know is we can neither read nor write
	    	storageAvailable = false;
	    }
	    
		// try to find path for saving
		if (storageAvailable) {
			// Folder choice, shown for a files dir /X: audioDir becomes
			// /X/tempSpeakAndTranslate/SavedTTSAudioFilesFree/. If that can't be read and written,
			// the same suffix under the storage root is tried, and after that
			// SavedTTSAudioFilesFree/ inside the private app dir tempSpeakAndTranslate.
			File sdpath = context.getExternalFilesDir(null);
			// getExternalFilesDir can return null even when storage is mounted, so both folders
			// then go to the private app dir.
			if (sdpath == null) {
				sdpath = context.getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
				audioDir = "SavedTTSAudioFilesFree" + File.separator;
				File ff = new File(sdpath, audioDir);
				if (!ff.exists()) ff.mkdirs();
				// Each folder path ends with a separator so file names can be appended directly.
				audioDir = sdpath.getAbsolutePath() + File.separator + audioDir;
	
				favAudioDir = "SavedFavTTSAudioFilesFree" + File.separator;
				ff = new File(sdpath, favAudioDir);
				if (!ff.exists()) ff.mkdirs();
				favAudioDir = sdpath.getAbsolutePath() + File.separator + favAudioDir;
	
			} else {
				audioDir = sdpath.getAbsolutePath() + File.separator + "tempSpeakAndTranslate" + File.separator + "SavedTTSAudioFilesFree" + File.separator;
				File ff = new File(audioDir);
				if (!ff.exists()) ff.mkdirs();
				if (!ff.canWrite() || !ff.canRead()) {
					// no rights on getExternalFilesDir - try to use the File(sdcard...) approach
					audioDir = goodPath.getAbsolutePath() + File.separator + "tempSpeakAndTranslate" + File.separator + "SavedTTSAudioFilesFree" + File.separator;	
					ff = new File(audioDir);
					if (!ff.exists()) ff.mkdirs();
					if (!ff.canWrite() || !ff.canRead()) {
						// no rights on external card - use local storage
						File localDir = context.getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
						audioDir = "SavedTTSAudioFilesFree" + File.separator;
						ff = new File(localDir, audioDir);
						if (!ff.exists()) ff.mkdirs();
						audioDir = localDir.getAbsolutePath() + File.separator + audioDir;
					}
				}
				
	
				// The favorite folder runs through the same three-step fallback on its own, so it
				// can end up on different storage than audioDir.
				favAudioDir = sdpath.getAbsolutePath() + File.separator + "tempSpeakAndTranslate" + File.separator + "SavedFavTTSAudioFilesFree" + File.separator;
				ff = new File(favAudioDir);
				if (!ff.exists()) ff.mkdirs();
				if (!ff.canWrite() || !ff.canRead()) {
					// no rights on getExternalFilesDir - try to use the File(sdcard...) approach
					favAudioDir = goodPath.getAbsolutePath() + File.separator + "tempSpeakAndTranslate" + File.separator + "SavedFavTTSAudioFilesFree" + File.separator;
					ff = new File(favAudioDir);
					if (!ff.exists()) ff.mkdirs();
					if (!ff.canWrite() || !ff.canRead()) {
						// no rights on external card - use local storage
						sdpath = context.getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
						favAudioDir = "SavedFavTTSAudioFilesFree" + File.separator;					
						ff = new File(sdpath, favAudioDir);
						if (!ff.exists()) ff.mkdirs();
						favAudioDir = sdpath.getAbsolutePath() + File.separator + favAudioDir;
					}
				}
				
			}		
		} else {
			// No writable external storage, so both folders are made inside the private app dir.
			File sdpath = context.getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
			audioDir = "SavedTTSAudioFilesFree" + File.separator;
			File ff = new File(sdpath, audioDir);
			if (!ff.exists()) ff.mkdirs();
			audioDir = sdpath.getAbsolutePath() + File.separator + audioDir;

			favAudioDir = "SavedFavTTSAudioFilesFree" + File.separator;
			ff = new File(sdpath, favAudioDir);
			if (!ff.exists()) ff.mkdirs();
			favAudioDir = sdpath.getAbsolutePath() + File.separator + favAudioDir;
		}

		// Order matters: the engine must exist before the listeners are set, the language flags
		// before the buttons are bound, and the phrase fields, assigned above, before
		// loadFavoriteState compares them.
		initEngine();
		checkLanguageSupport();
		loadFavoriteState();

		playTranslatedRunnable = new Runnable() {
			public void run() {
				// Marks playback busy and blocks new starts before any branch runs.
				// canStartPlayback comes back true when a copy succeeds or when an engine listener
				// fires.
				playbackIdle = false;
				activeEngine = speechEngine;
				canStartPlayback = false;
				
				if (playingState == PlayingPhraseState.TRANSLATED_PHRASE) {
					translatedLoading = true;
					if (!translatedAudioReady) {
						// not ready - create audio and fav audio
						translatedAudioPath = newAudioPath();
						deleteTranslatedAudio();
						// For a favorite, the saved file is copied instead of requesting audio
						// again.
						if (isFavorite) {
							// copy audio of favorite
							// favorite has audio - copy and play it
							try {
								int i;
								// Finds the favorite by all four strings. If none matches,
								// favAudioPath keeps whatever value it already had from
								// loadFavoriteState or an earlier save.
								for (i=0; i<SelleRiaActivity.favoriteList.size(); i++) {
									FavoriteListInfClassV2 fPhr = SelleRiaActivity.favoriteList
											.get(i);
		
									if (sourcePhrase.equals(fPhr.sourcePhrase)
											&& sourceLang.equals(fPhr.sourceLang)
											&& destPhrase.equals(fPhr.destPhrase)
											&& destLang.equals(fPhr.destLang)) {
										// is favorite - store audio path
										favAudioPath = fPhr.audioFileFullName;
										break;
									}
								}
								
								// copy selected audio - to new
								FileCopier.copyFile(favAudioPath, translatedAudioPath);
								
								// set sound icon to pause
								canStartPlayback = true;
								// Playback starts here directly, so no success callback is
								// expected; the completion listener later turns the icon back to
								// play.
								translatedLoading = false;
								translatedAudioReady = true;		
								translatedSpinner.setVisibility(View.INVISIBLE);
								translatedIcon
										.setVisibility(View.VISIBLE);
								translatedIcon
										.setImageResource(R.drawable.pause_phrase);
								translatedPlaying = true;
								speechEngine.playAudio(translatedAudioPath);
							} catch (IOException e) {
								// IO error - play as usual and don't make fav
								// copy
								e.printStackTrace();							
								
								// A failed copy falls back to a normal step-1 request into the
								// same new path.
								playbackIdle = false;
								activeEngine = speechEngine;
								canStartPlayback = false;
								translatedLoading = true;
								playbackErrorStep=1;
								speechEngine.playAudioFromText(destPhrase, destLanguage.toString(), translatedAudioPath);
							}
						} else {
							// not ready, not fav - create audio & play
							playbackErrorStep=1;
							speechEngine.playAudioFromText(destPhrase, destLanguage.toString(), translatedAudioPath);
						}
					} else {
						// ready - play it
						try {
							// The file is already present, so the spinner is hidden and playback
							// starts without an engine request.
							canStartPlayback = true;
							translatedLoading = false;
							translatedAudioReady = true;
							translatedSpinner.setVisibility(View.INVISIBLE);
							translatedIcon
									.setVisibility(View.VISIBLE);

							if (playbackIdle) {
								// just stopped - set to play icon
								translatedIcon
										.setImageResource(R.drawable.play_phrase);
							} else {
								translatedIcon
										.setImageResource(R.drawable.pause_phrase);
								translatedPlaying = true;
								speechEngine.playAudio(translatedAudioPath);
							}
						} catch (FileNotFoundException e) {
							// saved audio file not found
							Toast.makeText(
									context,
									context.getResources().getString(R.string.errorDisconnectUSB),
									Toast.LENGTH_LONG).show();
							// getApp may return null, so the analytics event is sent only when an
							// application object exists.
							SpeakAndTranslateApp application = SelleRiaActivity.getApp();
							if (application != null) {
								Tracker t = application.getTracker(TrackerName.APP_TRACKER);
						
								t.send(new HitBuilders.EventBuilder()
								.setCategory("LocalHistory playback error events")
								.setAction("errorDisconnectUSB")
								.setLabel(e.getLocalizedMessage())
								.build());
							}
							
							translatedIcon
								.setImageResource(R.drawable.play_phrase);
							// Clearing historyChanged and setting playbackIdle re-opens the click
							// gate on every row; canStartPlayback was already set true above.
							SelleRiaActivity.historyChanged = false;
							playbackIdle = true;
							translatedPlaying = false;

						} catch (IOException e) {
							// error playing saved audio
							Toast.makeText(
									context,
									context.getResources().getString(R.string.errorResultNetworkError),
									Toast.LENGTH_LONG).show();

							SpeakAndTranslateApp application = SelleRiaActivity.getApp();
							if (application != null) {
								Tracker t = application.getTracker(TrackerName.APP_TRACKER);
						
								t.send(new HitBuilders.EventBuilder()
								.setCategory("LocalHistory playback error events")
								.setAction("errorResultNetworkError")
								.setLabel(e.getLocalizedMessage())
								.build());
							}
							
							translatedIcon
								.setImageResource(R.drawable.play_phrase);
							SelleRiaActivity.historyChanged = false;
							playbackIdle = true;
							translatedPlaying = false;
						}
					}
				} else if (playingState == PlayingPhraseState.SOURCE_PHRASE) {
					// Mirrors the translated branch, but it copies a favorite's source file only
					// when sourceFavReady is set, and it reads audioSourcePhraseFileFullName.
					sourceLoading = true;
					if (!sourceAudioReady) {
						// not ready - create audio and fav audio
						sourceAudioPath = newAudioPath();
						deleteSourceAudio();
						if (sourceFavReady) {
							// copy audio of favorite
							// favorite has audio - copy and play it
							try {
								int i;
								for (i=0; i<SelleRiaActivity.favoriteList.size(); i++) {
									FavoriteListInfClassV2 fPhr = SelleRiaActivity.favoriteList
											.get(i);
		
									if (sourcePhrase.equals(fPhr.sourcePhrase)
											&& sourceLang.equals(fPhr.sourceLang)
											&& destPhrase.equals(fPhr.destPhrase)
											&& destLang.equals(fPhr.destLang)) {
										// is favorite - store audio path
										favSourceAudioPath = fPhr.audioSourcePhraseFileFullName;
										break;
									}
								}
								
								// copy selected audio - to new
								FileCopier.copyFile(favSourceAudioPath, sourceAudioPath);
								
								// set sound icon to pause
								canStartPlayback = true;
								sourceLoading = false;
								sourceAudioReady = true;		
								sourceSpinner.setVisibility(View.INVISIBLE);
								sourceIcon
										.setVisibility(View.VISIBLE);
								sourceIcon
										.setImageResource(R.drawable.pause_phrase);
								sourcePlaying = true;
								speechEngine.playAudio(sourceAudioPath);
							} catch (IOException e) {
								// IO error - play as usual and don't make fav
								// copy
								e.printStackTrace();							
								
								playbackIdle = false;
								activeEngine = speechEngine;
								canStartPlayback = false;
								sourceLoading = true;
								playbackErrorStep=1;
								speechEngine.playAudioFromText(sourcePhrase, sourceLanguage.toString(), sourceAudioPath);
							}
						} else {
							// not ready, not fav - create audio & play
							playbackErrorStep=1;
							speechEngine.playAudioFromText(sourcePhrase, sourceLanguage.toString(), sourceAudioPath);
						}
					} else {
						// ready - play it
						try {
							canStartPlayback = true;
							sourceLoading = false;
							sourceAudioReady = true;
							sourceSpinner.setVisibility(View.INVISIBLE);
							sourceIcon
									.setVisibility(View.VISIBLE);

							if (playbackIdle) {
								// just stopped - set to play icon
								sourceIcon
										.setImageResource(R.drawable.play_phrase);
							} else {
								sourceIcon
										.setImageResource(R.drawable.pause_phrase);
								sourcePlaying = true;
								speechEngine.playAudio(sourceAudioPath);
							}
						} catch (FileNotFoundException e) {
							// saved audio file not found
							Toast.makeText(
									context,
									context.getResources().getString(R.string.errorDisconnectUSB),
									Toast.LENGTH_LONG).show();
							SpeakAndTranslateApp application = SelleRiaActivity.getApp();
							if (application != null) {
								Tracker t = application.getTracker(TrackerName.APP_TRACKER);
						
								t.send(new HitBuilders.EventBuilder()
								.setCategory("LocalHistory playback error events")
								.setAction("errorDisconnectUSB")
								.setLabel(e.getLocalizedMessage())
								.build());
							}
							
							sourceIcon
								.setImageResource(R.drawable.play_phrase);
							SelleRiaActivity.historyChanged = false;
							playbackIdle = true;
							sourcePlaying = false;

						} catch (IOException e) {
							// error playing saved audio
							Toast.makeText(
									context,
									context.getResources().getString(R.string.errorResultNetworkError),
									Toast.LENGTH_LONG).show();

							SpeakAndTranslateApp application = SelleRiaActivity.getApp();
							if (application != null) {
								Tracker t = application.getTracker(TrackerName.APP_TRACKER);
						
								t.send(new HitBuilders.EventBuilder()
								.setCategory("LocalHistory playback error events")
								.setAction("errorResultNetworkError")
								.setLabel(e.getLocalizedMessage())
								.build());
							}
							
							sourceIcon
								.setImageResource(R.drawable.play_phrase);
							SelleRiaActivity.historyChanged = false;
							playbackIdle = true;
							sourcePlaying = false;
						}
					}
				}
			}
		};

		// Stopping clears this row's playing flag, or else the flag of the first other row found
		// playing. It then halts activeEngine, which may belong to that other row, and redraws the
		// list so icons follow the flags.
		stopRunnable = new Runnable() {
			public void run() {
				// sets playback to idle state
				playbackIdle = true;

				if (translatedPlaying) {
					translatedPlaying = false;
				} else {
					// phraseDefs is a static list on PhraseListAdapter; when it is null only the
					// engine stop below takes effect.
					if (PhraseListAdapter.phraseDefs != null) {
						for (PhraseDefClass phd : PhraseListAdapter.phraseDefs) {
							if (phd.isTranslatedPlaying()) {
								phd.clearTranslatedPlaying();
								break;
							}
						}
					}
				}

				if (sourcePlaying) {
					sourcePlaying = false;
				} else {
					if (PhraseListAdapter.phraseDefs != null) {
						for (PhraseDefClass phd : PhraseListAdapter.phraseDefs) {
							if (phd.isSourcePlaying()) {
								phd.clearSourcePlaying();
								break;
							}
						}
					}
				}

				if (activeEngine != null)
					activeEngine.stopPlayback();

				SelleRiaActivity.historyChanged = false;

				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		};

		// Runs on the favorite path while the engine is idle. A trace with neither audio present
		// and both languages supported: this runs as step 3 for translated audio, success copies
		// it and reposts this runnable, the second branch then runs step 4 for source audio, and
		// success of step 4 saves the favorite.
		favAudioRunnable = new Runnable() {
			public void run() {
				// fav adding sequence - engine is idle
				if ((!translatedAudioReady || translatedAudioPath == null || !fileExists(translatedAudioPath)) && !translatedUnsupported) {
					// don't have translated audio but must
					favAudioDir = TextToSpeechNuanceEngine
							.getSavedFavAudioDir(context);
					// Names look like TTSResultFav<millis>.dat. The engine writes the favorite's
					// file first, and step 2 or 3 copies it back to translatedAudioPath.
					favAudioPath = favAudioDir + "TTSResultFav"
							+ String.valueOf(System.currentTimeMillis())
							+ ".dat";

					// create audio path, delete
					// audio, create audio & doesn't play
					translatedAudioPath = newAudioPath();
					deleteTranslatedAudio();

					playbackErrorStep=2;
					// If source audio is present, or can't be spoken, one request finishes the
					// favorite (step 2). Otherwise step 3 is set below so the source is fetched
					// next.
					if (((sourceAudioReady && sourceAudioPath != null && fileExists(sourceAudioPath)) || sourceUnsupported)) {
						// if has sound - check if no source audio in fav - then
						// copy mine to fav

						if ((!sourceFavReady) && (sourceUnsupported == false)) {
							favAudioDir = TextToSpeechNuanceEngine
									.getSavedFavAudioDir(context);
							favSourceAudioPath = favAudioDir + "TTSResultFavSource"
									+ String.valueOf(System.currentTimeMillis())
									+ ".dat";
							// copy audio file to separate favAudio 
							try {
								FileCopier.copyFile(sourceAudioPath, favSourceAudioPath);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else { 
						// source audio missing - fetch it after the translated one
						playbackErrorStep=3;
					}
					
					speechEngine.playAudioFromText(destPhrase, destLanguage.toString(), favAudioPath);
				} else {
					
					// Second phase: the translated audio exists or can't be spoken, but source
					// audio is still needed. When both are present neither branch runs.
					if ((translatedAudioReady || translatedUnsupported) && (!sourceAudioReady || sourceAudioPath == null || !fileExists(sourceAudioPath)) && !sourceUnsupported) {
						
						// don't have source audio but must
						if (isFavorite == false && (translatedUnsupported == false)) {
							// copy it to favorites
							// copy audio file to separate favAudio - if we are
							// not
							// fav yet
							favAudioDir = TextToSpeechNuanceEngine
									.getSavedFavAudioDir(context);
							favAudioPath = favAudioDir + "TTSResultFav"
									+ String.valueOf(System.currentTimeMillis())
									+ ".dat";
							try {
								FileCopier.copyFile(translatedAudioPath, favAudioPath);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						favAudioDir = TextToSpeechNuanceEngine
								.getSavedFavAudioDir(context);
						favSourceAudioPath = favAudioDir + "TTSResultFavSource"
								+ String.valueOf(System.currentTimeMillis())
								+ ".dat";

						// create audio path, delete
						// audio, create audio & doesn't play
						sourceAudioPath = newAudioPath();
						deleteSourceAudio();

						playbackErrorStep=4;
						
						// The source audio goes into the favorite file; success of step 4 copies
						// it back to a new sourceAudioPath and adds the entry.
						speechEngine.playAudioFromText(sourcePhrase, sourceLanguage.toString(), favSourceAudioPath);
					}
				}
			}
		};

		// Used when both audio files are already present, so nothing is requested from the engine.
		// Each supported side is copied to a new favorite file and the entry is saved. A failed
		// copy skips addFavorite, so no entry is added.
		favSaveRunnable = new Runnable() {
			public void run() {
				// The favorite icon is restored first, so the progress bar goes away whether the
				// save succeeds or fails.
				favoriteIcon.setVisibility(View.VISIBLE);
				favoriteProgress.setVisibility(View.INVISIBLE);

				if (!translatedUnsupported) {
					favAudioDir = TextToSpeechNuanceEngine
							.getSavedFavAudioDir(context);
					favAudioPath = favAudioDir + "TTSResultFav"
							+ String.valueOf(System.currentTimeMillis())
							+ ".dat";
				} else {
					// Marker stored in the favorite entry in place of a path for a language that
					// can't be spoken.
					favAudioPath = "LANG_NOT_SUPPORT";
				}
				
				if (!sourceUnsupported) {
					favAudioDir = TextToSpeechNuanceEngine
							.getSavedFavAudioDir(context);
					favSourceAudioPath = favAudioDir + "TTSResultFavSource"
							+ String.valueOf(System.currentTimeMillis())
							+ ".dat";
				} else {
					favSourceAudioPath = "LANG_NOT_SUPPORT";
				}

				// copy audio file to separate favAudio
				try {
					if (!translatedUnsupported)
						FileCopier.copyFile(translatedAudioPath, favAudioPath);		
					if (!sourceUnsupported)
						FileCopier.copyFile(sourceAudioPath, favSourceAudioPath);
					
					addFavorite(sourcePhrase, sourceLang, destPhrase, destLang,
							favAudioPath, favSourceAudioPath, categoryIndex);

					favoriteIcon
							.setImageResource(R.drawable.favorites_on);
					isFavorite = true;
					sourceFavReady = true;

					// refreshHandler becomes null after release; the check keeps a late save from
					// posting through it.
					if (refreshHandler != null)
						refreshHandler.post(refreshRunnable);
				} catch (IOException e) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.SDcardAccesError),
									Toast.LENGTH_LONG).show();
					SpeakAndTranslateApp application = SelleRiaActivity.getApp();
					if (application != null) {
						Tracker t = application.getTracker(TrackerName.APP_TRACKER);
				
						t.send(new HitBuilders.EventBuilder()
						.setCategory("LocalHistory playback error events")
						.setAction("SDcardAccesError")
						.setLabel(e.getLocalizedMessage())
						.build());
					}
					
					favoriteIcon
							.setImageResource(R.drawable.favorites_off);
					isFavorite = false;
					sourceFavReady = false;
					e.printStackTrace();
				}
			}
		};

		refreshRunnable = new Runnable() {
			public void run() {
				// Asks the activity to rebuild the phrase list after a favorite is added or
				// removed.
				activity.refreshPhraseList();
			}
		};

		// An audio file passed in is treated as ready translated audio and is never requested
		// again unless a later failure clears the flag.
		if (audioFile != null) {
			this.audioFile = audioFile;
			// The absolute path is stored; with translatedAudioReady set,
			// the first click goes straight to playAudio with this value.
			this.translatedAudioPath = audioFile.getAbsolutePath();
			translatedAudioReady = true;
		} else {
			translatedAudioReady = false;
		}
	
		// Source audio always starts not ready, so the first source click requests it.
		sourceAudioReady = false;
	}

	/**
	 * Appends an entry to the shared favorite list and saves the whole list. The sixth parameter,
	 * named sourcePhrase, receives the source audio path (callers pass favSourceAudioPath) and
	 * shadows the field of that name.
	 */
	private void addFavorite(String sPhr, String sLang, String dPhr,
			String dLang, String audioFileFullName, String sourcePhrase,
			int categoryIndex) {
		FavoriteListInfClassV2 favInitementExist = new FavoriteListInfClassV2(
				sPhr, sLang, dPhr, dLang, audioFileFullName, sourcePhrase, categoryIndex);

		// add this one to favorite array list
		SelleRiaActivity.favoriteList.add(favInitementExist);
		try {
			SelleRiaActivity.saveFavorites();
		} catch (IOException e) {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.SDcardAccesError), Toast.LENGTH_LONG)
					.show();
			SpeakAndTranslateApp application = SelleRiaActivity.getApp();
			if (application != null) {
				Tracker t = application.getTracker(TrackerName.APP_TRACKER);
		
				t.send(new HitBuilders.EventBuilder()
				.setCategory("LocalHistory playback error events")
				.setAction("SDcardAccesError")
				.setLabel(e.getLocalizedMessage())
				.build());
			}
			
			// favoriteIcon exists only after bindFavoriteButton has run.
			if (favoriteIcon != null)
				favoriteIcon
						.setImageResource(R.drawable.favorites_off);
			isFavorite = false;
			sourceFavReady = false;
			e.printStackTrace();
		}

	}

	/**
	 * Checks the path only for existence, not for readability or size.
	 */
	private boolean fileExists(String path) {
		File f = new File(path);
		return f.exists();
	}

	/**
	 * Creates this row's engine and its three listeners. If the engine constructor throws
	 * IOException, speechEngine stays null and the click handlers refuse to start playback while
	 * idle.
	 */
	private void initEngine() {
		// create new engine
		try {
			speechEngine = new TextToSpeechNuanceEngine(context);
			speechEngine.setActivity(activity);
			// Runs when playback finishes. It resets the icon of the button named by playingState,
			// frees the shared gate and clears playingState.
			speechEngine.setCompletionListener(new TextToSpeechNuanceEngine.CompletionListener() {
						@Override
						public boolean onComplete() {
							if (playingState == PlayingPhraseState.TRANSLATED_PHRASE) {
								translatedSpinner
										.setVisibility(View.INVISIBLE);
								translatedIcon
										.setVisibility(View.VISIBLE);
								translatedIcon
										.setImageResource(R.drawable.play_phrase);
								translatedPlaying = false;						
							} else if (playingState == PlayingPhraseState.SOURCE_PHRASE) {
								sourceSpinner
								.setVisibility(View.INVISIBLE);
								sourceIcon
										.setVisibility(View.VISIBLE);
								sourceIcon
										.setImageResource(R.drawable.play_phrase);
								sourcePlaying = false;	
							}
									
							SelleRiaActivity.historyChanged = false;
							playbackIdle = true;

							// adapter must have been set by now; this line has no null check.
							adapter.notifyDataSetChanged();
							playingState = PlayingPhraseState.UNKNOWN;

							return true;
						}
					});
			// Runs when an engine request fails. It logs an analytics event, re-opens the start
			// gate, undoes the state for the current step, shows a generic error toast and clears
			// playingState.
			speechEngine.setErrorListener(new TextToSpeechNuanceEngine.FailureListener() {
				@Override
				public boolean onFailure() {
					SpeakAndTranslateApp application = SelleRiaActivity.getApp();
					if (application != null) {
						Tracker t = application.getTracker(TrackerName.APP_TRACKER);
				
						t.send(new HitBuilders.EventBuilder()
						.setCategory("LocalHistory playback error events")
						.setAction("SDcardAccesError or InternetError")
						.setLabel("SDcardAccesError or InternetError occured while getting mp3 for phrase")
								.build());
					}
					
					canStartPlayback = true;
					SelleRiaActivity.historyChanged = false;
					switch (playbackErrorStep) {
						case 1:
							// Step 1 failure: the partial file is deleted and the ready flag
							// cleared, so the next click requests the audio again.
							if (playingState == PlayingPhraseState.TRANSLATED_PHRASE) {
								translatedLoading = false;
								translatedAudioReady = false;
								translatedSpinner.setVisibility(View.INVISIBLE);
								translatedIcon.setVisibility(View.VISIBLE);
								if (translatedAudioPath != null) {
									File f = new File(translatedAudioPath);
									if (f.exists())
										f.delete();
								}
								// playbackIdle is true here only if a stop click came in while
								// loading. The row then just returns to the play icon and skips
								// the error toast.
								if (playbackIdle) {
									translatedIcon.setImageResource(R.drawable.play_phrase);
									adapter.notifyDataSetChanged();
									playingState = PlayingPhraseState.UNKNOWN;
									return false;
								}
							} else if (playingState == PlayingPhraseState.SOURCE_PHRASE) {
								sourceLoading = false;
								sourceAudioReady = false;
								sourceSpinner.setVisibility(View.INVISIBLE);
								sourceIcon.setVisibility(View.VISIBLE);
								if (sourceAudioPath != null) {
									File f = new File(sourceAudioPath);
									if (f.exists())
										f.delete();
								}
								if (playbackIdle) {
									sourceIcon.setImageResource(R.drawable.play_phrase);
									adapter.notifyDataSetChanged();
									playingState = PlayingPhraseState.UNKNOWN;
									return false;
								}
							}
							playbackIdle = true;		
							break;
						// Any favorite step failing rolls the row back to not favorite and deletes
						// whichever favorite files were named so far.
						case 2:
						case 3:
						case 4:
							playbackIdle = true;
							favoriteLoading = false;
							isFavorite = false;
							sourceFavReady = false;
							favoriteIcon.setVisibility(View.VISIBLE);
							favoriteProgress.setVisibility(View.INVISIBLE);
							favoriteIcon.setImageResource(R.drawable.favorites_off);
							
							if (favAudioPath != null) {
								File f = new File(favAudioPath);
								if (f.exists())
									f.delete();
							}
							if (favSourceAudioPath != null) {
								File f = new File(favSourceAudioPath);
								if (f.exists())
									f.delete();
							}
							break;
					}
					
					Toast.makeText(context,	context.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
					adapter.notifyDataSetChanged();
					playingState = PlayingPhraseState.UNKNOWN;
					return true;
				}
			});
			// Runs when requested audio is ready. Step 1 plays it, step 2 or 4 completes the
			// favorite, and step 3 chains to the source request.
			speechEngine.setSuccessListener(new TextToSpeechNuanceEngine.SuccessListener() {
				@Override
				public boolean onSuccess() {
					canStartPlayback = true;
					switch (playbackErrorStep) {
						case 1:
							if (playingState == PlayingPhraseState.TRANSLATED_PHRASE) {
								translatedLoading = false;
								translatedAudioReady = true;	
								translatedSpinner.setVisibility(View.INVISIBLE);
								translatedIcon.setVisibility(View.VISIBLE);
								// A stop click arrived during loading, so the audio is kept as
								// ready and not played.
								if (playbackIdle) {
									translatedIcon.setImageResource(R.drawable.play_phrase);
									adapter.notifyDataSetChanged();
									playingState = PlayingPhraseState.UNKNOWN;
									return false;
								}
							} else if (playingState == PlayingPhraseState.SOURCE_PHRASE) {
								sourceLoading = false;
								sourceAudioReady = true;
								sourceSpinner.setVisibility(View.INVISIBLE);
								sourceIcon.setVisibility(View.VISIBLE);
								if (playbackIdle) {
									sourceIcon.setImageResource(R.drawable.play_phrase);
									adapter.notifyDataSetChanged();
									playingState = PlayingPhraseState.UNKNOWN;
									return false;
								}
							}
							
							// Plays the file just produced; the completion listener later restores
							// the play icon.
							try {
								if (playingState == PlayingPhraseState.TRANSLATED_PHRASE) {
									translatedPlaying = true;
									translatedIcon
											.setImageResource(R.drawable.pause_phrase);
									speechEngine.playAudio(translatedAudioPath);
								} else if (playingState == PlayingPhraseState.SOURCE_PHRASE) {
									sourcePlaying = true;
									sourceIcon
											.setImageResource(R.drawable.pause_phrase);
									speechEngine.playAudio(sourceAudioPath);
								}
							} catch (FileNotFoundException e) {
								// received audio file not found
								Toast.makeText(
										context,
										context.getResources().getString(R.string.errorDisconnectUSB),
										Toast.LENGTH_LONG).show();
								SpeakAndTranslateApp application = SelleRiaActivity.getApp();
								if (application != null) {
									Tracker t = application.getTracker(TrackerName.APP_TRACKER);
							
									t.send(new HitBuilders.EventBuilder()
									.setCategory("LocalHistory playback error events")
									.setAction("errorDisconnectUSB")
									.setLabel(e.getLocalizedMessage())
									.build());
								}
								
								if (playingState == PlayingPhraseState.TRANSLATED_PHRASE) {
									translatedPlaying = false;
									translatedIcon
										.setImageResource(R.drawable.play_phrase);
								} else if (playingState == PlayingPhraseState.SOURCE_PHRASE) {
									sourcePlaying = false;
									sourceIcon
										.setImageResource(R.drawable.play_phrase);
								}
								SelleRiaActivity.historyChanged = false;
								playbackIdle = true;
								adapter.notifyDataSetChanged();
								return true;

							} catch (IOException e) {
								// error playing received audio
								Toast.makeText(
										context,
										context.getResources().getString(R.string.errorResultNetworkError),
										Toast.LENGTH_LONG).show();
								SpeakAndTranslateApp application = SelleRiaActivity.getApp();
								if (application != null) {
									Tracker t = application.getTracker(TrackerName.APP_TRACKER);
							
									t.send(new HitBuilders.EventBuilder()
									.setCategory("LocalHistory playback error events")
									.setAction("errorResultNetworkError")
									.setLabel(e.getLocalizedMessage())
									.build());
								}
								
								if (playingState == PlayingPhraseState.TRANSLATED_PHRASE) {
									translatedPlaying = false;
									translatedIcon
										.setImageResource(R.drawable.play_phrase);
								} else if (playingState == PlayingPhraseState.SOURCE_PHRASE) {
									sourcePlaying = false;
									sourceIcon
										.setImageResource(R.drawable.play_phrase);
								}
								SelleRiaActivity.historyChanged = false;
								playbackIdle = true;

								adapter.notifyDataSetChanged();
								return true;
							}
							// Unreachable in practice, since both catches return, but the case
							// still needs to end before case 2.
							break;
						case 2:
							// ready - add to favs
							playbackIdle = true;
							favoriteLoading = false;
							favoriteIcon.setVisibility(View.VISIBLE);
							favoriteProgress.setVisibility(View.INVISIBLE);

							// copy audio file to separate favAudio
							try {
								// copy selected audio - to new
								translatedAudioPath = newAudioPath();
								deleteTranslatedAudio();
								FileCopier.copyFile(favAudioPath, translatedAudioPath);
									
								addFavorite(sourcePhrase, sourceLang, destPhrase,
										destLang, favAudioPath, favSourceAudioPath,
										categoryIndex);
								
								favoriteIcon
										.setImageResource(R.drawable.favorites_on);
								isFavorite = true;
									
								if (refreshHandler != null)
									refreshHandler.post(refreshRunnable);
							} catch (IOException e) {
								Toast.makeText(
										context,
										context.getResources().getString(R.string.SDcardAccesError),
										Toast.LENGTH_LONG).show();
								SpeakAndTranslateApp application = SelleRiaActivity.getApp();
								if (application != null) {
									Tracker t = application.getTracker(TrackerName.APP_TRACKER);
							
									t.send(new HitBuilders.EventBuilder()
									.setCategory("LocalHistory playback error events")
									.setAction("SDcardAccesError")
									.setLabel(e.getLocalizedMessage())
									.build());
								}								
							}
							break;
						case 3:
							// Step 3 keeps playbackIdle false and the favorite progress bar
							// showing, because favAudioRunnable is reposted to request the source
							// audio.
							try {							
								// copy selected audio - to new
								translatedAudioReady = true;
								translatedAudioPath = newAudioPath();
								deleteTranslatedAudio();
								FileCopier.copyFile(favAudioPath, translatedAudioPath);
									
								isFavorite = true;
								if (favAudioHandler != null)
									favAudioHandler.post(favAudioRunnable);
							} catch (IOException e) {
								Toast.makeText(
										context,
										context.getResources().getString(R.string.SDcardAccesError),
										Toast.LENGTH_LONG).show();
								SpeakAndTranslateApp application = SelleRiaActivity.getApp();
								if (application != null) {
									Tracker t = application.getTracker(TrackerName.APP_TRACKER);
							
									t.send(new HitBuilders.EventBuilder()
									.setCategory("LocalHistory playback error events")
									.setAction("SDcardAccesError")
									.setLabel(e.getLocalizedMessage())
									.build());
								}								
							}
							break;
						case 4:
							// ready - add to favs
							playbackIdle = true;
							favoriteLoading = false;
							favoriteIcon.setVisibility(View.VISIBLE);
							favoriteProgress.setVisibility(View.INVISIBLE);

							// copy audio file to separate favAudio
							try {
								// copy selected audio - to new
								sourceAudioPath = newAudioPath();
								deleteSourceAudio();
								FileCopier.copyFile(favSourceAudioPath, sourceAudioPath);
									
								addFavorite(sourcePhrase, sourceLang, destPhrase,
										destLang, favAudioPath, favSourceAudioPath,
										categoryIndex);
								
								favoriteIcon
										.setImageResource(R.drawable.favorites_on);
								sourceFavReady = true;
									
								if (refreshHandler != null)
									refreshHandler.post(refreshRunnable);
							} catch (IOException e) {
								Toast.makeText(
										context,
										context.getResources().getString(R.string.SDcardAccesError),
										Toast.LENGTH_LONG).show();
								SpeakAndTranslateApp application = SelleRiaActivity.getApp();
								if (application != null) {
									Tracker t = application.getTracker(TrackerName.APP_TRACKER);
							
									t.send(new HitBuilders.EventBuilder()
									.setCategory("LocalHistory playback error events")
									.setAction("SDcardAccesError")
									.setLabel(e.getLocalizedMessage())
									.build());
								}								
							}
							break;
					}

					return true;
				}
			});
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Returns the index of the first favorite whose four strings equal this row's, or -1 if none
	 * does.
	 */
	private int findFavoriteIndex() {
		for (int i = 0; i < SelleRiaActivity.favoriteList.size(); i++) {
			FavoriteListInfClassV2 fPhr = SelleRiaActivity.favoriteList
					.get(i);

			if (sourcePhrase.equals(fPhr.sourcePhrase)
					&& sourceLang.equals(fPhr.sourceLang)
					&& destPhrase.equals(fPhr.destPhrase)
					&& destLang.equals(fPhr.destLang)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Refreshes audioDir from the engine's folder helper on each call, so the folder chosen in the
	 * constructor applies only until the first request. Names look like TTSResult<millis>.dat; two
	 * calls within the same millisecond give the same path.
	 */
	private String newAudioPath() {
		audioDir = TextToSpeechNuanceEngine
				.getSavedAudioDir(context);
		return audioDir + "TTSResult"
				+ String.valueOf(System.currentTimeMillis()) + ".dat";
	}

	/**
	 * Rechecks both languages. A null language tag leaves its flag as it was.
	 */
	public void checkLanguageSupport() {
		if (destLang != null)
			if (SelleRiaActivity.isTtsSupported(context, destLang)) {
				translatedUnsupported = false;
			} else {
				translatedUnsupported = true;
			}
		
		if (sourceLang != null)
			if (SelleRiaActivity.isTtsSupported(context, sourceLang)) {
				sourceUnsupported = false;
			} else {
				sourceUnsupported = true;
			}
	}

	public void setCategoryPosition(int categoryPos) {
		this.categoryPosition = categoryPos;
	}

	/**
	 * Attaches the translated play button. The icon is redrawn from the row's flags each time, so
	 * a rebound row shows the same state.
	 */
	public void bindTranslatedButton(
			FrameLayout playTranslatedFrameLayout) {
		translatedContainer = playTranslatedFrameLayout;

		translatedContainer
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						// Clicks work when activity.busy2 and historyChanged are both false, or
						// while playback is running so that the click can stop it.
						if ((activity.busy2 == false && SelleRiaActivity.historyChanged == false) || playbackIdle == false) {
							// canStartPlayback is false while an engine request is pending, so
							// clicks during loading are ignored, stop clicks included.
							if (!translatedUnsupported && canStartPlayback && (speechEngine != null || !playbackIdle)) {
								// The clicked frame's children are read by position, so the layout
								// must keep the icon at index 0 and the spinner at index 1.
								translatedClickedFrame = (FrameLayout) v;
								translatedIcon = (ImageView) translatedClickedFrame
										.getChildAt(0);
								translatedSpinner = (ProgressBar) translatedClickedFrame
										.getChildAt(1);
								if (playbackIdle) {
									// A stop still queued from an earlier click is cancelled so it
									// can't halt the playback about to start.
									stopHandler.removeCallbacks(stopRunnable);
									activeEngine = speechEngine;
									translatedIcon
											.setVisibility(View.INVISIBLE);
									translatedSpinner
											.setVisibility(View.VISIBLE);
									activeIcon = translatedIcon;
									activeSpinner = translatedSpinner;
									// Marks playback in progress for the whole list; completion,
									// failure and stop set it back to false.
									SelleRiaActivity.historyChanged = true;
									playingState = PlayingPhraseState.TRANSLATED_PHRASE;
									playHandler
											.post(playTranslatedRunnable);
								} else {
									// Stop path: cancels a play that hasn't run yet, restores the
									// active button of whichever row started playback, and queues
									// the stop.
									playHandler.removeCallbacks(playTranslatedRunnable);									
									activeSpinner
											.setVisibility(View.INVISIBLE);
									activeIcon
											.setVisibility(View.VISIBLE);
									stopHandler.post(stopRunnable);
								}
							}
						}
					}
				});

		translatedIcon = (ImageView) translatedContainer.getChildAt(0);
		translatedSpinner = (ProgressBar) translatedContainer
				.getChildAt(1);

		// fix images for local history phrases
		if (translatedUnsupported == true) {
			translatedIcon
					.setImageResource(R.drawable.listen_off_grey);
		} else {
			translatedIcon.setImageResource(R.drawable.play_phrase);
		}

		if (translatedLoading) {
			translatedSpinner.setVisibility(View.VISIBLE);
			translatedIcon.setVisibility(View.INVISIBLE);
		} else {
			translatedIcon.setVisibility(View.VISIBLE);
			translatedSpinner.setVisibility(View.INVISIBLE);

			if (translatedPlaying) {
				translatedIcon
						.setImageResource(R.drawable.pause_phrase);
			} else {
				if (translatedUnsupported == true) {
					translatedIcon
							.setImageResource(R.drawable.listen_off_grey);
				} else {
					translatedIcon
							.setImageResource(R.drawable.play_phrase);
				}
			}
		}
	}

	/**
	 * Shows or hides the panel to match detailsExpanded, which the label and text click handlers
	 * toggle.
	 */
	public void bindDetailsPanel(LinearLayout detailsPanel) {
		this.detailsPanel = detailsPanel;
		if (detailsExpanded) {
			this.detailsPanel.setVisibility(View.VISIBLE);
		} else {
			this.detailsPanel.setVisibility(View.GONE);
		}
	}

	public void bindHiddenSpinner(ProgressBar progressBar) {
		hiddenSpinner = progressBar;
		hiddenSpinner.setVisibility(View.INVISIBLE);
	}

	/**
	 * Fills the phrase texts and labels and attaches the details toggle and the long-press menus.
	 * bindDetailsPanel must run first, since the toggles change detailsPanel.
	 */
	public void bindTexts(TextView destText, TextView destLangText,
			TextView sourceText, TextView sourceLangText) {
		this.destTextView = destText;
		this.destLangLabel = destLangText;

		// The font is picked per language tag.
		destTextView.setTypeface(SelleRiaActivity
				.getFontForLanguage(context, this.destLang));

		destTextView.setText(destPhrase);
		destTextView
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v)
					{
						// Toggles the details panel and the label's bottom image together, then
						// asks the adapter to rebind the list.
						if (detailsExpanded) {
							detailsExpanded = false;
							detailsPanel.setVisibility(View.GONE);
							destLangLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, context.getResources().getDrawable(R.drawable.details_normal));
						} else {
							detailsExpanded = true;
							detailsPanel.setVisibility(View.VISIBLE);
							destLangLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, context.getResources().getDrawable(R.drawable.details_pressed));
						}
						adapter.notifyDataSetChanged();
					}
				});
		
		// The long-press menu offers copy, send and delete for the translated phrase, in the order
		// of R.array.mainWindowEditOptionsMain.
		destTextView
		.setOnLongClickListener(new android.view.View.OnLongClickListener() {
			public boolean onLongClick(View v)
			{
		        AlertDialog.Builder builder = new AlertDialog.Builder(
		                        context);
		        builder.setTitle(destPhrase);
		        builder.setIcon(R.drawable.logo_mini);
		        builder.setItems(R.array.mainWindowEditOptionsMain,
		                        new DialogInterface.OnClickListener() {
		                            @SuppressLint("NewApi")
									public void onClick(
		                                            DialogInterface dialog,
		                                            int which)
		                            {
		                                switch (which) {
		                                        case 0: // copy
		                                        	
		                                        	// Before API level 11 only the text clipboard
		                                        	// exists; from 11 on, ClipData is used.
		                                        	if (Build.VERSION.SDK_INT < 11 ) {
	                                                    @SuppressWarnings("deprecation")
		                                                ClipboardManager clipboard = (ClipboardManager)
		                                                                        context.getSystemService(Context.CLIPBOARD_SERVICE);	                                                
		                                                
		                                                clipboard.setText(destPhrase);
	                                                } else {
		                                                android.content.ClipboardManager clipboard =
		                                                                (android.content.ClipboardManager) context.getSystemService
		                                                                        (Context.CLIPBOARD_SERVICE);
	                                                
		                                                ClipData clip = ClipData.newPlainText("Copied Text", destPhrase);
		                                                clipboard.setPrimaryClip(clip);
	                                            	}

		                                                Toast.makeText(
		                                                                context,
		                                                                context.getResources()
		                                                                        .getString(R.string.copySuccessTitle),
		                                                                Toast.LENGTH_LONG)
		                                                                .show();
		                                                break;
		                                        case 1: // send
		                                                // Hands the phrase to a system chooser of apps that
		                                                // accept plain text.
		                                                Intent sendIntent = new Intent(
		                                                                Intent.ACTION_SEND);
		                                                sendIntent
		                                                                .setType("text/plain");
		                                                sendIntent
		                                                                .putExtra(
		                                                                                Intent.EXTRA_TEXT,
		                                                                                destPhrase);
		                                                context.startActivity(Intent
		                                                                .createChooser(
		                                                                                sendIntent,
		                                                                                context.getResources()
		                                                                                        .getString(R.string.sendDialogTitle)));
		                                                break;
		                                        case 2: // delete
		                                                // Removes the row by categoryPosition, which must
		                                                // still match this row's index in phraseDefList.
		                                                phraseDefList.remove(categoryPosition);

		                                                for (int i=0; i<phraseInfList.size(); i++) {
		                                                	PhraseInfClass ff = phraseInfList.get(i);
		                                                	
		                                                	// Compared with ==, which matches the PhraseInfClass
		                                                	// this row was built from, since the constructor
		                                                	// kept the same string references. Only the first
		                                                	// such entry is removed.
		                                                	if (ff.sourcePhrase == sourcePhrase &&
		                                                			ff.sourceLang == sourceLang &&
		                                                			ff.destPhrase == destPhrase &&
		                                                			ff.destLang == destLang) {
		                                                		// this is the one - delete it
		                                                		phraseInfList.remove(i);
		                                                		break;
		                                                	}
		                                                }
	
		                                                adapter.notifyDataSetChanged();
		                                                
		                                                break;
		                                }
		                            }
		                        });
		        builder.show();

		        // Returns false, leaving the long click unconsumed.
		        return false;
			}
		});

		// Shows the language code up to its first hyphen in upper case; for example "pt-PT"
		// becomes "PT". A value with no hyphen, or with one at index 0, is shown whole.
		String language = destLanguage.toString();
		int pos = language.indexOf("-");

		if (pos > 0)
			language = language.substring(0, pos);
		destLangLabel.setText(language.toUpperCase());
		destLangLabel
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v)
					{
						if (detailsExpanded) {
							detailsExpanded = false;
							detailsPanel.setVisibility(View.GONE);
							destLangLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, context.getResources().getDrawable(R.drawable.details_normal));
						} else {
							detailsExpanded = true;
							detailsPanel.setVisibility(View.VISIBLE);
							destLangLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, context.getResources().getDrawable(R.drawable.details_pressed));
						}
						adapter.notifyDataSetChanged();
					}
				});

		// Brings the label image in line with the current panel state on every bind.
		if (detailsExpanded) {
			destLangLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, context.getResources().getDrawable(R.drawable.details_pressed));
		} else {
			destLangLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, context.getResources().getDrawable(R.drawable.details_normal));
		}
		
		this.sourceTextView = sourceText;
		this.sourceLangLabel = sourceLangText;

		sourceTextView.setTypeface(SelleRiaActivity
				.getFontForLanguage(context, this.sourceLang));

		sourceTextView.setText(sourcePhrase);
		sourceTextView
				.setOnLongClickListener(new android.view.View.OnLongClickListener() {
					public boolean onLongClick(View v)
					{
				        AlertDialog.Builder builder = new AlertDialog.Builder(
				                        context);
				        builder.setTitle(sourcePhrase);
				        builder.setIcon(R.drawable.logo_mini);
				        // The source menu, R.array.mainWindowEditOptions, handles only copy and
				        // send, so selecting any other index does nothing.
				        builder.setItems(R.array.mainWindowEditOptions,
				                        new DialogInterface.OnClickListener() {
				                            @SuppressLint("NewApi")
											public void onClick(
				                                            DialogInterface dialog,
				                                            int which)
				                            {
				                                switch (which) {
				                                        case 0: // copy
				                                        	
				                                        	if (Build.VERSION.SDK_INT < 11 ) {
			                                                    @SuppressWarnings("deprecation")
				                                                ClipboardManager clipboard = (ClipboardManager)
				                                                                        context.getSystemService(Context.CLIPBOARD_SERVICE);	                                                
				                                                
				                                                clipboard.setText(sourcePhrase);
			                                                } else {
				                                                android.content.ClipboardManager clipboard =
				                                                                (android.content.ClipboardManager) context.getSystemService
				                                                                        (Context.CLIPBOARD_SERVICE);
			                                                
				                                                ClipData clip = ClipData.newPlainText("Copied Text", sourcePhrase);
				                                                clipboard.setPrimaryClip(clip);
			                                            	}
	
				                                                Toast.makeText(
				                                                                context,
				                                                                context.getResources()
				                                                                        .getString(R.string.copySuccessTitle),
				                                                                Toast.LENGTH_LONG)
				                                                                .show();
				                                                break;
				                                        case 1: // send
				                                                Intent sendIntent = new Intent(
				                                                                Intent.ACTION_SEND);
				                                                sendIntent
				                                                                .setType("text/plain");
				                                                sendIntent
				                                                                .putExtra(
				                                                                                Intent.EXTRA_TEXT,
				                                                                                sourcePhrase);
				                                                context.startActivity(Intent
				                                                                .createChooser(
				                                                                                sendIntent,
				                                                                                context.getResources()
				                                                                                        .getString(R.string.sendDialogTitle)));
				                                                break;
				                                }
				                            }
				                        });
				        builder.show();

						return false;
					}
				});
		
		// Reads languageMap directly rather than sourceLanguage, so the Chinese overrides from the
		// constructor don't change this label; a colon is added.
		language = SelleRiaActivity.languageMap.get(this.sourceLang).toString();
		pos = language.indexOf("-");

		if (pos > 0)
			language = language.substring(0, pos);
		sourceLangLabel.setText(language.toUpperCase()+":");		
	}

	public void setAdapter(PhraseListAdapter adapter) {
		this.adapter = adapter;
	}

	public void setPhraseDefList(ArrayList<PhraseDefClass> array) {
		phraseDefList = array;
	}

	/**
	 * Deletes the file only when translatedAudioReady is true and audioDir exists. Callers that
	 * have just cleared the flag or swapped the path leave the old file alone.
	 */
	public void deleteTranslatedAudio() {
		if (translatedAudioReady) {		
			File f = new File(audioDir);
			if (f.exists()) {
				if (translatedAudioPath != null) {
					f = new File(translatedAudioPath);
					if (f.exists())
						f.delete();
				}
			}
		}
	}

	/**
	 * Same logic as bindTranslatedButton, for the source phrase, including use of
	 * playTranslatedRunnable with playingState SOURCE_PHRASE. The stop path here adds null checks.
	 */
	public void bindSourceButton(
			FrameLayout playTranslatedFrameLayout) {
		sourceContainer = playTranslatedFrameLayout;

		sourceContainer
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						if ((activity.busy2 == false && SelleRiaActivity.historyChanged == false) || playbackIdle == false) {
							if (!sourceUnsupported && canStartPlayback && (speechEngine != null || !playbackIdle)) {
								sourceClickedFrame = (FrameLayout) v;
								sourceIcon = (ImageView) sourceClickedFrame
										.getChildAt(0);
								sourceSpinner = (ProgressBar) sourceClickedFrame
										.getChildAt(1);
								if (playbackIdle) {
									stopHandler.removeCallbacks(stopRunnable);
									activeEngine = speechEngine;
									sourceIcon
											.setVisibility(View.INVISIBLE);
									sourceSpinner
											.setVisibility(View.VISIBLE);
									activeIcon = sourceIcon;
									activeSpinner = sourceSpinner;
									SelleRiaActivity.historyChanged = true;
									playingState = PlayingPhraseState.SOURCE_PHRASE;
									playHandler
											.post(playTranslatedRunnable);
								} else {
									if (playHandler != null && playTranslatedRunnable != null)
										playHandler.removeCallbacks(playTranslatedRunnable);
									if (activeSpinner != null) {
										activeSpinner
												.setVisibility(View.INVISIBLE);
										activeIcon
												.setVisibility(View.VISIBLE);
									}
									if (stopHandler != null && stopRunnable != null)
										stopHandler.post(stopRunnable);
								}
							}
						}
					}
				});

		// Initial state for a freshly bound row; the click handler reads the same children again
		// from the clicked frame.
		sourceIcon = (ImageView) sourceContainer.getChildAt(0);
		sourceSpinner = (ProgressBar) sourceContainer
				.getChildAt(1);

		// fix images for local history phrases
		if (sourceUnsupported == true) {
			sourceIcon
					.setImageResource(R.drawable.listen_off_grey);
		} else {
			sourceIcon.setImageResource(R.drawable.play_phrase);
		}

		if (sourceLoading) {
			sourceSpinner.setVisibility(View.VISIBLE);
			sourceIcon.setVisibility(View.INVISIBLE);
		} else {
			sourceIcon.setVisibility(View.VISIBLE);
			sourceSpinner.setVisibility(View.INVISIBLE);

			if (sourcePlaying) {
				sourceIcon
						.setImageResource(R.drawable.pause_phrase);
			} else {
				if (sourceUnsupported == true) {
					sourceIcon
							.setImageResource(R.drawable.listen_off_grey);
				} else {
					sourceIcon
							.setImageResource(R.drawable.play_phrase);
				}
			}
		}
	}

	/**
	 * Stores the bar in favoriteSpinner and hides it.
	 */
	public void bindSourceSpinner(ProgressBar progressBar) {
		favoriteSpinner = progressBar;
		favoriteSpinner.setVisibility(View.INVISIBLE);
	}

	public void setPhraseInfList(ArrayList<PhraseInfClass> phraseInfList) {
		this.phraseInfList = phraseInfList;
	}

	/**
	 * Same rule as deleteTranslatedAudio, for sourceAudioPath and sourceAudioReady.
	 */
	public void deleteSourceAudio() {
		if (sourceAudioReady) {
			File f = new File(audioDir);
			if (f.exists()) {
				if (sourceAudioPath != null) {
					f = new File(sourceAudioPath);
					if (f.exists())
						f.delete();
				}
			}
		}
	}

	/**
	 * Attaches the favorite toggle. Removing a favorite deletes its entry and translated file.
	 * Adding one asks for a category, then either saves at once or starts the engine chain that
	 * fetches the missing audio.
	 */
	public void bindFavoriteButton(FrameLayout button) {
		favoriteContainer = button;		
		favoriteContainer
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						favoriteClickedFrame = (FrameLayout) v;
						favoriteIcon = (ImageView) favoriteClickedFrame
								.getChildAt(0);
						favoriteProgress = (ProgressBar) favoriteClickedFrame
								.getChildAt(1);

						// Ignored while an engine request is pending, so a favorite can't be added
						// or removed mid-request.
						if (canStartPlayback) {
							if (isFavorite)	{
								// delete
								int index = findFavoriteIndex();

								// No matching entry means nothing is removed or deleted, but the
								// row below is still shown as not favorite.
								if (index >= 0) {
									SelleRiaActivity.favoriteList.remove(index);
	
									try {
										SelleRiaActivity.saveFavorites();
									} catch (IOException e) {
										Toast.makeText(
												context,
												context.getResources().getString(R.string.SDcardAccesError),
												Toast.LENGTH_LONG).show();
										SpeakAndTranslateApp application = SelleRiaActivity.getApp();
										if (application != null) {
											Tracker t = application.getTracker(TrackerName.APP_TRACKER);
									
											t.send(new HitBuilders.EventBuilder()
											.setCategory("LocalHistory playback error events")
											.setAction("SDcardAccesError")
											.setLabel(e.getLocalizedMessage())
											.build());
										}
										e.printStackTrace();
									}
	
									// Only the translated favorite file is deleted here;
									// favAudioPath comes from loadFavoriteState or the last save.
									if (!translatedUnsupported)	{
										File f = new File(favAudioPath);
										if (f != null && f.exists())
											f.delete();
									}
								}
								
								favoriteIcon
										.setImageResource(R.drawable.favorites_off);
								isFavorite = false;
								sourceFavReady = false;

								if (refreshHandler != null)	refreshHandler.post(refreshRunnable);
							} else if (speechEngine != null || ((translatedAudioReady || translatedUnsupported) && (sourceAudioReady || sourceUnsupported))) {
								// favorite begin add sequence
								// present dialog for choosing a category
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
							    builder.setTitle(R.string.categoryActivitySelectTitle);
							    builder.setIcon(R.drawable.logo_mini);
							    // Picking any item, including the preselected index 0, starts the
							    // save right away.
							    builder.setSingleChoiceItems(R.array.CategoryTypeArrayForLocalList, 0, new DialogInterface.OnClickListener() {			                                              
									@Override
									public void onClick(DialogInterface dialog, int which)
									{							
										categoryIndex = which;
										
										// Both sides are ready, so favSaveRunnable only copies
										// files. Otherwise favAudioRunnable fetches what is
										// missing.
										if (translatedAudioReady || translatedUnsupported) {
											if (sourceAudioReady || sourceUnsupported) {
												// already
												favoriteIcon.setVisibility(View.INVISIBLE);
												favoriteProgress.setVisibility(View.VISIBLE);
												favSaveHandler.post(favSaveRunnable);
											} else {
												// translated audio exist or don't exist - but no source audio - ask for both
												favoriteIcon.setVisibility(View.INVISIBLE);
												favoriteProgress.setVisibility(View.VISIBLE);

												// Engine work is about to start, so the shared gate
												// is closed until a listener reopens it.
												playbackIdle = false;
												activeEngine = speechEngine;
												canStartPlayback = false;
													
												favoriteLoading = true;
												favAudioHandler.post(favAudioRunnable);
											}
										} else {
											// don't has it - ask for both
											favoriteIcon.setVisibility(View.INVISIBLE);
											favoriteProgress.setVisibility(View.VISIBLE);

											playbackIdle = false;
											activeEngine = speechEngine;
											canStartPlayback = false;
												
											favoriteLoading = true;
											favAudioHandler.post(favAudioRunnable);
										}
										
										// The dialog closes once the choice has started the save.
										dialog.cancel();
									}							               
							    });							    
							    // Create the AlertDialog
							    builder.show();			
							}
						}
					}
				});

		// Initial favorite icon state from favoriteLoading and isFavorite; the click handler reads
		// the same children again from the clicked frame.
		favoriteIcon = (ImageView) favoriteContainer.getChildAt(0);
		favoriteProgress = (ProgressBar) favoriteContainer
				.getChildAt(1);

		if (favoriteLoading) {
			favoriteIcon.setVisibility(View.INVISIBLE);
			favoriteProgress.setVisibility(View.VISIBLE);
		} else {
			favoriteIcon.setVisibility(View.VISIBLE);
			favoriteProgress.setVisibility(View.INVISIBLE);
			if (isFavorite) {
				favoriteIcon
						.setImageResource(R.drawable.favorites_on);
			} else {
				favoriteIcon
						.setImageResource(R.drawable.favorites_off);
			}
		}
	}

	/**
	 * Called from the constructor and usable later to resync. On a match it also loads both
	 * favorite audio paths; with no match it clears isFavorite but leaves those paths as they
	 * were.
	 */
	public void loadFavoriteState() {
		for (int i = 0; i < SelleRiaActivity.favoriteList.size(); i++) {
			FavoriteListInfClassV2 fPhr = SelleRiaActivity.favoriteList
					.get(i);
			if (sourcePhrase.equals(fPhr.sourcePhrase)
					&& sourceLang.equals(fPhr.sourceLang)
					&& destPhrase.equals(fPhr.destPhrase)
					&& destLang.equals(fPhr.destLang)) {
				isFavorite = true;
				favAudioPath = fPhr.audioFileFullName;
				favSourceAudioPath = fPhr.audioSourcePhraseFileFullName;
				return;
			}
		}
		isFavorite = false;
	}

	/**
	 * These accessors let another row's stopRunnable find and clear the playing row's flags.
	 */
	public boolean isTranslatedPlaying() {
		return translatedPlaying;
	}

	public void clearTranslatedPlaying() {
		translatedPlaying = false;
	}

	public boolean isSourcePlaying() {
		return sourcePlaying;
	}

	public void clearSourcePlaying() {
		sourcePlaying = false;
	}
	
	/**
	 * Cancels all queued work and drops the handlers and runnables. The bound click handlers still
	 * post through these fields, so the row must not be clicked or used for favorites after this.
	 */
	public void release() {
		playTranslatedRunnable = null;
		stopRunnable = null;
		playHandler.removeCallbacksAndMessages(null);
		playHandler = null;
		stopHandler.removeCallbacksAndMessages(null);
		stopHandler = null;
		favAudioRunnable = null;
		favSaveRunnable = null;
		refreshRunnable = null;
		if (refreshHandler != null) refreshHandler.removeCallbacksAndMessages(null);
		refreshHandler = null;
		favAudioHandler.removeCallbacksAndMessages(null);
		favAudioHandler = null;
		favSaveHandler.removeCallbacksAndMessages(null);
		favSaveHandler = null;
	}
}

package com.selleria.SpeakAndTranslateFree;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AppCompatActivity;
import bundles.Bundles;
import com.google.android.gms.internal.ads.xc0;
import com.google.firebase.analytics.FirebaseAnalytics;
import detection.LanguageDetector;
import detection.ListenerHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SelleRiaActivity extends AppCompatActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	public enum State {
		IDLE, CONNECTING, RECORDING, PROCESSING, TRANSLATING, ERROR, RESULT
	}

	public enum StartDetectionEngineCaller {
		USER_CALLER, PROGRAM_CALLER
	}

	public enum AnimationState {
		START_SPEECH, STOP_SPEECH
	}

	public enum KDDIPermissionState {
		SERVER_NOT_AVAILABLE, SERVER_ACCESS_GRANTED, SERVER_ACCESS_DENIED
	}

	public enum TranslateServer {
		MICROSOFT, GOOGLE
	}

	public static volatile SelleRiaActivity instance;

	public static volatile SelleRiaActivity currentActivity;

	public static volatile boolean isInitializing;

	public static boolean isMicrophoneReady;

	public static StartupLoadTask backgroundTask;
	public static xc0 adRequestHelper;
	public static PlaybackController adManager;

	public PhraseListAdapter historyAdapter = null;

	public String currentText = null;
	public ArrayList pendingItems;
	public static TranslateServer translateServer;

	public int displayMode = 1;
	public int audioQuality;
	public int sampleRate = 16000;
	public volatile boolean isListening = false;
	public ProgressBar progressBar;
	public ProgressBar secondProgressBar, thirdProgressBar;
	public TextView statusText;
	public ToggleButton lang1Toggle, destToggle;
	public ToggleButton lang2TtsToggle;
	public MenuItem searchMenuItem;
	public FrameLayout contentFrame;
	public ImageView statusImage;
	public androidx.appcompat.app.k_2 alertDialog;
	public FirebaseAnalytics analytics;

	// Settings
	public volatile boolean autoDetect = false;
	public boolean phraseAccept = false;
	public boolean displayTips = true;
	public boolean isAudioEnabled = true;
	public boolean isMicEnabled = true, enableVibration = false;

	public SelleRiaTask scheduledTask, restartTask, hideMessageTask;

	public volatile ArrayList audioChunks = new ArrayList<>();

	public int counter = 0;

	// Handler
	public Handler handler;
	public TextView errorText;

	public String detectionMode = "automatic";

	public LanguageDetector languageDetector = null;
	public DetectionCallback callbackListener = null;

	public volatile boolean engineReady = false;
	public volatile boolean engineBusy = false;
	public boolean isStopping = false;
	public boolean beforeStart = true;

	public static String translateServerName = "MICROSOFT";

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (isFinishing()) {
			return;
		}
		Bundle bundle = null;
		// Non-numeric values make Integer.valueOf throw. 44100 is kept in audioQuality but
		// recorded at 16000, e.g. 8000 gives 8000 and 44100 gives 16000.
		if (key.equals("AUDIO_QUALITY")) {
			audioQuality = Integer.valueOf(sharedPreferences.getString(key, "16000"));
			sampleRate = audioQuality;
			if (audioQuality == 44100) {
				sampleRate = 16000;
			}
			bundle = new Bundle();
			bundle.putString("fb_sample_rate_field", String.valueOf(sampleRate));
			analytics.a(bundle, "EVENT_PREFERENCE_SAMPLE_RATE_SELECT");
		} else if (key.equals("AUTO_DETECT")) {
			autoDetect = sharedPreferences.getBoolean(key, false);
			if (autoDetect) {
				bundle = Bundles.of("fb_event_field", "fb_click_events");
				analytics.a(bundle, "EVENT_AUTORECOGNITION_OPTION_CLICK_EVENT");
				ToggleButton toggleButton = lang1Toggle;
				if (toggleButton != null) {
					toggleButton.setChecked(false);
				}
				toggleButton = destToggle;
				if (toggleButton != null) {
					toggleButton.setChecked(false);
				}
				detectionMode = "automatic";
			} else if (!destToggle.isChecked() && !lang1Toggle.isChecked()) {
				detectionMode = "lang1";
				lang1Toggle.setChecked(true);
			}
		} else if (key.equals("AUTO_TRANSLATE")) {
			sharedPreferences.getBoolean(key, false);
		} else if (key.equals("TRANSLATE_SERVER")) {
			// Any stored value other than "MICROSOFT" selects GOOGLE. The views are then refreshed
			// for the chosen server.
			translateServerName = sharedPreferences.getString(key, "MICROSOFT");
			if (translateServerName.equals("MICROSOFT")) {
				translateServer = TranslateServer.MICROSOFT;
			} else {
				translateServer = TranslateServer.GOOGLE;
			}
			applyTranslateServer();
			updateLanguageViews();
			initOfflineViews2();
		} else if (key.equals("PHRASE_ACCEPT")) {
			phraseAccept = sharedPreferences.getBoolean(key, false);
		} else if (key.equals("DISPLAY_TIPS")) {
			displayTips = sharedPreferences.getBoolean(key, false);
		} else if (key.equals("SAVE_LOCAL_HISTORY")) {
			isMicEnabled = sharedPreferences.getBoolean(key, true);
		} else if (key.equals("ENABLE_VIBRATION")) {
			this.enableVibration = sharedPreferences.getBoolean(key, false);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		currentActivity = this;
		instance = this;
		// The full startup runs only when no background task exists. Otherwise the existing task
		// is just reattached below.
		if (backgroundTask == null) {
			beforeStart = false;
			prepareStart();
			refreshOfflineStatus();
			updateOcrOfflineUi();
			engineReady = false;
			engineBusy = false;
			updateTtsOfflineUi(true);
			Handler handler4 = this.handler;
			if (handler4 != null) {
				SelleRiaTask runnable = hideMessageTask;
				if (runnable != null) {
					// Removing before reposting keeps at most one pending hideMessageTask, firing
					// 1000 ms from now.
					handler4.removeCallbacks(runnable);
					handler.postDelayed(hideMessageTask, (long) 1000);
				}
			}
			LanguageDetector languageDetector = this.languageDetector;
			DetectionCallback callbackListener = this.callbackListener;
			ListenerHolder listenerHolder = languageDetector.listenerHolder;
			// The listener is reassigned only when it differs, so an already attached callback is
			// left alone.
			if (listenerHolder.listener != callbackListener) {
				listenerHolder.listener = callbackListener;
			}
			updateOfflineState();
			SharedPreferences sharedPreferences = getSharedPreferences("widget_pref", 0);
			int catId = sharedPreferences.getInt("WIDGET_CAT_SELECTED", -1);
			// A widget category above zero opens the favorites list instead of checking the speak
			// flag.
			if (catId > 0) {
				// start the favorite list
				Intent startFavIntent = new Intent(currentActivity, FavoriteActivity.class);
				// 131072 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, which reuses an existing
				// FavoriteActivity instead of stacking another.
				startFavIntent.addFlags(131072);
				startActivity(startFavIntent);
			} else {
				boolean b = sharedPreferences.getBoolean("WIDGET_START_SPEAK", false);
				if (b) {
					// clear flag
					sharedPreferences.edit().putBoolean("WIDGET_START_SPEAK", false).apply();
					Handler handler = this.handler;
					if (handler != null) {
						handler.postDelayed(new androidx.activity.b_2(this, 29), 1500L);
					}
				}
			}
		}
		if (backgroundTask != null) {
			// The task is pointed at this activity so its results reach the visible instance.
			backgroundTask.attachActivity(this);
		}
		if (t0.h_2.a(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
			// This sets the flag to true but never clears it.
			isMicrophoneReady = true;
		}
	}

	@Override
	public final void onStop() {
		// Settings are saved before any playback or listening state is torn down.
		saveSettings(false);

		if (isInitializing) {
			PhraseListAdapter phraseListAdapter = this.historyAdapter;
			if (phraseListAdapter != null) {
				phraseListAdapter.stopPlayback();
				this.historyAdapter.notifyDataSetChanged();
			}
		}

		if (this.isListening) {
			// isListening is cleared before the engines are released.
			this.isListening = false;
			PlaybackController audioPlayback = adManager;
			if (audioPlayback != null) {
				audioPlayback.releaseEngines();
			}
		}

		if (this.lang2TtsToggle != null) {
			// isStopping is cleared before the toggle is unchecked, so a change listener on it
			// sees the cleared flag.
			this.isStopping = false;
			this.lang2TtsToggle.setChecked(false);
		}

		if (this.searchMenuItem != null) {
			this.searchMenuItem.collapseActionView();
		}
		super.onStop();
	}

	/**
	 * The restart task is removed only when both it and the handler exist. alertDialog must be
	 * non-null here.
	 */
	public final void cancelPendingTasks() {
		SelleRiaTask runnable = this.restartTask;
		if (runnable != null) {
			Handler handler = this.handler;
			if (handler != null) {
				handler.removeCallbacks(runnable);
			}
		}
		this.alertDialog.removeMessages(3333);
		this.alertDialog.removeMessages(1);
		this.alertDialog.removeMessages(7777);
	}

	/**
	 * Returns true only when the current time in ms was written to chDirectory/chFile on mounted
	 * external storage. A failure after the stream opens still closes it and returns false. Other
	 * throwables close the stream and are rethrown.
	 */
	public final boolean saveTimestamp() {
		ObjectOutputStream objectOutputStream;
		File externalFilesDir;
		boolean saved = false;
		if ("mounted".equals(AppUtils.getStorageState())) {
			objectOutputStream = null;
			externalFilesDir = getExternalFilesDir(null);
			if (externalFilesDir != null) {
				File file = new File(externalFilesDir.getAbsolutePath() + File.separator + getResources()
						.getString(R.string.chDirectory) + File.separator + getResources().getString(R.string.chFile));
				try {
					objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
					objectOutputStream.writeLong(System.currentTimeMillis());
					saved = true;
				} catch (FileNotFoundException e) {
					if (objectOutputStream == null) {
						return false;
					}
				} catch (IOException e2) {
					if (objectOutputStream == null) {
						return false;
					}
				} catch (Throwable th) {
					if (objectOutputStream != null) {
						try {
							objectOutputStream.close();
						} catch (IOException e4) {
						}
					}
					throw th;
				}
				try {
					objectOutputStream.close();
				} catch (IOException e3) {
				}
				return saved;
			}
			return false;
		}
		return false;
	}

	/**
	 * Writes to the same file as saveTimestamp, overwriting it with a time expiresIn ms in the
	 * past. For example, "86400000" stores a stamp one day old. A non-integer expiresIn throws
	 * NumberFormatException, which closes the stream and is rethrown.
	 */
	public final void writeExpiryStamp() {
		ObjectOutputStream objectOutputStream;
		File externalFilesDir;
		if ("mounted".equals(AppUtils.getStorageState())) {
			objectOutputStream = null;
			externalFilesDir = getExternalFilesDir(null);
			if (externalFilesDir != null) {
				File file = new File(externalFilesDir.getAbsolutePath() + File.separator + getResources()
						.getString(R.string.chDirectory) + File.separator + getResources().getString(R.string.chFile));
				try {
					FileOutputStream fileOutputStream = new FileOutputStream(file);
					objectOutputStream = new ObjectOutputStream(fileOutputStream);
					objectOutputStream.writeLong(System.currentTimeMillis()
							- ((long) Integer.parseInt(getResources().getString(R.string.expiresIn))));
					try {
						objectOutputStream.close();
						return;
					} catch (IOException e) {
						return;
					}
				} catch (FileNotFoundException e2) {
					if (objectOutputStream == null) {
						return;
					}
				} catch (IOException e3) {
					if (objectOutputStream == null) {
						return;
					}
				} catch (Throwable th) {
					if (objectOutputStream != null) {
						try {
							objectOutputStream.close();
						} catch (IOException e4) {
						}
					}
					throw th;
				}
				try {
					objectOutputStream.close();
				} catch (IOException e5) {
				}
			}
		}
	}

	/**
	 * Stores the entry only if all four fields are non-null and non-empty and both languages are
	 * supported. Otherwise nothing is written.
	 */
	public final void saveHistoryEntry(PhraseItemState phraseItem) {
		if (audioChunks != null) {
			ContentValues contentValues = new ContentValues();
			if (adRequestHelper != null) {
				// Locking on the helper serializes writes from different threads through it.
				synchronized (adRequestHelper) {
					SQLiteDatabase writableDatabase = adRequestHelper.getWritableDatabase();
					if (writableDatabase != null) {
						contentValues.clear();
						if (!(phraseItem.destLang == null || phraseItem.destLang.equals("")
								|| phraseItem.destPhrase == null || phraseItem.destPhrase.equals("")
								|| phraseItem.sourceLang == null || phraseItem.sourceLang.equals("")
								|| phraseItem.sourcePhrase == null || phraseItem.sourcePhrase.equals(""))) {
							if (isLanguageSupported(phraseItem.sourceLang)
									&& isLanguageSupported(phraseItem.destLang)) {
								contentValues.put("destLang", phraseItem.destLang);
								contentValues.put("destPhrase", phraseItem.destPhrase);
								contentValues.put("sourceLang", phraseItem.sourceLang);
								contentValues.put("sourcePhrase", phraseItem.sourcePhrase);
								if (phraseItem.id < 0) {
									// A negative id is replaced by the current time in ms, and
									// that id is written back to the item. SQLiteDatabase.insert
									// returns -1 rather than throwing when the row is rejected,
									// for example on a duplicate _id.
									phraseItem.id = System.currentTimeMillis();
								}
								contentValues.put("_id", Long.valueOf(phraseItem.id));
								writableDatabase.insert("localHistoryListTable", null, contentValues);
							}
						}
					}
				}
			}
		}
	}

	public final long getAvailableMemoryMb() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		// 1048576 is 2^20 bytes. Integer division rounds down, e.g. 536870912 bytes gives 512.
		return memoryInfo.availMem / 1048576L;
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Returning true keeps the options menu displayed.
		return true;
	}
}

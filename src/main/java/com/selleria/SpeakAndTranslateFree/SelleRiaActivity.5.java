package com.selleria.SpeakAndTranslateFree;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import audio.AudioBuffer;
import audio.AudioChunk2;
import speech.SpeechAutoRecognizer;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Activity that holds the translator screen's views and settings, and switches its panels
 * according to the current State.
 */
public class SelleRiaActivity extends AppCompatActivity
		implements  SharedPreferences.OnSharedPreferenceChangeListener{

	public static int currentBundleIndex;
	public LinearLayout lang1SubPanel;
	public ImageView countryIconLang1;
	public TextView countryNameLang1;
	public ImageView lang1TtsIcon;
	public ImageView favoriteImage;
	public ImageView keyboardImage;
	public RecyclerView recyclerView;
	public LinearLayout	idlePanel;
	public LinearLayout	recordingPanel;
	public LinearLayout	errorPanel;
	public LinearLayout	bottomPanel;
	public FrameLayout		languageSelectFrame;

	public ImageView	imageView, leftArrowImage, rightArrowImage;
	public	ProgressBar		progressBar;
	public	Resources		resources;
	public	TextView 		errorText, confidenceText, statusText, backCountText;
	public	FrameLayout 	resultPanel;

	public ArrayList<Drawable> pendingItems;
	public SparseArray viewCache; // error messages by index


	public ProgressBar lang1DownloadProgress;
	public ProgressBar lang2DownloadProgress;

	public static boolean isOfflineModeEnabled;
	public static SharedPreferences preferences;
	public ProgressBar lang2OcrProgress;
	public static volatile SelleRiaActivity instance;
	public Handler handler;
	public String lastRecognizedLanguage = null;
	public String lastText;
	public Handler timerHandler;
	public static String language1Code;
	public static String language2Code;
	public boolean isConnecting = false;
	public volatile boolean autoDetect = false;
	public boolean phraseAccept = false;
	public byte [] audioBuffer;
	public boolean displayTips = true;
	public int errorIdx = 0;


	public String detectionMode = "automatic";
	public State state = State.IDLE; // State Init
	public boolean isAudioEnabled = true;
	public boolean isOnResume = false;
	public int backPressCount = 0;
	public File audioFile = null;
	public boolean isSaveEnabled = false;
	public boolean isHistoryOpen = false;
	public BackgroundWorkTask recognitionTask = null;
	public boolean isKeyboardOpen = false;
	public boolean isMicEnabled = true;
	public boolean enableVibration = false;
	public ActivityCallbackHub callbackListener = null;
	public boolean externalRecording = false;
	public boolean autoRestart = false;
	public SelleRiaTask infoDialog = null;
	public boolean isOverlayShown = false;
	public int audioQuality;
	public SpeechRecognizer speechRecognizer = null;
	public int noMatchCount = 0;
	public boolean isAutoScroll = false;
	public SpeechAutoRecognizer autoRecognitionHelper = null;
	public boolean isTtsEnabled = false;
	public int modeSelection;
	public boolean licenseChecked = false;
	public boolean isSpeakerOn = false;
	public OfflineLanguageManager offlineSpeechManager = null;

	/**
	 * Screen states read by updateUi(). IDLE and RESULT both show the idle panel.
	 */
	public enum State {
		IDLE,
		CONNECTING,
		RECORDING,
		PROCESSING,
		TRANSLATING,
		ERROR,
		RESULT
	}

	/**
	 * Stops every recognition path that may be active: the background task, the auto recognizer,
	 * the platform SpeechRecognizer and the offline manager. Each one is read into a local and
	 * skipped when null.
	 */
	public final void stopRecording() {
		cancelPendingTasks();

		isKeyboardOpen = false;

		BackgroundWorkTask task = recognitionTask;
		if (task != null && task.getStatus() == AsyncTaskDonovRelease$Status.RUNNING) {
			recognitionTask.cancel(true);
		}

		SpeechAutoRecognizer recognizer = autoRecognitionHelper;
		if (recognizer != null) {
			recognizer.cancel3();
		}

		isTtsEnabled = false;
		SpeechRecognizer androidRecognizer = speechRecognizer;
		if (androidRecognizer != null) {
			// The listener is cleared before cancel(), so no later recognition callback reaches
			// this activity.
			androidRecognizer.setRecognitionListener(null);
			speechRecognizer.cancel();
		}
		OfflineLanguageManager offlineManager = offlineSpeechManager;
		if (offlineManager != null) {
			offlineManager.listener = null;
			offlineManager.stop();
		}

		if (audioBuffer != null) {
			audioBuffer = null;
		}
		noMatchCount = 0;
		isAutoScroll = false;

		// With autoRestart set, infoDialog is posted again one second after stopping.
		if(autoRestart){
			timerHandler.postDelayed(infoDialog, 1000L);
		}
	}

	/**
	 * Writes the current settings in one batch. apply() commits asynchronously. preferences must
	 * already be set.
	 */
	public final void saveSettings(boolean isAutomatic) {
		SharedPreferences.Editor prefsEditor = preferences.edit();
		prefsEditor.putString("LANGUAGE1", language1Code);
		prefsEditor.putString("LANGUAGE2", language2Code);
		prefsEditor.putInt("WORKING_MODE_NEW", modeSelection);
		prefsEditor.putString("AUDIO_QUALITY", String.valueOf(audioQuality));
		prefsEditor.putBoolean("USE_EXTERNAL_MEMORY", isConnecting);
		prefsEditor.putBoolean("AUTO_DETECT", autoDetect);

		// AUTO_TRANSLATE is only ever written as false, and only for automatic saves. Otherwise
		// the stored value is left unchanged.
		if(isAutomatic){
			prefsEditor.putBoolean("AUTO_TRANSLATE",false);
		}

		prefsEditor.putString("MAIN_LANG_STATE_NEW", detectionMode);
		prefsEditor.putInt("CURRENT_TRANSLATE_IDX", currentBundleIndex);

		prefsEditor.putBoolean("SHOW_ABOUT_PRO_DIALOG", isAudioEnabled);
		prefsEditor.putBoolean("PHRASE_ACCEPT", phraseAccept);
		prefsEditor.putInt("START_PROG_CNT", backPressCount);
		prefsEditor.putBoolean("DISPLAY_TIPS", displayTips);
		prefsEditor.putBoolean("RATE_DIALOG_SHOWED", isSaveEnabled);
		prefsEditor.putBoolean("SAVE_LOCAL_HISTORY", isMicEnabled);
		prefsEditor.putBoolean("ENABLE_VIBRATION", enableVibration);

		prefsEditor.putBoolean("LICENSE_ALREADY_CHECKED", licenseChecked);
		prefsEditor.putBoolean("PERMISSION_AUDIO_DECLINED", isSpeakerOn);
		prefsEditor.apply();
	}


	/**
	 * Does nothing when handler is null. Otherwise the UI task runs 100 ms later.
	 */
	public final void postDelayedUiUpdate(){

		if(handler != null){
			if(instance != null){
				AppUtils.applyScreenOrientation(instance);
			}
			handler.postDelayed(new SelleRiaTask(this, 8), 100L);
		}


	}

	/**
	 * Shows the panel set for the current state. In PROCESSING it also draws the recorded audio,
	 * or falls back to the idle panel when there is none.
	 */
	public final void updateUi() {
		if ((state == State.IDLE) || (state == State.RESULT)) {
			showIdleState();
		} else if (state == State.TRANSLATING) {
			languageSelectFrame.setBackground(getResources().getDrawable(R.color.grey2));
			recordingPanel.setVisibility(GONE);
			errorPanel.setVisibility(GONE);
			idlePanel.setVisibility(GONE);

			rightArrowImage.setVisibility(GONE);
			resultPanel.setVisibility(GONE);

			progressBar.setVisibility(VISIBLE);
			statusText.setVisibility(VISIBLE);
			statusText.setText(getString(R.string.statusTranslating));
			bottomPanel.setVisibility(VISIBLE);

		} else if (state == State.RECORDING) {
			languageSelectFrame.setBackground(getResources().getDrawable(R.color.grey2));
			bottomPanel.setVisibility(GONE);
			errorPanel.setVisibility(GONE);
			idlePanel.setVisibility(GONE);
			backCountText.setVisibility(GONE);

			// pendingItems must hold at least one drawable here.
			leftArrowImage.setImageDrawable(pendingItems.get(0));

			recordingPanel.setVisibility(VISIBLE);

		} else if (state == State.CONNECTING) {
			languageSelectFrame.setBackground(getResources().getDrawable(R.color.grey2));
			recordingPanel.setVisibility(GONE);
			errorPanel.setVisibility(GONE);
			idlePanel.setVisibility(GONE);

			rightArrowImage.setVisibility(GONE);
			resultPanel.setVisibility(GONE);
			statusText.setVisibility(VISIBLE);
			progressBar.setVisibility(VISIBLE);

			statusText.setText(getString(R.string.statusConnecting));
			bottomPanel.setVisibility(VISIBLE);

		} else if (state == State.PROCESSING) {
			int len = 0;
			byte[] wavBuffer = null;

			if (isOfflineModeEnabled || externalRecording) {
				OfflineLanguageManager offlineManager = offlineSpeechManager;
				// Without an offline manager the PROCESSING view is left unchanged.
				if (offlineManager != null) {
					AudioBuffer streamBuffer = offlineManager.buffer;
					if (streamBuffer != null) {
						len = streamBuffer.position;
						if (streamBuffer.data != null) {
							// Once the write position reaches the end of the array, the copy stops
							// one byte short of the full length.
							if (streamBuffer.position >= streamBuffer.data.length) {
								len = streamBuffer.data.length - 1;
							}
							wavBuffer = new byte[len];
							System.arraycopy(streamBuffer.data, 0, wavBuffer, 0, len);
						}
					}

					if (wavBuffer != null) {
						drawWaveform(wavBuffer.length, wavBuffer);
					} else {
						showIdleState();
					}
				}
			} else {
				int appFlag = SpeakAndTranslateApp.appFlag;
				if (!detectionMode.equals("automatic") && isOverlayShown) {
					wavBuffer = audioBuffer;
					// noMatchCount is passed as the length. A value of 0 draws the whole buffer.
					drawWaveform(noMatchCount, wavBuffer);
				} else {
					SpeechAutoRecognizer recognizer = autoRecognitionHelper;
					if (recognizer != null) {
						// copy the recorded audio while holding the recognizer's lock
						recognizer.callDepth++;
						recognizer.callTrace.add("getCompleteRecordedArray");
						// The copy is made under the recognizer's lock, so its chunk is read in
						// one consistent state. The callTrace entry added above is popped
						// afterwards to keep the trace balanced.
						synchronized (recognizer.lock) {
							AudioChunk2 chunk = recognizer.chunk;
							if (chunk != null && chunk.data != null) {
								len = chunk.data.length - 1;
								wavBuffer = new byte[len];
								System.arraycopy(chunk.data, 0, wavBuffer, 0, len);
							}
						}
						int size = recognizer.callTrace.size();
						if (size > 0) {
							recognizer.callTrace.remove(size - 1);
						}
						recognizer.callDepth--;
						if (wavBuffer != null) {
							drawWaveform(wavBuffer.length, wavBuffer);
						} else {
							showIdleState();
						}
					}
				}
			}

		} else if (state == State.ERROR) {
			// viewCache must map errorIdx to a String. A missing entry shows empty text.
			showError((String)viewCache.get(errorIdx));
		}
	}


	public final void showError(String msg) {
		languageSelectFrame.setBackground(getResources().getDrawable(R.color.grey2));
		recordingPanel.setVisibility(GONE);
		bottomPanel.setVisibility(GONE);
		idlePanel.setVisibility(GONE);

		errorPanel.setVisibility(VISIBLE);
		errorText.setText(msg);
	}
	/**
	 * Visualizes the audio recording as a waveform on the screen.
	 */
	public final void drawWaveform(int length, byte [] segmentContent) {
		if (segmentContent == null) {
			showIdleState();
			return;
		}

		recordingPanel.setVisibility(GONE);
		errorPanel.setVisibility(GONE);
		idlePanel.setVisibility(GONE);

		// Create empty bitmap for waveform
		float screenDensity = resources.getDisplayMetrics().density;
		// Width is 250 dp rounded to pixels, and height is width / 2.5. For example, density 2.0
		// gives 500 × 200 px.
		int imageWidth = (int) (screenDensity * 250.0f + 0.5f);
		int imageHeight = (int) (imageWidth/2.5);

		statusText.setVisibility(GONE);
		resultPanel.setVisibility(VISIBLE);
		rightArrowImage.setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);

		Bitmap bitmapImage = Bitmap.createBitmap(imageWidth,imageHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapImage);

		Paint point = new Paint();
		point.setColor(0xFF00BFFF);
		point.setAntiAlias(true);
		point.setStrokeWidth(0);

		Paint warningPoint = new Paint();
		warningPoint.setColor(0xFF000080);
		warningPoint.setAntiAlias(true);
		warningPoint.setStrokeWidth(0);

		int segmentOrdinal = 0;

		ShortBuffer shortBuf = ByteBuffer.wrap(segmentContent).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		shortBuf.position(segmentOrdinal);

		int numOfElements = segmentContent.length / 2;

		int endPosition = length / 2 + segmentOrdinal;
		int finalDataLength = (length == 0 || endPosition >= numOfElements) ? numOfElements : endPosition;
		finalDataLength -= segmentOrdinal;

		int step;

		// Below imageWidth * 32 samples, step is 1 and each column takes samples / width
		// consecutive points. Above it, each column takes 32 points spaced step apart. For
		// example, 48000 samples at width 500 give step 3, which covers all 48000 samples.
		step = (finalDataLength / (imageWidth * 32)) == 0 ? 1 : finalDataLength / (imageWidth * 32);
		int loopLimit = (finalDataLength / (imageWidth * 32)) == 0 ? finalDataLength / imageWidth : 32;

		outerloop:
		for(int i = 0, pos = 0; i < imageWidth-1; i++) {
			for (int j = 0; j < loopLimit; j++) {
				try {
					short getShort = shortBuf.get(pos);
					// Zero sits at mid-height. A sample of 10000 moves the point about 0.53 ×
					// imageHeight away from it.
					float y = (imageHeight / 2) - getShort * imageHeight * 5.340576e-05f;
					// samples close to full scale are drawn as clipped
					if(getShort > 32757 || getShort < -32758){
						canvas.drawPoint(i, y, warningPoint);
					}
					else {
						canvas.drawPoint(i, y, point);
					}
				} catch (IndexOutOfBoundsException e) {
					// Reading past the last sample ends the drawing early instead of failing.
					break outerloop;
				}
				pos += step;
			}
		}
		rightArrowImage.setImageBitmap(bitmapImage);
		bottomPanel.setVisibility(VISIBLE);
	}
	public final void showIdleState(){
		recordingPanel.setVisibility(GONE);
		bottomPanel.setVisibility(GONE);
		errorPanel.setVisibility(GONE);
		languageSelectFrame.setBackground(getResources().getDrawable(R.color.white));
		idlePanel.setVisibility(VISIBLE);
	}

	public final void bindLanguageViews() {
		lang1SubPanel = findViewById(R.id.selectLang1SubPanel_new);
		lang1SubPanel.setOnClickListener(new LanguageButtonClickListener(this));
		countryIconLang1 = findViewById(R.id.country_icon_lang1);
		countryNameLang1 = findViewById(R.id.country_name_lang1);
		favoriteImage = findViewById(R.id.voiceInputView_lang1);
		lang1TtsIcon = findViewById(R.id.TTSview_lang1);

	}
}

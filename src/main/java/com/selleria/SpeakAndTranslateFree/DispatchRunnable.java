/*
 * Runs one of many small deferred jobs, chosen by taskType, on an untyped target and payload that
 * each case casts to the types it expects. Case 6 shows how jobs are chained: it posts a case 14
 * instance to the activity's handler. The two-argument constructor fixes case 9 for toasts. The
 * cases cover async-task progress and completion, ad listener delivery and banner loading,
 * text-to-speech retry and engine creation, offline-language status icons, starting the speech
 * recognizer, and handing a recognized phrase to the accept screen. Any other taskType, including
 * 12, falls to the default branch, which reads recognizer results.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.ads.bo;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.rewarded.Reward;

import java.util.ArrayList;
import java.util.Locale;

public final class DispatchRunnable implements Runnable
{
	/**
	 * Selects the branch in run. Target and payload are cast inside that branch, so a pair of the
	 * wrong types throws ClassCastException only when the job runs.
	 */
	public final int taskType;
	public final Object target;
	public final Object payload;

	public DispatchRunnable(int taskType, Object target, Object payload) 
	{
		this.taskType = taskType;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public final void run() 
	{
		switch(taskType) 
		{
			// Progress values arrive as an Object array and go straight to the host's
			// onProgressUpdate.
			case 0: 
			{
				((AsyncTaskHost) target).onProgressUpdate((Object[]) payload);
				break;
			}
			case 1: 
			{
				// The worker's task and the result payload are passed together to the static
				// finish method.
				AsyncTaskHost.finish(((AsyncTaskWorker) target).task, payload);
				break;
			}
			case 2: 
			{
				AdLoadCallback holder = (AdLoadCallback) target;
				TransferListener listener = holder.owner.listener;
				// The listener is delivered to once and then cleared, so a second case 2 for the
				// same owner finds null and does nothing. Case 5 delivers to the same field
				// without clearing it.
				if (listener != null) 
				{
				    listener.onComplete((bo) payload);
				    holder.owner.listener = null;
				}
				break;
			}
			case 3: 
			{
				RewardAdListener holder = (RewardAdListener) target;
				TransferListener listener = holder.loader.adManager.listener;
				// Same one-shot delivery as case 2, but for a Reward, reached through the loader's
				// ad manager.
				if (listener != null) 
				{
				    listener.onComplete((Reward) payload);
				    holder.loader.adManager.listener = null;
				}
				break;	
			}
			case 4: 
			{
				BannerAdView banner = ((AdLoadRunnable4) target).adManager.bannerView;
				// If the manager no longer holds a banner view, the ad request is dropped without
				// error.
				if (banner != null) banner.loadAd((AdRequest) payload);
				break;
			}
			case 5: 
			{
				TransferListener listener = ((AdLoadCallback) target).owner.listener;
				if (listener != null) listener.onComplete((bo) payload);
				break;
			}
			case 6: 
			{
				OfflineLanguageManager manager = ((AudioChunkListener) target).engine;
				Bundle result = (Bundle) payload;
				ActivityCallbackHub hub = manager.callbackHub;
				// The result bundle is relayed as a case 14 job only when both the hub and its
				// activity's handler exist. refreshState runs either way.
				if (hub != null) 
				{
					Handler handler = hub.activity.handler;
					if (handler != null) handler.post(new DispatchRunnable(14, hub, result));
				}
				manager.refreshState();
				break;
			}
			case 7: 
			{
				TtsProgressListener listener = (TtsProgressListener) target;
				if (listener.engine.engineRef.get().mainHandler != null) 
				{
					// Speaks lastText with queue mode 0 (QUEUE_FLUSH) and uses the payload as the
					// utterance id. Only a non-zero return, meaning an error, starts the engine
					// fallback below. Nothing is spoken once the engine's mainHandler is null.
					if (listener.engine.tts.speak(listener.engine.lastText, 0, null, (String) payload) != 0) 
					{
						// Skip to the next engine that supports the language
						TextToSpeechEngine.incrementRetryCount(listener.engine.engineRef.get());
						// Keeps calling incrementRetryCount until retryCount reaches
						// engineEntries.size() or points at an engine for which
						// isLangSupportedByEngine accepts lastLanguage.
						while ((listener.engine.engineRef.get().retryCount < listener.engine.engineRef.get().engineEntries.size()) && (!TextToSpeechEngine.isLangSupportedByEngine(listener.engine.engineRef.get(), listener.engine.lastLanguage, listener.engine.engineRef.get().retryCount))) 
						{
							TextToSpeechEngine.incrementRetryCount(listener.engine.engineRef.get());
						}
						// If an in-range engine was found, stopRequested is cleared, the error
						// state is set to CONNECTING_ERROR and notifyError is called. If the list
						// is exhausted, a TtsTask 0 with the same text and language is posted 100
						// ms later instead.
						if (listener.engine.engineRef.get().retryCount < listener.engine.engineRef.get().engineEntries.size()) 
						{
							listener.engine.engineRef.get().stopRequested = false;
							listener.engine.engineRef.get().errorState = TextToSpeechAbstracEngine$ErrorState.CONNECTING_ERROR;
							listener.engine.engineRef.get().notifyError();
						} 
						else 
						{
							if (listener.engine.engineRef.get().mainHandler != null) listener.engine.engineRef.get().mainHandler.postDelayed(new TtsTask(0, listener.engine.engineRef.get(), listener.engine.lastText, listener.engine.lastLanguage), 100L);
						}
					}
				}
				break;
			}
			case 8: 
			{
				// The TextToSpeech instance is built from the application context only while the
				// session's engine reference, its target and its main handler are all alive.
				// Otherwise the job does nothing.
				if ((((TtsSession) target).engineRef != null) && (((TtsSession) target).engineRef.get() != null) && ((((TtsSession) target).engineRef.get()).mainHandler != null)) 
				{ 
					// A non-empty payload is passed as the engine package name. A null or empty
					// payload lets the platform pick its default engine. Both paths set
					// initStarted first.
					if (((((String) payload) != null)) && (!((String) payload).equals(""))) 
					{
						((TtsSession) target).initStarted = true; 
						((TtsSession) target).tts = new TextToSpeech((((TtsSession) target).engineRef.get()).context.getApplicationContext(), ((TtsSession) target).initListener, (String) payload);
					} 
					else 
					{
						((TtsSession) target).initStarted = true;
						((TtsSession) target).tts = new TextToSpeech((((TtsSession) target).engineRef.get()).context.getApplicationContext(), ((TtsSession) target).initListener);
					}
				}
				break;
			}
			case 9: 
			{
				// Any previous toast is cancelled before the new one is shown, so messages replace
				// each other instead of queuing. Here target holds the text and payload the
				// activity.
				if (ActivityRegistry.toast != null) ActivityRegistry.toast.cancel();
				ActivityRegistry.toast = Toast.makeText(((Activity) payload).getApplicationContext(), (String) target, Toast.LENGTH_LONG);
				ActivityRegistry.toast.show();
				break;
			}
			case 10: 
			{
				// Updates the first language's offline icon from an Integer code. Code 1 shows a
				// delete icon, 0 shows a download icon, and -2 marks the language unavailable
				// offline. Code -3 and any other code show the spinner and reschedule listenerB.
				// Nothing changes unless both firstLangIcon and destProgress exist.
				if ((((ActivityCallbackHub) target).activity.firstLangIcon != null) && (((ActivityCallbackHub) target).activity.destProgress != null)) 
				{
					((ActivityCallbackHub) target).activity.isMuted = false;
					((ActivityCallbackHub) target).activity.engineReady = true;
					((ActivityCallbackHub) target).activity.language1TtsDetailText.setVisibility(View.VISIBLE);
					((ActivityCallbackHub) target).activity.destProgress.setVisibility(View.GONE);
					((ActivityCallbackHub) target).activity.firstLangIcon.setVisibility(View.VISIBLE);
					if (((Integer) payload).intValue() == 1) 
					{
						((ActivityCallbackHub) target).activity.firstLangIcon.setImageResource(R.drawable.ic_delete_white_24dp);
						((ActivityCallbackHub) target).activity.firstLangIcon.setTag(Utils$TTS_langsOfflineStatusEnum.LANG_HAS_OFFLINE_PACKAGE);
					} 
					else if (((Integer) payload).intValue() == 0) 
					{
						((ActivityCallbackHub) target).activity.firstLangIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
						((ActivityCallbackHub) target).activity.firstLangIcon.setTag(Utils$TTS_langsOfflineStatusEnum.LANG_HAS_NOT_OFFLINE_PACKAGE);
						// The offline switch is turned off when the language has no offline
						// package.
						if ((((ActivityCallbackHub) target).activity.offlineModeSwitch != null) && (((ActivityCallbackHub) target).activity.offlineModeSwitch.isChecked())) ((ActivityCallbackHub) target).activity.offlineModeSwitch.setChecked(false);
					} 
					else if (((Integer) payload).intValue() == -2) 
					{
						((ActivityCallbackHub) target).activity.destProgress.setVisibility(View.GONE);
						((ActivityCallbackHub) target).activity.firstLangIcon.setVisibility(View.VISIBLE);
						((ActivityCallbackHub) target).activity.language1TtsDetailText.setVisibility(View.GONE);
						((ActivityCallbackHub) target).activity.engineReady = true;
						((ActivityCallbackHub) target).activity.firstLangIcon.setImageResource(R.drawable.listen_off);
						((ActivityCallbackHub) target).activity.firstLangIcon.setTag(Utils$TTS_langsOfflineStatusEnum.LANG_UNAVAILABLE_IN_OFFLINE);
					} 
					else if (((Integer) payload).intValue() == -3) 
					{
						((ActivityCallbackHub) target).activity.isMuted = false;
						((ActivityCallbackHub) target).activity.engineReady = false;
						((ActivityCallbackHub) target).activity.destProgress.setVisibility(View.VISIBLE);
						((ActivityCallbackHub) target).activity.firstLangIcon.setVisibility(View.GONE);
						// removeCallbacks runs before postDelayed, so repeated -3 codes leave a
						// single pending listenerB 500 ms out instead of stacking several.
						if ((((ActivityCallbackHub) target).activity.handler != null) && (((ActivityCallbackHub) target).activity.listenerB != null)) 
						{
							((ActivityCallbackHub) target).activity.handler.removeCallbacks(((ActivityCallbackHub) target).activity.listenerB);
							((ActivityCallbackHub) target).activity.handler.postDelayed(((ActivityCallbackHub) target).activity.listenerB, 500L);
						}
					} 
					else 
					{
						((ActivityCallbackHub) target).activity.isMuted = false;
						((ActivityCallbackHub) target).activity.engineReady = false;
						((ActivityCallbackHub) target).activity.destProgress.setVisibility(View.VISIBLE);
						((ActivityCallbackHub) target).activity.firstLangIcon.setVisibility(View.GONE);
						// Any unlisted code, for example -1, reschedules the same way but waits
						// 5000 ms.
						if ((((ActivityCallbackHub) target).activity.handler != null) && (((ActivityCallbackHub) target).activity.listenerB != null)) 
						{
							((ActivityCallbackHub) target).activity.handler.removeCallbacks(((ActivityCallbackHub) target).activity.listenerB);
							((ActivityCallbackHub) target).activity.handler.postDelayed(((ActivityCallbackHub) target).activity.listenerB, 5000L);
						}
					}
				}
				break;
			}
			case 11: 
			{
				// Mirrors case 10 for the second language's image and progress views, setting
				// isStarted and engineBusy where case 10 sets isMuted and engineReady.
				if ((((ActivityCallbackHub) target).activity.language2TtsImage != null) && (((ActivityCallbackHub) target).activity.language2TtsProgress != null)) 
				{
					((ActivityCallbackHub) target).activity.isStarted = false;
					((ActivityCallbackHub) target).activity.engineBusy = true;
					((ActivityCallbackHub) target).activity.language2TtsDetailText.setVisibility(View.VISIBLE);
					((ActivityCallbackHub) target).activity.language2TtsProgress.setVisibility(View.GONE);
					((ActivityCallbackHub) target).activity.language2TtsImage.setVisibility(View.VISIBLE);
					if (((Integer) payload).intValue() == 1) 
					{
						((ActivityCallbackHub) target).activity.language2TtsImage.setImageResource(R.drawable.ic_delete_white_24dp);
						((ActivityCallbackHub) target).activity.language2TtsImage.setTag(Utils$TTS_langsOfflineStatusEnum.LANG_HAS_OFFLINE_PACKAGE);
					} 
					else if (((Integer) payload).intValue() == 0) 
					{
						((ActivityCallbackHub) target).activity.language2TtsImage.setImageResource(R.drawable.ic_file_download_white_24dp);
						((ActivityCallbackHub) target).activity.language2TtsImage.setTag(Utils$TTS_langsOfflineStatusEnum.LANG_HAS_NOT_OFFLINE_PACKAGE);
						// As in case 10, a missing offline package also turns the offline switch
						// off.
						if ((((ActivityCallbackHub) target).activity.offlineModeSwitch != null) && (((ActivityCallbackHub) target).activity.offlineModeSwitch.isChecked())) ((ActivityCallbackHub) target).activity.offlineModeSwitch.setChecked(false);
					} 
					else if (((Integer) payload).intValue() == -2) 
					{
						((ActivityCallbackHub) target).activity.language2TtsProgress.setVisibility(View.GONE);
						((ActivityCallbackHub) target).activity.language2TtsImage.setVisibility(View.VISIBLE);
						((ActivityCallbackHub) target).activity.language2TtsDetailText.setVisibility(View.GONE);
						((ActivityCallbackHub) target).activity.engineBusy = true;
						((ActivityCallbackHub) target).activity.language2TtsImage.setImageResource(R.drawable.listen_off);
						((ActivityCallbackHub) target).activity.language2TtsImage.setTag(Utils$TTS_langsOfflineStatusEnum.LANG_UNAVAILABLE_IN_OFFLINE);
					} 
					else if (((Integer) payload).intValue() == -3) 
					{
						((ActivityCallbackHub) target).activity.isStarted = false;
						((ActivityCallbackHub) target).activity.engineBusy = false;
						((ActivityCallbackHub) target).activity.language2TtsProgress.setVisibility(View.VISIBLE);
						((ActivityCallbackHub) target).activity.language2TtsImage.setVisibility(View.GONE);
						// Rescheduled 500 ms out; the removeCallbacks keeps only one pending
						// listenerB.
						if ((((ActivityCallbackHub) target).activity.handler != null) && (((ActivityCallbackHub) target).activity.listenerB != null)) 
						{
							((ActivityCallbackHub) target).activity.handler.removeCallbacks(((ActivityCallbackHub) target).activity.listenerB);
							((ActivityCallbackHub) target).activity.handler.postDelayed(((ActivityCallbackHub) target).activity.listenerB, 500L);
						}
					} 
					else 
					{
						((ActivityCallbackHub) target).activity.isStarted = false;
						((ActivityCallbackHub) target).activity.engineBusy = false;
						((ActivityCallbackHub) target).activity.language2TtsProgress.setVisibility(View.VISIBLE);
						((ActivityCallbackHub) target).activity.language2TtsImage.setVisibility(View.GONE);
						// Unlisted codes wait 5000 ms before listenerB runs again.
						if ((((ActivityCallbackHub) target).activity.handler != null) && (((ActivityCallbackHub) target).activity.listenerB != null)) 
						{
							((ActivityCallbackHub) target).activity.handler.removeCallbacks(((ActivityCallbackHub) target).activity.listenerB);
							((ActivityCallbackHub) target).activity.handler.postDelayed(((ActivityCallbackHub) target).activity.listenerB, 5000L);
						}
					}
				}
				break;
			}
			case 13: 
			{
				// If startListening throws, errorIdx is set to 2, isAutoScroll is cleared and
				// restartTask is posted on the activity's handler.
				try 
				{
					((SelleRiaActivity) target).speechRecognizer.startListening((Intent) payload);
				} catch (Exception e) 
				{
					((SelleRiaActivity) target).errorIdx = 2;
					((SelleRiaActivity) target).isAutoScroll = false;
					((SelleRiaActivity) target).handler.post(((SelleRiaActivity) target).restartTask);
				}
				break;
			}
			case 14: 
			{
				String phrase;
				int errOccurred = 0;
				Bundle results = (Bundle) payload;
				if ((results != null)) 
				{
					// The final string from the bundle is trimmed and lowercased in the default
					// locale, then sent with its RESULT_FINAL_LANG to openAcceptPhrase under the
					// keys RESULT_STRING and RESULT_LANG, with MAKE_YOUR_CHOICE false.
					phrase = results.getString("RESULT_FINAL_STRING").trim().toLowerCase(Locale.getDefault());
					if (phrase != null && !phrase.equals("")) 
					{
						String lang = results.getString("RESULT_FINAL_LANG");
						Bundle bundle = new Bundle();
						bundle.putBoolean("MAKE_YOUR_CHOICE", false);
						bundle.putString("RESULT_STRING", phrase);
						bundle.putString("RESULT_LANG", lang);
						((ActivityCallbackHub) target).activity.isTtsEnabled = false; 
						SelleRiaActivity.openAcceptPhrase(((ActivityCallbackHub) target).activity, bundle);
					} 
					else errOccurred = 1;
				} 
				else errOccurred = 1;
				// A null bundle or an empty phrase skips the accept screen, sets errorIdx to 1 and
				// posts restartTask.
				if (errOccurred != 0) 
				{
					((ActivityCallbackHub) target).activity.errorIdx = 1;
					((ActivityCallbackHub) target).activity.isTtsEnabled = false; 
					((ActivityCallbackHub) target).activity.handler.post(((ActivityCallbackHub) target).activity.restartTask);
				}
				break;
			}
			case 15: 
			{
				int currentSize;
				// Audio chunks are kept only while isAutoScroll is true. The default branch clears
				// that flag, and the buffer, once it accepts a phrase.
				if (((SpeechRecognitionListener) target).activity.isAutoScroll) 
				{
					byte[] audioChunk = (byte[]) payload;
					if (audioChunk != null && ((SpeechRecognitionListener) target).activity.audioBuffer != null) 
					{
						// Append the chunk, truncated to the buffer's remaining space
						currentSize = ((SpeechRecognitionListener) target).activity.noMatchCount;
						int incomingSize = audioChunk.length;
						// noMatchCount is the write offset into audioBuffer, and the chunk is cut
						// to fit. Example: buffer length 1000, offset 900, chunk 300 gives 1200 ≥
						// 1000, so only 100 bytes are copied and the offset becomes 1000. Later
						// chunks compute 0 and are skipped.
						if ((currentSize + incomingSize) >= ((SpeechRecognitionListener) target).activity.audioBuffer.length) 
						{
							incomingSize = (((SpeechRecognitionListener) target).activity.audioBuffer.length - currentSize);
						}
						if (incomingSize != 0) 
						{
							System.arraycopy(audioChunk, 0, ((SpeechRecognitionListener) target).activity.audioBuffer, currentSize, incomingSize);
							((SpeechRecognitionListener) target).activity.noMatchCount += incomingSize;
						}
					}
				}
				break;
			}
			default: 
			{
				String phrase;
				int errOccurred = 0;
				Bundle results = (Bundle) payload;
				if ((results != null)) 
				{
					// Only the first entry of the results_recognition list is used as the phrase.
					ArrayList matches = results.getStringArrayList("results_recognition");
					if (matches != null && matches.size() > 0) 
					{
						phrase = ((String) matches.get(0)).toString();
						if (phrase != null && !phrase.equals("")) 
						{
							// The language comes from detectionMode: lang1 selects language1Code,
							// and anything else selects language2Code.
							String lang = ((SpeechRecognitionListener) target).activity.detectionMode.equals("lang1") ? SelleRiaActivity.language1Code : SelleRiaActivity.language2Code;
							// Builds the same keys as case 14. The buffer is nulled and
							// isAutoScroll cleared before the accept screen opens, which stops
							// case 15 from appending more audio.
							Bundle bundle = new Bundle();
							bundle.putBoolean("MAKE_YOUR_CHOICE", false);
							bundle.putString("RESULT_STRING", phrase);
							bundle.putString("RESULT_LANG", lang);
							((SpeechRecognitionListener) target).activity.audioBuffer = null;
							((SpeechRecognitionListener) target).activity.isAutoScroll = false;
							SelleRiaActivity.openAcceptPhrase(((SpeechRecognitionListener) target).activity, bundle);
						} 
						else errOccurred = 1;
					} 
					else errOccurred = 1;
				} 
				else errOccurred = 1;
				// A missing bundle, an empty list or an empty first match all take this path, with
				// errorIdx 1 and restartTask posted.
				if (errOccurred != 0) 
				{
					((SpeechRecognitionListener) target).activity.errorIdx = 1;
					((SpeechRecognitionListener) target).activity.isAutoScroll = false;
					((SpeechRecognitionListener) target).activity.handler.post(((SpeechRecognitionListener) target).activity.restartTask);
				}
				break;
			}
		}
	}

	/**
	 * Toast form: sets taskType 9 with the message in target and the activity in payload, the
	 * layout case 9 casts to.
	 */
	public DispatchRunnable(Activity activity, String message) 
	{
		this.taskType = 9;
		this.payload = activity;
		this.target = message;
	}
}

/*
 * Handles the end of a translation task for the main activity. It runs the superclass step,
 * unlocks orientation, then resets the UI for the working mode, unless the task was cancelled or
 * the activity is inactive. A true result shows a translateError toast. A false result may switch
 * speech to automatic detection, records the phrase, and then, outside mode 222, speaks the result
 * through textSpeaker. A speech failure shows a toast and clears ttsPlaying; in mode 111 it also
 * posts hideRunnable.
 */
package com.selleria.SpeakAndTranslateFree.main;

import com.selleria.SpeakAndTranslateFree.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

class SelleRiaActivity$1
  extends SelleRiaActivity.TranslateTask
{
  final SelleRiaActivity activity;

  SelleRiaActivity$1(SelleRiaActivity activity)
  {
    activity.super();
    this.activity = activity;
  }

  /**
   * True means the translation failed. Every step after the orientation unlock is skipped when the
   * task was cancelled or the activity is no longer active.
   */
  protected void handleResult(Boolean paramBoolean)
  {
    // Calls TranslateTask's onPostExecute rather than the override below, so this does not loop
    // back into handleResult.
    super.onPostExecute(paramBoolean);
    // This runs before the cancel and active checks, so a cancelled task still releases the
    // orientation lock.
    this.activity.unlockOrientation();
    
    if (!isCancelled() && this.activity.isActive)
    {
      // Mode 111 ends recognition, releases resources and moves to the RESULT state. Any other
      // mode only un-checks translateToggle.
      if (this.activity.workingMode != 111)
      {
        this.activity.translateToggle.setChecked(false);
      }
      else
      {
        this.activity.isRecognizing = false;
        this.activity.releaseResources();
        this.activity.setState(SelleRiaActivity.State.RESULT);
        this.activity.handleMainButton();
      }
      if (paramBoolean)
      {
        SelleRiaActivity.toast.setText(this.activity.getResources().getString(R.string.translateError));
        SelleRiaActivity.toast.show();
      }
      else
      {
        // With auto-detect on, a successful translation sets the speech language to automatic and
        // un-checks both language toggles. The start button is locked and animated only in mode
        // 111, and only while the activity is neither speaking nor listening.
        if (this.activity.autoDetect)
        {
          if (this.activity.speechLanguage != "automatic")
          {
            this.activity.speechLanguage = "automatic";
            this.activity.languageChanged = true;
            SelleRiaActivity.firstLanguageToggle.setChecked(false);
            SelleRiaActivity.secondLanguageToggle.setChecked(false);
            if (this.activity.tipsEnabled) {
              this.activity.showTips();
            }
            if (SelleRiaActivity.inputEditText != null) {
              SelleRiaActivity.inputEditText.setHint(this.activity.getResources()
                  .getString(R.string.languageAutoRecognitionTitle));
            }
            if ((this.activity.workingMode == 111) && (!this.activity.isSpeaking) && (!this.activity.isListening))
            {
              this.activity.startButtonImage.setImageResource(R.drawable.start_btn_normal);
              // keep the start button locked for two seconds
              this.activity.buttonLocked = true;
              // SelleRiaActivity$1$1 clears buttonLocked when this fires.
              this.activity.uiHandler.postDelayed(new SelleRiaActivity$1$1(this), 2000L);
              this.activity.playSpeechAnimation(SelleRiaActivity.AnimationState.START_SPEECH);
            }
          }
        }
        else if (this.activity.workingMode == 111) {
          // Without auto-detect, mode 111 reselects the main language instead.
          this.activity.selectMainLanguage();
        }
        // translatedText is the field that the inherited TranslateTask fills with the result.
        this.activity.resultText = this.translatedText;
        PhraseInfClass localPhraseInfClass = new PhraseInfClass(this.activity.sourceText, this.activity.sourceLocale, this.activity.resultText, this.activity.targetLocale);
        // The phrase is appended to phraseHistory but inserted at index 0 of phraseList, so the
        // list shown through phraseAdapter has the newest translation first.
        this.activity.phraseHistory.add(localPhraseInfClass);
        PhraseDefClass localPhraseDefClass = new PhraseDefClass(SelleRiaActivity.fromLanguage, SelleRiaActivity.toLanguage, localPhraseInfClass);
        this.activity.phraseList.add(0, localPhraseDefClass);
        this.activity.phraseAdapter.notifyDataSetChanged();
        this.activity.refreshPhraseList();
        // Mode 222 stops after recording the phrase; every other mode tries to speak the result.
        if (this.activity.workingMode != 222)
        {
          try
          {
            // Speaking needs both a result and a TTS locale. If either is null, nothing is spoken
            // and no toast appears.
            if ((this.activity.resultText != null) && (this.activity.ttsLocale != null))
            {
              // When the target language has no TTS support, mode 111 posts hideRunnable with
              // startDetectionCaller set to PROGRAM_CALLER, the same step each catch block below
              // takes.
              if (!SelleRiaActivity.isTtsSupported(SelleRiaActivity.toLanguage, this.activity.targetLocale))
              {
                SelleRiaActivity.toast.setText(this.activity.getResources().getString(R.string.notSupportLanguage));
                SelleRiaActivity.toast.show();
                if ((this.activity.workingMode == 111) && (this.activity.isActive) && (this.activity.uiHandler != null))
                {
                  this.activity.startDetectionCaller = SelleRiaActivity.StartDetectionEngineCaller.PROGRAM_CALLER;
                  this.activity.uiHandler.post(this.activity.hideRunnable);
                }
              }
              else
              {
                // ttsPlaying is set before speak so that each catch block below can clear it when
                // speaking fails.
                this.activity.ttsPlaying = true;
                this.activity.textSpeaker.speak(this.activity.resultText, this.activity.ttsLocale);
              }
            }
          }
          catch (FileNotFoundException localFileNotFoundException)
          {
            // This handler must come before the IOException one, because FileNotFoundException is
            // a subclass; with the order swapped the code would not compile.
            SelleRiaActivity.toast.setText(this.activity.getResources().getString(R.string.errorDisconnectUSB));
            SelleRiaActivity.toast.show();
            this.activity.ttsPlaying = false;
            if ((this.activity.workingMode == 111) && (this.activity.isActive) && (this.activity.uiHandler != null))
            {
              this.activity.startDetectionCaller = SelleRiaActivity.StartDetectionEngineCaller.PROGRAM_CALLER;
              this.activity.uiHandler.post(this.activity.hideRunnable);
            }
          }
          catch (IOException localIOException)
          {
            // Any other I/O failure, like the interrupt, execution and timeout failures below,
            // shows the network error message and takes the same mode 111 step.
            SelleRiaActivity.toast.setText(this.activity.getResources().getString(R.string.errorResultNetworkError));
            SelleRiaActivity.toast.show();
            this.activity.ttsPlaying = false;
            if ((this.activity.workingMode == 111) && (this.activity.isActive) && (this.activity.uiHandler != null))
            {
              this.activity.startDetectionCaller = SelleRiaActivity.StartDetectionEngineCaller.PROGRAM_CALLER;
              this.activity.uiHandler.post(this.activity.hideRunnable);
            }
          }
          catch (InterruptedException localInterruptedException)
          {
            SelleRiaActivity.toast.setText(this.activity.getResources().getString(R.string.errorResultNetworkError));
            SelleRiaActivity.toast.show();
            this.activity.ttsPlaying = false;
            if ((this.activity.workingMode == 111) && (this.activity.isActive) && (this.activity.uiHandler != null))
            {
              this.activity.startDetectionCaller = SelleRiaActivity.StartDetectionEngineCaller.PROGRAM_CALLER;
              this.activity.uiHandler.post(this.activity.hideRunnable);
            }
          }
          catch (ExecutionException localExecutionException)
          {
            SelleRiaActivity.toast.setText(this.activity.getResources().getString(R.string.errorResultNetworkError));
            SelleRiaActivity.toast.show();
            this.activity.ttsPlaying = false;
            if ((this.activity.workingMode == 111) && (this.activity.isActive) && (this.activity.uiHandler != null))
            {
              this.activity.startDetectionCaller = SelleRiaActivity.StartDetectionEngineCaller.PROGRAM_CALLER;
              this.activity.uiHandler.post(this.activity.hideRunnable);
            }
          }
          catch (TimeoutException localTimeoutException)
          {
            SelleRiaActivity.toast.setText(this.activity.getResources().getString(R.string.errorResultNetworkError));
            SelleRiaActivity.toast.show();
            this.activity.ttsPlaying = false;
            if ((this.activity.workingMode == 111) && (this.activity.isActive) && (this.activity.uiHandler != null))
            {
              this.activity.startDetectionCaller = SelleRiaActivity.StartDetectionEngineCaller.PROGRAM_CALLER;
              this.activity.uiHandler.post(this.activity.hideRunnable);
            }
          }
        }
      }
    }
  }
  
  /**
   * Typed entry point for the task framework. A null result would throw NullPointerException when
   * it is unboxed at the if in handleResult.
   */
  @Override
  protected void onPostExecute(Object paramObject)
  {
    handleResult((Boolean)paramObject);
  }
}

/*
 * Reacts to checked-state changes of the app's toggles and switches, with one listener type whose
 * fixed branchId picks among several unrelated handlers. All of them read and write shared state
 * on SelleRiaActivity and its static fields. Branches 0 and 1 mirror each other for lang1Toggle
 * and destToggle, choosing between a fixed source language, a fixed destination language and
 * automatic detection, and keep the offline speech manager and auto recognizer in step. Branch 2
 * shows or hides the language selection sheet, branches 3 to 5 keep three mode toggles mutually
 * exclusive, branch 6 gates and persists offline mode, and any other id mirrors onto
 * autoDetectSwitch. Because setChecked fires a button's own listener whenever its state changes,
 * many steps here set off further callbacks, so flag writes must come before the setChecked calls.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import speech.SpeechAutoRecognizer;

/**
 * Holds no mutable state of its own; everything it changes lives on the activity, so instances
 * with different ids work on the same shared flags.
 */
public final class OfflineSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed at construction. 0 and 1 act on lang1Toggle and destToggle, 2 on the language sheet, 3
     * to 5 on the mode toggles and 6 on offline mode; any other value takes the default branch.
     */
    public final int branchId;
    public final SelleRiaActivity activity;

      public OfflineSwitchListener(SelleRiaActivity selleRiaActivity, int i) {
          this.branchId = i;
          this.activity = selleRiaActivity;
      }

      @Override // android.widget.CompoundButton.OnCheckedChangeListener
      public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
          // Every case ends in a return, so no branch falls through to the next; z is the new
          // checked state.
          switch (this.branchId) {
              case 0:
                  // When lang1Toggle is checked, the special states (restoring, keyboard,
                  // cancelled) are handled first and return early; only the ordinary path switches
                  // detectionMode to "lang1".
                  if (z) {
                      SelleRiaActivity selleRiaActivity = this.activity;
                      // While toggles are being restored only the button visuals change; the flag
                      // stays set until an uncheck event in branch 0 or 1 clears it.
                      if (selleRiaActivity.isRestoringToggles) {
                          SelleRiaActivity.updateLanguageButtons(selleRiaActivity, 1, true);
                          return;
                      }
                      // With isKeyboardOpen set, the buttons still show lang1 and the other toggle
                      // is cleared, but detectionMode and the recognizers are left alone. A toast
                      // is built from langNotSupportedTitle plus the languageCodeMap key whose
                      // value is language2Code.
                      if (selleRiaActivity.isKeyboardOpen) {
                          SelleRiaActivity.updateLanguageButtons(selleRiaActivity, 1, true);
                          // The flag is cleared here only when destToggle is already unchecked;
                          // otherwise the unchecking below changes destToggle's state, and an
                          // uncheck handled by branch 1 with isKeyboardOpen set is the path that
                          // clears it.
                          if (!this.activity.destToggle.isChecked()) {
                              this.activity.isKeyboardOpen = false;
                          }
                          this.activity.destToggle.setChecked(false);
                          // In this path the hint names the source language label.
                          TextView textView = SelleRiaActivity.inputEditText;
                          if (textView != null) {
                              textView.setHint(SelleRiaActivity.sourceLanguageLabel.getText().toString());
                              // An empty field is reset to two lines and empty text; then the size
                              // is set to 18 scaled pixels, since unit 2 is
                              // TypedValue.COMPLEX_UNIT_SP.
                              if (SelleRiaActivity.inputEditText.getText().toString().equals("")) {
                                  SelleRiaActivity.inputEditText.setMaxLines(2);
                                  SelleRiaActivity.inputEditText.setText("");
                              }
                              SelleRiaActivity.inputEditText.setTextSize(2, 18.0f);
                          }
                          ActivityRegistry.showToastOnUiThread(SelleRiaActivity.instance, this.activity.getResources().getString(R.string.langNotSupportedTitle) + ((String) SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, SelleRiaActivity.language2Code)));
                          return;
                      }
                      // A cancelled state outside auto play undoes the tap by putting lang1Toggle
                      // back to match detectionMode. It stays checked for "lang1" and is unchecked
                      // again for "lang2", "automatic" or any other value.
                      if (selleRiaActivity.isCancelled && !selleRiaActivity.autoPlayEnabled) {
                          if (selleRiaActivity.detectionMode.equals("lang2")) {
                              this.activity.lang1Toggle.setChecked(false);
                              return;
                          } else if (this.activity.detectionMode.equals("lang1")) {
                              this.activity.lang1Toggle.setChecked(true);
                              return;
                          } else {
                              this.activity.lang1Toggle.setChecked(false);
                              return;
                          }
                      }
                      // detectionMode is written before destToggle is unchecked, so handlers run
                      // by that setChecked already see "lang1".
                      selleRiaActivity.detectionMode = "lang1";
                      SelleRiaActivity.updateLanguageButtons(selleRiaActivity, 1, true);
                      // A manual language choice turns automatic detection off in both
                      // recognizers; either one may be null and is then skipped.
                      OfflineLanguageManager offlineLanguageManager = this.activity.offlineSpeechManager;
                      if (offlineLanguageManager != null) {
                          offlineLanguageManager.autoDetect = false;
                      }
                      SpeechAutoRecognizer speechAutoRecognizer = this.activity.autoRecognitionHelper;
                      if (speechAutoRecognizer != null) {
                          speechAutoRecognizer.enabled = false;
                      }
                      // Clearing destToggle keeps at most one fixed language selected.
                      this.activity.destToggle.setChecked(false);
                      SelleRiaActivity selleRiaActivity2 = this.activity;
                      // The spoken or shown language message is given only while the activity is
                      // active and fetchEnabled is false. The same guard applies to
                      // showTips below.
                      if (!selleRiaActivity2.firstRun && !selleRiaActivity2.fetchEnabled) {
                          SelleRiaActivity.showLanguageMessage(selleRiaActivity2, SelleRiaActivity.sourceLanguageLabel.getText().toString());
                      }
                      // Same hint and empty-field reset as the keyboard path, using the source
                      // language label.
                      TextView textView2 = SelleRiaActivity.inputEditText;
                      if (textView2 != null) {
                          textView2.setHint(SelleRiaActivity.sourceLanguageLabel.getText().toString());
                          if (SelleRiaActivity.inputEditText.getText().toString().equals("")) {
                              SelleRiaActivity.inputEditText.setMaxLines(2);
                              SelleRiaActivity.inputEditText.setText("");
                          }
                          SelleRiaActivity.inputEditText.setTextSize(2, 18.0f);
                      }
                      return;
                  }
                  // When lang1Toggle is unchecked, the restoring and keyboard flags are consumed
                  // first, one per event, before any mode change.
                  SelleRiaActivity selleRiaActivity3 = this.activity;
                  if (selleRiaActivity3.isRestoringToggles) {
                      // Dropping the flag here means a restore pass suppresses normal handling
                      // until the first uncheck in branch 0 or 1.
                      selleRiaActivity3.isRestoringToggles = false;
                      SelleRiaActivity.updateLanguageButtons(selleRiaActivity3, 1, false);
                      return;
                  } else if (selleRiaActivity3.isKeyboardOpen) {
                      // The keyboard flag is cleared and only the buttons change; detectionMode
                      // stays as it was.
                      selleRiaActivity3.isKeyboardOpen = false;
                      SelleRiaActivity.updateLanguageButtons(selleRiaActivity3, 1, false);
                      return;
                  } else if (selleRiaActivity3.isCancelled) {
                      this.activity.lang1Toggle.setChecked(true);
                      return;
                  } else {
                      SelleRiaActivity.updateLanguageButtons(this.activity, 1, false);
                      // With autoDetect on, unchecking a fixed language gives detection back to
                      // both recognizers; the mode becomes "automatic" only once destToggle is
                      // also unchecked.
                      if (this.activity.autoDetect) {
                          SelleRiaActivity selleRiaActivity4 = this.activity;
                          OfflineLanguageManager offlineLanguageManager2 = selleRiaActivity4.offlineSpeechManager;
                          if (offlineLanguageManager2 != null) {
                              offlineLanguageManager2.autoDetect = true;
                          }
                          SpeechAutoRecognizer speechAutoRecognizer2 = selleRiaActivity4.autoRecognitionHelper;
                          if (speechAutoRecognizer2 != null) {
                              speechAutoRecognizer2.enabled = true;
                          }
                          if (!selleRiaActivity4.destToggle.isChecked()) {
                              SelleRiaActivity selleRiaActivity5 = this.activity;
                              // Example: both toggles off and autoDetect true gives detectionMode
                              // "automatic" and a hint from languageAutoRecognitionTitle with the
                              // source label then the destination label. An empty field also drops
                              // to 14 sp, while a non-empty field keeps its size.
                              selleRiaActivity5.detectionMode = "automatic";
                              if (!selleRiaActivity5.firstRun && !selleRiaActivity5.fetchEnabled) {
                                  SelleRiaActivity.showTips(selleRiaActivity5);
                              }
                              TextView textView3 = SelleRiaActivity.inputEditText;
                              if (textView3 != null) {
                                  textView3.setHint(this.activity.getResources().getString(R.string.languageAutoRecognitionTitle, SelleRiaActivity.sourceLanguageLabel.getText().toString(), SelleRiaActivity.destLanguageLabel.getText().toString()));
                                  if (SelleRiaActivity.inputEditText.getText().toString().equals("")) {
                                      SelleRiaActivity.inputEditText.setTextSize(2, 14.0f);
                                      return;
                                  }
                                  return;
                              }
                              return;
                          }
                          return;
                      }
                      // Without autoDetect both toggles cannot end up off. If destToggle is
                      // unchecked too, lang1Toggle is forced back on and "lang1" restored with
                      // detection disabled; if destToggle is checked, the uncheck stands.
                      if (!this.activity.destToggle.isChecked()) {
                          this.activity.lang1Toggle.setChecked(true);
                          SelleRiaActivity selleRiaActivity6 = this.activity;
                          selleRiaActivity6.detectionMode = "lang1";
                          SelleRiaActivity.updateLanguageButtons(selleRiaActivity6, 1, true);
                          SelleRiaActivity selleRiaActivity7 = this.activity;
                          OfflineLanguageManager offlineLanguageManager3 = selleRiaActivity7.offlineSpeechManager;
                          if (offlineLanguageManager3 != null) {
                              offlineLanguageManager3.autoDetect = false;
                          }
                          SpeechAutoRecognizer speechAutoRecognizer3 = selleRiaActivity7.autoRecognitionHelper;
                          if (speechAutoRecognizer3 != null) {
                              speechAutoRecognizer3.enabled = false;
                              return;
                          }
                          return;
                      }
                      return;
                  }
              // Mirror of branch 0 with the roles swapped: destToggle, destLanguageLabel, mode
              // "lang2", button index 2, and language1Code in the toast.
              case 1:
                  if (z) {
                      SelleRiaActivity selleRiaActivity8 = this.activity;
                      if (selleRiaActivity8.isRestoringToggles) {
                          SelleRiaActivity.updateLanguageButtons(selleRiaActivity8, 2, true);
                          return;
                      }
                      if (selleRiaActivity8.isKeyboardOpen) {
                          SelleRiaActivity.updateLanguageButtons(selleRiaActivity8, 2, true);
                          // As in branch 0, the keyboard flag is cleared here only if lang1Toggle
                          // is already off; otherwise an uncheck handled by branch 0 is the path
                          // that clears it.
                          if (!this.activity.lang1Toggle.isChecked()) {
                              this.activity.isKeyboardOpen = false;
                          }
                          this.activity.lang1Toggle.setChecked(false);
                          TextView textView4 = SelleRiaActivity.inputEditText;
                          if (textView4 != null) {
                              textView4.setHint(SelleRiaActivity.destLanguageLabel.getText().toString());
                              if (SelleRiaActivity.inputEditText.getText().toString().equals("")) {
                                  SelleRiaActivity.inputEditText.setMaxLines(2);
                                  SelleRiaActivity.inputEditText.setText("");
                              }
                              SelleRiaActivity.inputEditText.setTextSize(2, 18.0f);
                          }
                          ActivityRegistry.showToastOnUiThread(SelleRiaActivity.instance, this.activity.getResources().getString(R.string.langNotSupportedTitle) + ((String) SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, SelleRiaActivity.language1Code)));
                          return;
                      }
                      // A cancelled tap outside auto play leaves destToggle checked only if
                      // detectionMode is "lang2"; otherwise it is unchecked again.
                      if (selleRiaActivity8.isCancelled && !selleRiaActivity8.autoPlayEnabled) {
                          if (selleRiaActivity8.detectionMode.equals("lang1")) {
                              this.activity.destToggle.setChecked(false);
                              return;
                          } else if (this.activity.detectionMode.equals("lang2")) {
                              this.activity.destToggle.setChecked(true);
                              return;
                          } else {
                              this.activity.destToggle.setChecked(false);
                              return;
                          }
                      }
                      // Set before lang1Toggle is unchecked, so any handler that call triggers
                      // sees "lang2".
                      selleRiaActivity8.detectionMode = "lang2";
                      SelleRiaActivity.updateLanguageButtons(selleRiaActivity8, 2, true);
                      OfflineLanguageManager offlineLanguageManager4 = this.activity.offlineSpeechManager;
                      if (offlineLanguageManager4 != null) {
                          offlineLanguageManager4.autoDetect = false;
                      }
                      SpeechAutoRecognizer speechAutoRecognizer4 = this.activity.autoRecognitionHelper;
                      if (speechAutoRecognizer4 != null) {
                          speechAutoRecognizer4.enabled = false;
                      }
                      this.activity.lang1Toggle.setChecked(false);
                      SelleRiaActivity selleRiaActivity9 = this.activity;
                      if (!selleRiaActivity9.firstRun && !selleRiaActivity9.fetchEnabled) {
                          SelleRiaActivity.showLanguageMessage(selleRiaActivity9, SelleRiaActivity.destLanguageLabel.getText().toString());
                      }
                      TextView textView5 = SelleRiaActivity.inputEditText;
                      if (textView5 != null) {
                          textView5.setHint(SelleRiaActivity.destLanguageLabel.getText().toString());
                          if (SelleRiaActivity.inputEditText.getText().toString().equals("")) {
                              SelleRiaActivity.inputEditText.setMaxLines(2);
                              SelleRiaActivity.inputEditText.setText("");
                          }
                          SelleRiaActivity.inputEditText.setTextSize(2, 18.0f);
                      }
                      return;
                  }
                  SelleRiaActivity selleRiaActivity10 = this.activity;
                  if (selleRiaActivity10.isRestoringToggles) {
                      selleRiaActivity10.isRestoringToggles = false;
                      SelleRiaActivity.updateLanguageButtons(selleRiaActivity10, 2, false);
                      return;
                  } else if (selleRiaActivity10.isKeyboardOpen) {
                      selleRiaActivity10.isKeyboardOpen = false;
                      SelleRiaActivity.updateLanguageButtons(selleRiaActivity10, 2, false);
                      return;
                  } else if (selleRiaActivity10.isCancelled) {
                      this.activity.destToggle.setChecked(true);
                      return;
                  } else {
                      SelleRiaActivity.updateLanguageButtons(this.activity, 2, false);
                      // Same hand-back to automatic detection as branch 0; the mode and hint
                      // switch only if lang1Toggle is off as well.
                      if (this.activity.autoDetect) {
                          SelleRiaActivity selleRiaActivity11 = this.activity;
                          OfflineLanguageManager offlineLanguageManager5 = selleRiaActivity11.offlineSpeechManager;
                          if (offlineLanguageManager5 != null) {
                              offlineLanguageManager5.autoDetect = true;
                          }
                          SpeechAutoRecognizer speechAutoRecognizer5 = selleRiaActivity11.autoRecognitionHelper;
                          if (speechAutoRecognizer5 != null) {
                              speechAutoRecognizer5.enabled = true;
                          }
                          if (!selleRiaActivity11.lang1Toggle.isChecked()) {
                              SelleRiaActivity selleRiaActivity12 = this.activity;
                              selleRiaActivity12.detectionMode = "automatic";
                              if (!selleRiaActivity12.firstRun && !selleRiaActivity12.fetchEnabled) {
                                  SelleRiaActivity.showTips(selleRiaActivity12);
                              }
                              TextView textView6 = SelleRiaActivity.inputEditText;
                              if (textView6 != null) {
                                  textView6.setHint(this.activity.getResources().getString(R.string.languageAutoRecognitionTitle, SelleRiaActivity.sourceLanguageLabel.getText().toString(), SelleRiaActivity.destLanguageLabel.getText().toString()));
                                  if (SelleRiaActivity.inputEditText.getText().toString().equals("")) {
                                      SelleRiaActivity.inputEditText.setTextSize(2, 14.0f);
                                      return;
                                  }
                                  return;
                              }
                              return;
                          }
                          return;
                      }
                      // Without autoDetect, if lang1Toggle is also off, destToggle is forced back
                      // on so that one fixed language stays selected.
                      if (!this.activity.lang1Toggle.isChecked()) {
                          this.activity.destToggle.setChecked(true);
                          SelleRiaActivity selleRiaActivity13 = this.activity;
                          selleRiaActivity13.detectionMode = "lang2";
                          SelleRiaActivity.updateLanguageButtons(selleRiaActivity13, 2, true);
                          SelleRiaActivity selleRiaActivity14 = this.activity;
                          OfflineLanguageManager offlineLanguageManager6 = selleRiaActivity14.offlineSpeechManager;
                          if (offlineLanguageManager6 != null) {
                              offlineLanguageManager6.autoDetect = false;
                          }
                          SpeechAutoRecognizer speechAutoRecognizer6 = selleRiaActivity14.autoRecognitionHelper;
                          if (speechAutoRecognizer6 != null) {
                              speechAutoRecognizer6.enabled = false;
                              return;
                          }
                          return;
                      }
                      return;
                  }
              // Language sheet toggle. The soft keyboard is hidden on every change using
              // inputEditText's window token, so inputEditText must be set before this branch
              // runs.
              case 2:
                  SelleRiaActivity selleRiaActivity15 = this.activity;
                  InputMethodManager inputMethodManager = (InputMethodManager) selleRiaActivity15.getSystemService("input_method");
                  inputMethodManager.hideSoftInputFromWindow(SelleRiaActivity.inputEditText.getWindowToken(), 0);
                  // isDetectionSetup is set on both check and uncheck.
                  selleRiaActivity15.isDetectionSetup = true;
                  if (z) {
                      // Checking scrolls to the top, moves the top sheet to state 3, greys
                      // languageSelectFrame and starts the swipe hint.
                      selleRiaActivity15.scrollView.scrollTo(0, 0);
                      // The help flag is cleared before posting, so the delayed TaskRunnable
                      // (1000 ms) is queued once per shown help. Nothing is queued when handler is
                      // null.
                      if (selleRiaActivity15.isHelpShown) {
                          selleRiaActivity15.isHelpShown = false;
                          Handler handler = selleRiaActivity15.handler;
                          if (handler != null) {
                              handler.postDelayed(new TaskRunnable(this, 27), 1000L);
                          }
                      }
                      selleRiaActivity15.topSheetBehavior.setState(3);
                      selleRiaActivity15.languageSelectFrame.setBackground(selleRiaActivity15.getResources().getDrawable(R.color.grey2));
                      // The animation starts only when both imageView and fadeAnim exist.
                      // swipeText and imageView become visible only when swipeText exists too, but
                      // the animation is started either way.
                      if (selleRiaActivity15.imageView != null && selleRiaActivity15.fadeAnim != null) {
                          View view = selleRiaActivity15.swipeText;
                          if (view != null) {
                              view.setVisibility(View.VISIBLE);
                              selleRiaActivity15.imageView.setVisibility(View.VISIBLE);
                          }
                          selleRiaActivity15.imageView.startAnimation(selleRiaActivity15.fadeAnim);
                          return;
                      }
                      return;
                  }
                  // The animation is cleared so the hidden image stops animating.
                  if (selleRiaActivity15.imageView != null) {
                      if (selleRiaActivity15.swipeText != null) {
                          selleRiaActivity15.swipeText.setVisibility(View.GONE);
                      }
                      selleRiaActivity15.imageView.setVisibility(View.GONE);
                      selleRiaActivity15.imageView.clearAnimation();
                  }
                  // Unchecking hides the swipe hint and moves the top sheet to state 5, where
                  // checking used state 3.
                  selleRiaActivity15.topSheetBehavior.setState(5);
                  return;
              // Mode toggles: branches 3, 4 and 5 store 111, 333 and 222 in modeSelection and
              // uncheck the other two of lang1VoiceToggle, autoPlayToggle and conversationToggle,
              // so only one mode stays checked.
              case 3:
                  if (z) {
                      SelleRiaActivity selleRiaActivity16 = this.activity;
                      // The analytics event is logged only while isOnResume is false.
                      if (!selleRiaActivity16.isOnResume) {
                          Bundle bundle = new Bundle();
                          bundle.putString("fb_event_field", "fb_click_events");
                          bundle.putString("fb_market_type_field", "GOOGLE");
                          selleRiaActivity16.analytics.logEvent(bundle, "EVENT_DIALOGUE_MODE_SELECTED");
                      }
                      this.activity.getClass();
                      SelleRiaActivity selleRiaActivity17 = this.activity;
                      // modeSelection is written before the other two toggles are unchecked, so
                      // their unchecked paths find a value other than their own and don't force
                      // themselves back on.
                      selleRiaActivity17.modeSelection = 111;
                      selleRiaActivity17.autoPlayToggle.setChecked(false);
                      this.activity.conversationToggle.setChecked(false);
                      SelleRiaActivity selleRiaActivity18 = this.activity;
                      // The help text is shown only when neither isOnResume nor firstRun is set.
                      if (!selleRiaActivity18.isOnResume && !selleRiaActivity18.firstRun) {
                          com.google.android.gms.internal.measurement.v5_2.v(this.activity, R.string.help_DialogModeDescription, SelleRiaActivity.instance);
                      }
                  } else {
                      SelleRiaActivity selleRiaActivity19 = this.activity;
                      // Unchecking the selected mode is undone: with modeSelection still 111,
                      // lang1VoiceToggle is checked again. If another mode was just chosen,
                      // modeSelection already differs and the uncheck stands.
                      if (selleRiaActivity19.modeSelection == 111) {
                          selleRiaActivity19.lang1VoiceToggle.setChecked(true);
                          SelleRiaActivity selleRiaActivity20 = this.activity;
                          if (!selleRiaActivity20.isOnResume && !selleRiaActivity20.firstRun) {
                              com.google.android.gms.internal.measurement.v5_2.v(this.activity, R.string.help_DialogModeDescription, SelleRiaActivity.instance);
                          }
                      }
                  }
                  // isOnResume is cleared at the end of every change here, so it holds back
                  // logging and help only until the first callback reaches this point.
                  this.activity.isOnResume = false;
                  return;
              // Same pattern with modeSelection 333: autoPlayToggle is the toggle restored on
              // uncheck, with the translate-and-listen help text.
              case 4:
                  if (z) {
                      SelleRiaActivity selleRiaActivity21 = this.activity;
                      if (!selleRiaActivity21.isOnResume) {
                          Bundle bundle2 = new Bundle();
                          bundle2.putString("fb_event_field", "fb_click_events");
                          bundle2.putString("fb_market_type_field", "GOOGLE");
                          selleRiaActivity21.analytics.logEvent(bundle2, "EVENT_SPEAKANDLISTEN_MODE_SELECTED");
                      }
                      SelleRiaActivity selleRiaActivity22 = this.activity;
                      selleRiaActivity22.modeSelection = 333;
                      selleRiaActivity22.lang1VoiceToggle.setChecked(false);
                      this.activity.conversationToggle.setChecked(false);
                      SelleRiaActivity selleRiaActivity23 = this.activity;
                      if (!selleRiaActivity23.isOnResume && !selleRiaActivity23.firstRun) {
                          com.google.android.gms.internal.measurement.v5_2.v(this.activity, R.string.help_TranslateAndListenDescription, SelleRiaActivity.instance);
                      }
                  } else {
                      SelleRiaActivity selleRiaActivity24 = this.activity;
                      if (selleRiaActivity24.modeSelection == 333) {
                          selleRiaActivity24.autoPlayToggle.setChecked(true);
                          SelleRiaActivity selleRiaActivity25 = this.activity;
                          if (!selleRiaActivity25.isOnResume && !selleRiaActivity25.firstRun) {
                              com.google.android.gms.internal.measurement.v5_2.v(this.activity, R.string.help_TranslateAndListenDescription, SelleRiaActivity.instance);
                          }
                      }
                  }
                  this.activity.isOnResume = false;
                  return;
              // Same pattern with modeSelection 222: conversationToggle is the toggle restored on
              // uncheck, with the translate help text.
              case 5:
                  if (z) {
                      SelleRiaActivity selleRiaActivity26 = this.activity;
                      if (!selleRiaActivity26.isOnResume) {
                          Bundle bundle3 = new Bundle();
                          bundle3.putString("fb_event_field", "fb_click_events");
                          bundle3.putString("fb_market_type_field", "GOOGLE");
                          selleRiaActivity26.analytics.logEvent(bundle3, "EVENT_SPEAKANDTRANSLATE_MODE_SELECTED");
                      }
                      SelleRiaActivity selleRiaActivity27 = this.activity;
                      selleRiaActivity27.modeSelection = 222;
                      selleRiaActivity27.lang1VoiceToggle.setChecked(false);
                      this.activity.autoPlayToggle.setChecked(false);
                      SelleRiaActivity selleRiaActivity28 = this.activity;
                      if (!selleRiaActivity28.isOnResume && !selleRiaActivity28.firstRun) {
                          com.google.android.gms.internal.measurement.v5_2.v(this.activity, R.string.help_TranslateDescription, SelleRiaActivity.instance);
                      }
                  } else {
                      SelleRiaActivity selleRiaActivity29 = this.activity;
                      if (selleRiaActivity29.modeSelection == 222) {
                          selleRiaActivity29.conversationToggle.setChecked(true);
                          SelleRiaActivity selleRiaActivity30 = this.activity;
                          if (!selleRiaActivity30.isOnResume && !selleRiaActivity30.firstRun) {
                              com.google.android.gms.internal.measurement.v5_2.v(this.activity, R.string.help_TranslateDescription, SelleRiaActivity.instance);
                          }
                      }
                  }
                  this.activity.isOnResume = false;
                  return;
              // Offline mode switch; every path leaves compoundButton and offlineModeSwitch with
              // the same checked state.
              case 6:
                  SelleRiaActivity selleRiaActivity31 = this.activity;
                  // isAdLoaded is reset on every change, before any early return.
                  selleRiaActivity31.isAdLoaded = false;
                  OfflineDownloadDialog offlineDownloadDialog = (OfflineDownloadDialog) selleRiaActivity31.getSupportFragmentManager().findFragmentByTag("OfflineDownloadFragmentDialog");
                  // While the offline download dialog fragment is present, the change is reverted
                  // on both switches and nothing is saved, so preferences and isOfflineModeEnabled
                  // keep their old values.
                  if (offlineDownloadDialog != null) {
                      boolean z2 = !z;
                      compoundButton.setChecked(z2);
                      this.activity.offlineModeSwitch.setChecked(z2);
                      return;
                  }
                  // offlineModeSwitch follows the new state before the checks below, which may
                  // still turn it off.
                  this.activity.offlineModeSwitch.setChecked(z);
                  if (z) {
                      int offlineModelFlags = SelleRiaActivity.getOfflineModelFlags(SelleRiaActivity.language1Code);
                      int offlineModelFlags2 = SelleRiaActivity.getOfflineModelFlags(SelleRiaActivity.language2Code);
                      // Enabling needs getOfflineModelFlags to return zero for both language
                      // codes. Example: 0 for language1Code and any non-zero value for
                      // language2Code shows the wait warning, turns both switches off and saves
                      // nothing.
                      if (offlineModelFlags != 0 || offlineModelFlags2 != 0) {
                          ActivityRegistry.showToastOnUiThread(SelleRiaActivity.instance, this.activity.getResources().getString(R.string.offlineTranlationWaitModelDownloadProcessWarningTitle));
                          compoundButton.setChecked(false);
                          this.activity.offlineModeSwitch.setChecked(false);
                          return;
                      } else if (!OfflineLanguageManager.isReady()) {
                          ActivityRegistry.showToastOnUiThread(SelleRiaActivity.instance, this.activity.getResources().getString(R.string.offlineSpeechRecognitionWarningTitle1));
                          compoundButton.setChecked(false);
                          this.activity.offlineModeSwitch.setChecked(false);
                          return;
                      }
                  }
                  // The permission result replaces z, so the value saved below follows the
                  // permission outcome rather than the switch.
                  if (z) {
                      // A refused permission stores the offline mode as disabled
                      z = SelleRiaActivity.checkPermissions(this.activity, 31);
                      if (!z) {
                          ((DrawerLayout) this.activity.findViewById(R.id.drawer_layout)).closeDrawers();
                          compoundButton.setChecked(false);
                          this.activity.offlineModeSwitch.setChecked(false);
                          SelleRiaActivity selleRiaActivity32 = this.activity;
                          Handler handler2 = selleRiaActivity32.handler;
                          // Removing before posting keeps only one pending offlineCheckRunnable,
                          // which runs 2000 ms later; without a handler or runnable nothing is
                          // scheduled.
                          if (handler2 != null && selleRiaActivity32.offlineCheckRunnable != null) {
                              handler2.removeCallbacks(selleRiaActivity32.offlineCheckRunnable);
                              SelleRiaActivity selleRiaActivity33 = this.activity;
                              selleRiaActivity33.handler.postDelayed(selleRiaActivity33.offlineCheckRunnable, 2000L);
                          }
                      }
                  } else {
                      // Disabling cancels any pending offlineCheckRunnable.
                      SelleRiaActivity selleRiaActivity34 = this.activity;
                      Handler handler3 = selleRiaActivity34.handler;
                      if (handler3 != null && selleRiaActivity34.offlineCheckRunnable != null) {
                          handler3.removeCallbacks(selleRiaActivity34.offlineCheckRunnable);
                      }
                  }
                  // Reached only when no early return fired. apply updates the in-memory
                  // preferences at once and writes to disk in the background, and the static flag
                  // is updated right after.
                  SharedPreferences.Editor edit = SelleRiaActivity.preferences.edit();
                  edit.putBoolean("IS_OFFLINE_MODE_ENABLED", z);
                  edit.apply();
                  SelleRiaActivity.isOfflineModeEnabled = z;
                  return;
              // Any branchId outside 0 to 6 copies the new state onto autoDetectSwitch when it
              // exists, and does nothing when it is null.
              default:
                  SwitchCompat switchCompat = this.activity.autoDetectSwitch;
                  if (switchCompat != null) {
                      switchCompat.setChecked(z);
                      return;
                  }
                  return;
          }
      }
}

/*
 * Handles the end of a translation task that never speaks the result. Unless the task was
 * cancelled, it un-checks translateToggle and unlocks orientation. It then shows a translateError
 * toast for a true result, or else stores the translation as a phrase.
 */
package com.selleria.SpeakAndTranslateFree.main;

import com.selleria.SpeakAndTranslateFree.R;

class SelleRiaActivity$38
  extends SelleRiaActivity.TranslateTask
{
  final SelleRiaActivity activity;

  SelleRiaActivity$38(SelleRiaActivity activity)
  {
    activity.super();
    this.activity = activity;
  }

  protected void handleResult(Boolean paramBoolean)
  {
    // Calls TranslateTask's version, not the override below, so there is no recursion.
    super.onPostExecute(paramBoolean);
    // Unlike SelleRiaActivity$1, orientation is unlocked only when the task was not
    // cancelled.
    if (!isCancelled())
    {
      this.activity.translateToggle.setChecked(false);
      this.activity.unlockOrientation();
      if (paramBoolean)
      {
        SelleRiaActivity.toast.setText(this.activity.getResources().getString(R.string.translateError));
        SelleRiaActivity.toast.show();
      }
      else
      {
        this.activity.resultText = this.translatedText;
        PhraseInfClass localPhraseInfClass = new PhraseInfClass(this.activity.sourceText, this.activity.sourceLocale, this.activity.resultText, this.activity.targetLocale);
        this.activity.phraseHistory.add(localPhraseInfClass);
        PhraseDefClass localPhraseDefClass = new PhraseDefClass(SelleRiaActivity.fromLanguage, SelleRiaActivity.toLanguage, localPhraseInfClass);
        // Inserting at index 0 keeps the newest phrase at the top of the shown list, while
        // phraseHistory grows at its end.
        this.activity.phraseList.add(0, localPhraseDefClass);
        this.activity.phraseAdapter.notifyDataSetChanged();
        this.activity.refreshPhraseList();
      }
    }
  }
  
  /**
   * Casts the framework's result and delegates; a null result would fail on unboxing.
   */
  @Override
  protected void onPostExecute(Object paramObject)
  {
    handleResult((Boolean)paramObject);
  }
}

/*
 * Handles the end of a translation task. The superclass step always runs, and a cancelled task
 * then returns before any UI change. Otherwise the toggle and orientation are released, and the
 * result either raises an error toast or is stored as a phrase.
 */
package com.selleria.SpeakAndTranslateFree.main;

import com.selleria.SpeakAndTranslateFree.R;

/**
 * Same flow as SelleRiaActivity$38, written with an early return.
 */
class SelleRiaActivity$39
  extends SelleRiaActivity.TranslateTask
{
  final SelleRiaActivity activity;

  SelleRiaActivity$39(SelleRiaActivity activity)
  {
    activity.super();
    this.activity = activity;
  }

  protected void handleResult(Boolean paramBoolean)
  {
    super.onPostExecute(paramBoolean);
    // Returning here also leaves orientation locked for a cancelled task.
    if (isCancelled()) {
      return;
    }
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
      // Index 0 puts the new phrase first in the adapter's list.
      this.activity.phraseList.add(0, localPhraseDefClass);
      this.activity.phraseAdapter.notifyDataSetChanged();
      this.activity.refreshPhraseList();
    }
  }
  
  @Override
  protected void onPostExecute(Object paramObject)
  {
    handleResult((Boolean)paramObject);
  }
}

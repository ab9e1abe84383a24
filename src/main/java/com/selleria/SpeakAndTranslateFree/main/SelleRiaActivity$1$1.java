/*
 * Runnable that SelleRiaActivity$1 posts with a delay; it clears the activity's buttonLocked flag
 * when run.
 */
package com.selleria.SpeakAndTranslateFree.main;

class SelleRiaActivity$1$1
  implements Runnable
{
  final SelleRiaActivity$1 task;

  SelleRiaActivity$1$1(SelleRiaActivity$1 task)
  {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    this.task.activity.buttonLocked = false;
  }
}

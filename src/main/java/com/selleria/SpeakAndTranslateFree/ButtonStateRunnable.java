/*
 * Ends a progress display on the language screen by hiding destProgress and showing firstLangIcon
 * in its place, reaching both views through holder.owner.owner.activity.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

public final class ButtonStateRunnable implements Runnable {
   public final DelayedActionTask holder;
   public final int mode;

   public ButtonStateRunnable(DelayedActionTask holder, int mode) {
      super();
      this.mode = mode;
      this.holder = holder;
   }

   @Override
   public final void run() {
      // Both modes hide the progress view and show the icon; mode 0 sets the download icon, any
      // other the delete icon.
      switch(this.mode) {
         case 0:
            // Each link in holder.owner.owner.activity is read when the runnable executes, so all
            // of them must still be non-null at that moment.
            this.holder.owner.owner.activity.destProgress.setVisibility(View.GONE);
            this.holder.owner.owner.activity.firstLangIcon.setVisibility(View.VISIBLE);
            this.holder.owner.owner.activity.firstLangIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
            break;
         // Any mode but 0 lands here.
         default:
            this.holder.owner.owner.activity.destProgress.setVisibility(View.GONE);
            this.holder.owner.owner.activity.firstLangIcon.setVisibility(View.VISIBLE);
            this.holder.owner.owner.activity.firstLangIcon.setImageResource(R.drawable.ic_delete_white_24dp);
            break;
      }
   }
}

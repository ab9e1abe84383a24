package com.selleria.SpeakAndTranslateFree;

public final class ButtonStateRunnable implements Runnable {
   public final OkClickListener holder;
   public final int mode;

   public ButtonStateRunnable(OkClickListener holder, int mode) {
      super();
      this.mode = mode;
      this.holder = holder;
   }

   @Override
   public final void run() {
      // Both modes hide the progress view and show the icon; mode 0 sets the download icon, any
      // other the delete icon. Visibility 8 is View.GONE and 0 View.VISIBLE.
      switch(this.mode) {
         case 0:
            this.holder.owner.activity.host.destProgress.setVisibility(8);
            this.holder.owner.activity.host.firstLangIcon.setVisibility(0);
            this.holder.owner.activity.host.firstLangIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
            break;
         default:
            this.holder.owner.activity.host.destProgress.setVisibility(8);
            this.holder.owner.activity.host.firstLangIcon.setVisibility(0);
            this.holder.owner.activity.host.firstLangIcon.setImageResource(R.drawable.ic_delete_white_24dp);
            break;
      }
   }
}

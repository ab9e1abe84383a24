/*
 * A RelativeLayout that passes every touch heading to its children through a TouchTracker first,
 * unless blocking is set, and never takes the touch for itself.
 */
package app.task;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import adsutil.TouchTracker;

public final class TouchInterceptLayout extends RelativeLayout {
   /**
    * While true, touches are not passed to the tracker.
    */
   public boolean blocking;
   public final TouchTracker touchHandler;

   public TouchInterceptLayout(Activity activity, String label, String detail, String source) {
      super(activity);
      // The tracker receives the label, detail and source strings before any touch can arrive.
      TouchTracker tracker = new TouchTracker(activity);
      tracker.label = label;
      this.touchHandler = tracker;
      this.touchHandler.detail = detail;
      this.touchHandler.source = source;
   }

   // Lets the tracker observe touches without consuming them
   @Override
   public final boolean onInterceptTouchEvent(MotionEvent event) {
      if(!this.blocking) {
         this.touchHandler.handleTouch(event);
      }

      return false;
   }
}

/*
 * Turns a task's outcome into a Boolean for a ResultListener2: a failure reports FALSE, and a
 * success passes the task's own Boolean result through.
 */
package com.selleria.SpeakAndTranslateFree;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

public final class TaskResultListener implements OnFailureListener, OnSuccessListener {

   /**
    * The constructor accepts an ActivityCallbackHub, which is stored as ResultListener2; when it
    * is null, both outcomes are dropped.
    */
   public final ResultListener2 listener;

   public TaskResultListener(ActivityCallbackHub activityCallbackHub) {
      this.listener = activityCallbackHub;
   }

   @Override
   public final void onFailure(Exception exc) {
      ResultListener2 resultListener2 = this.listener;
      if (resultListener2 != null) {
         resultListener2.onResult(Boolean.FALSE);
      }
   }

   @Override
   public final void onSuccess(Object obj) {
      // The success value has to be a Boolean; a null result passes the cast and reaches the
      // listener as null.
      Boolean bool = (Boolean) obj;
      ResultListener2 resultListener2 = this.listener;
      if (resultListener2 != null) {
         resultListener2.onResult(bool);
      }
   }
}

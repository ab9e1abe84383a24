/*
 * Runs a deferred billing connection start, picked by kind: both handled kinds reach an IapHelper,
 * one through a BillingConnectionListener and one through an AdRequestConfig's target, and start
 * its connection with the helper's own context.
 */
package app.task;

import android.content.Context;

import billing.BillingConnectionListener;
import billing.IapHelper;
import config.AdRequestConfig;

public final class DispatchTask implements Runnable {
   public final int kind;
   public final Object payload;

   /**
    * kind selects the branch in run().
    */
   public DispatchTask(Object payload, int kind) {
      this.kind = kind;
      this.payload = payload;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object payload = this.payload;
      // Kinds other than 12 and 13 fall through and do nothing.
      switch(kind) {
      case 12:
         IapHelper iapHelper = ((BillingConnectionListener)payload).manager;
         Context appContext = iapHelper.context;
         // A null context skips the connection attempt without any error or log.
         if(appContext != null) {
            iapHelper.startConnection(appContext);
            return;
         }

         return;
      case 13:
         IapHelper connectionHelper = (IapHelper)((AdRequestConfig)payload).target;
         Context helperContext = connectionHelper.context;
         if(helperContext != null) {
            connectionHelper.startConnection(helperContext);
            return;
         }

         return;
      }
   }
}

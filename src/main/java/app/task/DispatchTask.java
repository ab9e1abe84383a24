package app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.core.impl.y_2;

import executor.TaskExecutor;

import com.google.android.gms.internal.measurement.b9;
import com.google.android.gms.internal.measurement.c9_2;
import com.google.android.gms.internal.mlkit_vision_common.x8_2;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import measurement.BackgroundEvent;
import app.measurement.SharedHelper;
import measurement.SessionManager;
import measurement.MeasurementPrefs;
import app.measurement.CallbackHolder;
import measurement.ListAdapterHolder;
import measurement.PhraseListAdapter;
import measurement.MeasurementService;
import measurement.MeasurementLogger;
import measurement.ScheduledTask;

import elnoRix.CropCameraXActivity;

import adsutil.PendingCallback;
import adsutil.BackgroundTask;

import analytics.AnalyticsLogger;
import appset.AppSetIdStore;
import billing.BillingConnectionListener;
import billing.IapHelper;
import camera.CameraHandle;
import config.AdRequestConfig;
import app.core.DispatchingCallback;
import events.EventHandler;
import listeners.WaitListener;
import rpc.PendingRpc;
import threads.ThreadFlagHolder;

/**
 * Runs one of several unrelated actions chosen by kind; payload must be the type that branch casts
 * to, or run() throws ClassCastException.
 */
public final class DispatchTask implements Runnable {
   public final int kind;
   public final Object payload;

   /**
    * kind selects the branch in run(); a kind above 14 falls to the default branch, which treats
    * payload as a CropCameraXActivity.
    */
   public DispatchTask(Object payload, int kind) {
      this.kind = kind;
      this.payload = payload;
   }

   /**
    * An AppSetIdStore always gets kind 4, the expiry check.
    */
   public DispatchTask(AppSetIdStore store) {
      this.kind = 4;
      this.payload = store;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object payload = this.payload;
      switch(kind) {
      case 0:
         ((OverlayController)payload).refresh();
         return;
      case 1:
         BackgroundTask backgroundTask = (BackgroundTask)payload;
         Thread.currentThread();
         backgroundTask.execute();
         return;
      case 2:
         ((PendingCallback)payload).deliver();
         return;
      case 3:
         // The warning is logged only when trySetException returns true; a false result is silent.
         if(((PendingRpc)payload).trySetException(new IOException("TIMEOUT"))) {
            Log.w("Rpc", "No response");
         }

         return;
      case 4:
         AppSetIdStore store = (AppSetIdStore)payload;
         SharedPreferences storagePrefs = store.context.getSharedPreferences("app_set_id_storage", 0);
         long lastUsed = storagePrefs.getLong("app_set_id_last_used_time", -1L);
         long expiry;
         if(lastUsed != -1L) {
            // 33696000000 ms is 390 days (390 × 86400000), so an ID last used at time T is dropped
            // once the clock passes T plus 390 days.
            expiry = lastUsed + 33696000000L;
         } else {
            // With no stored time, -1 stays as expiry and the ID is never cleared here.
            expiry = -1L;
         }

         // Drop the stored app set ID once it has gone unused for too long
         if(expiry != -1L && System.currentTimeMillis() > expiry) {
            Context context = store.context;
            // A failed removal of the ID is only logged; the last-used time is still removed
            // afterwards.
            if(!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id").commit()) {
               String packageName = String.valueOf(context.getPackageName());
               String message;
               if(packageName.length() != 0) {
                  message = "Failed to clear app set ID generated for App ".concat(packageName);
               } else {
                  message = new String("Failed to clear app set ID generated for App ");
               }

               Log.e("AppSet", message);
            }

            if(!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
               String timePackageName = String.valueOf(context.getPackageName());
               String timeMessage;
               if(timePackageName.length() != 0) {
                  timeMessage = "Failed to clear app set ID last used time for App ".concat(timePackageName);
               } else {
                  timeMessage = new String("Failed to clear app set ID last used time for App ");
               }

               Log.e("AppSet", timeMessage);
               return;
            }
         }

         return;
      case 5:
         SharedHelper helper = ((BackgroundEvent)payload).tracker;
         long timestampMillis = ((BackgroundEvent)payload).timestampMillis;
         ((SessionManager)helper.payload).checkOnWorkerThread();
         MeasurementLogger logger = ((MeasurementService)((SessionManager)helper.payload).service).logger;
         MeasurementService.checkLogger(logger);
         logger.infoLog.log("Application going to the background");
         MeasurementPrefs measurementPrefs = ((MeasurementService)((SessionManager)helper.payload).service).prefs;
         MeasurementService.checkPrefs(measurementPrefs);
         // The backgrounded flag is stored in prefs and on the session before any timer or event
         // work.
         measurementPrefs.appBackgrounded.set(true);
         SessionManager session = (SessionManager)helper.payload;
         session.checkOnWorkerThread();
         session.backgrounded = true;
         // With the session timer enabled, its pending task is cancelled before the session is
         // recorded with elapsedMillis.
         if(!((MeasurementService)((SessionManager)helper.payload).service).config.isSessionTimerDisabled()) {
            ((ScheduledTask)((SessionManager)helper.payload).sessionTimer.pendingTask).cancel();
            ((SessionManager)helper.payload).sessionTimer.recordSession(((BackgroundEvent)payload).elapsedMillis, false, false);
         }

         ((c9_2)b9.c.b.zza()).getClass();
         // With this flag on, only the timestamp is logged and the "_ab" event below is skipped;
         // the two outcomes never both happen.
         if(((MeasurementService)((SessionManager)helper.payload).service).config.isEnabled(null, PhraseListAdapter.backgroundTimestampFlag)) {
            MeasurementLogger backgroundLogger = ((MeasurementService)((SessionManager)helper.payload).service).logger;
            MeasurementService.checkLogger(backgroundLogger);
            backgroundLogger.verboseLog.logValue(Long.valueOf(timestampMillis), "Application backgrounded at: timestamp_millis");
            return;
         }

         ListAdapterHolder events = ((MeasurementService)((SessionManager)helper.payload).service).events;
         MeasurementService.checkEvents(events);
         events.logEvent(timestampMillis, new Bundle(), "auto", "_ab");
         return;
      case 6:
         View view = (View)payload;
         ((InputMethodManager)view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
         return;
      case 7:
         ((EventHandler)((DispatchingCallback)payload).target).handle();
         return;
      case 8:
         Iterator iterator = ((FirebaseAuth)payload).d.iterator();
         if(iterator.hasNext()) {
            AnalyticsLogger.track(iterator.next());
            throw null;
         }

         return;
      case 9:
         ((ThreadLocal)((ThreadFlagHolder)payload).threadFlag).set(Boolean.TRUE);
         return;
      case 10:
         ((com.yandex.metrica.g_2)payload).b.a();
         return;
      case 11:
         ((WaitListener)((y_2)payload).d).onWaitFinished();
         return;
      case 12:
         IapHelper iapHelper = ((BillingConnectionListener)payload).manager;
         Context appContext = iapHelper.context;
         // Without a context nothing is started and no error is reported.
         if(appContext != null) {
            iapHelper.startConnection(appContext);
            return;
         }

         return;
      case 13:
         IapHelper connectionHelper = (IapHelper)((AdRequestConfig)payload).target;
         Context helperContext = connectionHelper.context;
         // Same rule as kind 12: a null context skips the connection.
         if(helperContext != null) {
            connectionHelper.startConnection(helperContext);
            return;
         }

         return;
      case 14:
         TaskExecutor executor = (TaskExecutor)payload;
         // Turn the torch off before showing the captured photo
         CameraHandle cameraHandle = ((CropCameraXActivity)executor.owner).camera;
         // The camera may be null, and the torch is only switched off when the camera reports a
         // flash unit.
         if(cameraHandle != null && cameraHandle.info().hasFlash()) {
            ((CropCameraXActivity)executor.owner).camera.control().setTorch(false);
         }

         CropCameraXActivity activity = (CropCameraXActivity)executor.owner;
         // Capture state and progress bar are reset before decoding, so they are cleared even when
         // decoding fails.
         activity.capturing = false;
         activity.progressBar.setVisibility(8);

         try {
            Bitmap bitmap = x8_2.G(((CropCameraXActivity)((TaskExecutor)payload).owner).getContentResolver(), (Uri)((CallbackHolder)((TaskExecutor)payload).data).value);
            // A null bitmap leaves the live preview showing and the buttons unchanged.
            if(bitmap != null) {
               CropCameraXActivity photoActivity = (CropCameraXActivity)((TaskExecutor)payload).owner;
               Pair<Integer, Integer> size = new Pair<>(photoActivity.lang1Index, photoActivity.lang2Index);
               // Scale the photo down so that it fits into the requested size
               if(((CropCameraXActivity)((TaskExecutor)payload).owner).lang1Index > 0 && ((CropCameraXActivity)((TaskExecutor)payload).owner).lang2Index > 0) {
                  // The larger ratio wins so both sides fit: 4000×3000 into 1000×1000 gives scale
                  // 4 and a 1000×750 result. A bitmap smaller than the target gets a scale below 1
                  // and is enlarged.
                  float scale = Math.max((float)bitmap.getWidth() / (float)size.first.intValue(), (float)bitmap.getHeight() / (float)size.second.intValue());
                  bitmap = Bitmap.createScaledBitmap(bitmap, (int)((float)bitmap.getWidth() / scale), (int)((float)bitmap.getHeight() / scale), true);
               }

               ((CropCameraXActivity)((TaskExecutor)payload).owner).previewView.setVisibility(8);
               ((CropCameraXActivity)((TaskExecutor)payload).owner).previewForPhoto.setVisibility(0);
               ((CropCameraXActivity)((TaskExecutor)payload).owner).previewForPhoto.setImageBitmap(bitmap);
               ((CropCameraXActivity)((TaskExecutor)payload).owner).captureButton.startAnimation(((CropCameraXActivity)((TaskExecutor)payload).owner).cancelHideAnim);
               ((CropCameraXActivity)((TaskExecutor)payload).owner).cancelButton.startAnimation(((CropCameraXActivity)((TaskExecutor)payload).owner).captureShowAnim);
               ((CropCameraXActivity)((TaskExecutor)payload).owner).acceptButton.startAnimation(((CropCameraXActivity)((TaskExecutor)payload).owner).flashShowAnim);
            }
         } catch (IOException e) {
            // On IOException the preview stays visible and no buttons animate.
            e.printStackTrace();
         }

         return;
      default:
         // A null future leaves the camera unbound.
         if(((CropCameraXActivity)payload).cameraProviderFuture != null) {
            try {
               // get() blocks until the provider is ready; an interrupt or failure is swallowed
               // and no camera is bound.
               androidx.camera.lifecycle.c_2 provider = (androidx.camera.lifecycle.c_2)((CropCameraXActivity)payload).cameraProviderFuture.get();
               ((CropCameraXActivity)payload).bindCamera(provider);
            } catch (InterruptedException | ExecutionException e) {
            }
         }

         return;
      }
   }
}

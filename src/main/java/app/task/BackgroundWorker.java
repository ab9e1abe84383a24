/*
 * Runs one of three pieces of background work, chosen by which constructor built the worker: each
 * constructor fixes kind and stores a payload whose type matches it, and execute() switches on
 * kind and casts payload back. Kind 0 looks up a cached bitmap for an OverlayController, may blur
 * it with RenderScript, and posts the resulting drawable to the main-thread handler. Kind 1 reads
 * the advertising-ID debug flag and stores it in shared static state under a lock. Every other
 * kind builds a dm from an np payload and passes it to e_2.e while holding that np's lock.
 */
package app.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.internal.ads.dm;
import com.google.android.gms.internal.ads.np;
import com.google.android.gms.internal.ads.yp;
import com.google.android.gms.internal.measurement.i3_2;

import java.io.IOException;
import java.util.Map;

import ads.AdServices;
import adsutil.AdLog;
import adsutil.MainThread;
import adsutil.BackgroundTask;

public final class BackgroundWorker extends BackgroundTask {
   /**
    * Fixed per constructor (0 for OverlayController, 1 for Context, 2 for np); execute() relies on
    * this pairing when it casts payload.
    */
   public final int kind;
   public final Object payload;

   public BackgroundWorker(Context context) {
      super();
      this.kind = 1;
      this.payload = context;
   }

   public BackgroundWorker(OverlayController controller) {
      super();
      this.kind = 0;
      this.payload = controller;
   }

   public BackgroundWorker(np csiSource) {
      super();
      this.kind = 2;
      this.payload = csiSource;
   }

   @Override
   public final void execute() {
      int kind = this.kind;
      // Stays false if the lookup below throws, so a failed query records false.
      boolean fakeForDebug = false;
      switch(kind) {
      case 0:
         i3_2 imageCache = AdServices.instance.imageCache;
         OverlayController controller = (OverlayController)this.payload;
         Integer imageKey = controller.adConfig.options.g;
         // The bitmap is looked up by the options' key; when it is absent, nothing is posted at
         // all.
         Bitmap bitmap = (Bitmap)((Map)imageCache.c).get(imageKey);
         if(bitmap != null) {
            Context context = controller.context;
            zzj options = controller.adConfig.options;
            BitmapDrawable drawable;
            float radius;
            // Blur only with a radius RenderScript accepts (up to 25)
            if(options.e && !((radius = options.f) <= 0.0F) && !(radius > 25.0F)) {
               // Example: a radius of 10 is blurred, while 0 or 30 skips the blur and uses the
               // plain bitmap.
               try {
                  Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                  // A second bitmap of the same size receives the blur output, so the input
                  // allocation is read and never written.
                  Bitmap blurred = Bitmap.createBitmap(scaled);
                  RenderScript script = RenderScript.create(context);
                  ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
                  Allocation input = Allocation.createFromBitmap(script, scaled);
                  Allocation output = Allocation.createFromBitmap(script, blurred);
                  blur.setRadius(radius);
                  blur.setInput(input);
                  blur.forEach(output);
                  output.copyTo(blurred);
                  drawable = new BitmapDrawable(context.getResources(), blurred);
               } catch (RuntimeException e) {
                  drawable = new BitmapDrawable(context.getResources(), bitmap);
               }
            } else {
               drawable = new BitmapDrawable(context.getResources(), bitmap);
            }

            // The drawable is handed to MainThread.handler together with this worker, so the
            // follow-up work runs on the main thread, not here.
            MainThread.handler.post(new androidx.appcompat.widget.j_2(this, drawable, 17));
         }

         return;
      case 1:
         try {
            fakeForDebug = AdvertisingIdClient.getIsAdIdFakeForDebugLogging((Context)this.payload);
         } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            AdLog.logFailure("Fail to get isAdIdFakeForDebugLogging", e);
         }

         // Both fields are written inside one block on yp.b, so a reader holding the same lock
         // never sees one updated without the other.
         synchronized(yp.b) {
            yp.c = true;
            yp.d = fakeForDebug;
         }

         AdLog.logMessage("Update ad debug logging enablement as " + fakeForDebug);
         return;
      default:
         // Also reached for any kind other than 0 or 1.
         np csiSource = (np)this.payload;
         // Built from the np's fields before the lock is taken.
         dm csiConfig = new dm(csiSource.e, csiSource.f.b);
         synchronized(((np)this.payload).a) {
            try {
               com.google.android.gms.internal.ads.e_2 csiReporter = AdServices.instance.csiReporter;
               com.google.android.gms.internal.ads.e_2.e(((np)this.payload).h, csiConfig);
            } catch (IllegalArgumentException e) {
               AdLog.logError("Cannot config CSI reporter.", e);
            }
         }

         return;
      }
   }
}

/*
 * Runs text recognition on one bitmap in the background, trying each requested language in turn
 * with a TextRecognizerImpl chosen for that language. For each language it builds the input image
 * and logs its construction at most once every 30 seconds. It then starts recognition, attaches
 * listeners, and blocks on lock until notified, before closing the recognizer and moving on.
 * result starts null and is returned as it stands after the loop; onPostExecute reports success
 * only when that result has at least one block. Progress reaches the callback's recognizer as
 * {1,0,0} at the start and {2,0,0} before a successful result.
 */
package ocr;

import android.graphics.Bitmap;
import android.os.SystemClock;

import androidx.appcompat.widget.j3_2;

import callback.FallbackCallback;

import com.google.android.gms.internal.mlkit_language_id_common.l8_2;
import com.google.android.gms.internal.mlkit_language_id_common.m8_2;
import com.google.android.gms.internal.mlkit_language_id_common.p8_2;
import com.google.android.gms.internal.mlkit_vision_common.h7_2;
import com.google.android.gms.internal.mlkit_vision_common.ka_2;
import com.google.android.gms.internal.mlkit_vision_common.na_2;
import com.google.android.gms.internal.mlkit_vision_common.pa_2;
import com.google.android.gms.internal.mlkit_vision_common.zzii;
import com.google.android.gms.internal.mlkit_vision_common.zzio;
import com.google.android.gms.internal.mlkit_vision_common.zziv;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.nl.languageid.internal.LanguageIdentifierImpl;
import com.google.mlkit.vision.text.internal.TextRecognizerImpl;

import com.selleria.SpeakAndTranslateFree.AsyncTaskHost;

import listener.TaskListener;

import tasks.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class TextRecognitionTask2 extends AsyncTaskHost {
   /**
    * Returned by doInBackground after the last language; a null value leads onPostExecute to the
    * failure branch.
    */
   public RecognitionResult2 result;
   public final ArrayList languages;
   public FallbackCallback callback;
   /**
    * Weak reference to the mapper given to the constructor; work and reporting stop once it has
    * been cleared.
    */
   public WeakReference activityRef = null;
   public final Bitmap bitmap;
   public final LanguageIdentifierImpl languageIdentifier;
   /**
    * Monitor that the background loop waits on after each recognition, and that onPostExecute
    * holds while reporting.
    */
   public final Object lock;

   public TextRecognitionTask2(LanguageCodeMapper mapper, Bitmap bitmap, ArrayList languages, FallbackCallback callback) {
      this.activityRef = new WeakReference(mapper);
      this.bitmap = bitmap;
      this.languages = languages;
      this.callback = callback;
      this.languageIdentifier = m8_2.t(new m8.a(0.5F, null));
      this.lock = new Object();
      this.result = null;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      // First progress stage; onProgressUpdate forwards it to the callback's recognizer.
      Integer[] progress = new Integer[]{1, 0, 0};
      this.publishProgress(progress);
      if (this.activityRef != null && this.activityRef.get() != null) {
         Iterator iterator = this.languages.iterator();

         while(iterator.hasNext()){
            String language = (String)iterator.next();
            // Cancellation is checked before each language, so a cancel stops the loop before the
            // next recognizer is created.
            if (this.isCancelled()) {
               return null;}

            boolean isChinese;
            // Strings containing "cmn-Hans", "yue-Hant" or "zh" take the first branch, "hi" and
            // "gu" take the last, "ko-KR"/"ko" and "ja-JP"/"ja" get their own options, and all
            // others use x8.a.c. For example, "zh-TW" matches on "zh".
            if (language.contains("cmn-Hans") || language.contains("yue-Hant") || language.contains("zh")) {
               isChinese = true;}
            else{
               isChinese = false;}

            TextRecognizerImpl recognizer;
            if (isChinese) {
               recognizer = p8_2.e(new s8.a());}
            else if (!language.equals("hi") && !language.equals("gu")) {
               if (language.equals("ko-KR") || language.equals("ko")) {
                  recognizer = p8_2.e(new w8.a(null));}

               else if (!language.equals("ja-JP") && !language.equals("ja")) {
                  recognizer = p8_2.e(x8.a.c);}

               else {
                  recognizer = p8_2.e(new v8.a(null));}
            } else {
               q8.c_2 executorHolder = new q8.c_2(27);
               recognizer = p8_2.e(new t8.a((Executor) executorHolder.c));}

            // The time from here until the logger has been fetched is recorded as the construction
            // time in the log entry.
            long startTime = SystemClock.elapsedRealtime();
            p8.a image = new p8.a(bitmap);
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            int byteCount = bitmap.getAllocationByteCount();
            na_2 logger;
            synchronized(pa_2.class){
               byte flags = 2;
               flags = (byte)((byte)1 | flags);
               if (flags != 3) {
                  StringBuilder missing = new StringBuilder();
                  if ((flags & 1) == 0) {
                     missing.append(" enableFirelog");}

                  if ((flags & 2) == 0) {
                     missing.append(" firelogEventType");}

                  String missingText = missing.toString();
                  throw new IllegalStateException("Missing required properties:".concat(missingText));
               }
               ka_2 loggerOptions = new ka_2("vision-common",true, 1);
               // pa_2.a_4 is created on first use under the pa_2 class lock, so tasks running at
               // the same time share one instance, and the logger for these options is taken from
               // it.
               synchronized (pa_2.class) {
                  if (pa_2.a_4 == null) {
                     pa_2.a_4 = new com.google.android.gms.internal.mlkit_common.t_2(2);
                  }

                  logger = (na_2)pa_2.a_4.f(loggerOptions);
               }
            }
            long constructionTime = SystemClock.elapsedRealtime() - startTime;
            zziv event = zziv.INPUT_IMAGE_CONSTRUCTION;
            long now = SystemClock.elapsedRealtime();
            HashMap lastLogTimes = logger.i;
            // Log the image construction at most once every 30 seconds
            if (lastLogTimes.get(event) == null || now - (Long)lastLogTimes.get(event) > TimeUnit.SECONDS.toMillis(30L)) {
               lastLogTimes.put(event, now);
               j3_2 imageDetails = new j3_2();
               imageDetails.d = zzii.BITMAP;
               imageDetails.c = zzio.BITMAP;
               // Masking with 0x7fffffff clears the sign bit, which keeps each value non-negative;
               // -1 would become 2147483647, while real sizes pass through unchanged.
               imageDetails.e = Integer.valueOf(byteCount).intValue() & 0x7fffffff;
               imageDetails.g = Integer.valueOf(height).intValue() & 0x7fffffff;
               imageDetails.f = Integer.valueOf(width).intValue() & 0x7fffffff;
               imageDetails.b = Long.valueOf(constructionTime) & 0x7fffffffffffffffL;
               imageDetails.h = Integer.valueOf(0).intValue() & 0x7fffffff;
               h7_2 imageInfo = new h7_2(imageDetails);
               com.google.android.gms.internal.mlkit_vision_common.j_2 eventBuilder = new com.google.android.gms.internal.mlkit_vision_common.j_2();
               eventBuilder.c = imageInfo;
               com.google.android.gms.internal.auth.k_2 logEvent = new com.google.android.gms.internal.auth.k_2(eventBuilder);
               q5.r_2 versionTask = logger.e;
               String version;
               if (versionTask.j()) {
                  version = (String)versionTask.h();
               } else {
                  version = q4.l_2.c.a(logger.g);
               }

               Object handlerLock = k8.f_2.b;
               k8.m_2.INSTANCE.execute(new i.g_2(logger, logEvent, event, version, 11, 0));
            }

            q5.r_2 recognitionTask;
            // The closed check and the start of recognition both happen under the recognizer's
            // lock. A closed recognizer, or image.b or image.c below 32, yields an already-failed
            // task (code 14 or 3) instead of a recognition run.
            synchronized(recognizer) {
               if (recognizer.b.get()) {
                  recognitionTask = l8_2.k(new MlKitException("This detector is already closed!", 14));
               } else if (image.b >= 32 && image.c >= 32) {
                  recognitionTask = recognizer.c.c(recognizer.e, new v.b_2(recognizer, image, 12), recognizer.d.a);
               } else {
                  recognitionTask = l8_2.k(new MlKitException("InputImage width and height should be at least 32!", 3));
               }
            }

            // Listeners are attached before the wait below; the success listener also receives the
            // current language.
            TaskExecutor successListener = new TaskExecutor(10, this, language);
            recognitionTask.d(q5.i_2.a, successListener);
            recognitionTask.m(new TaskListener(this, 29));
            Object currentLock = this.lock;

            // Wait until the recognition listeners signal completion
            synchronized(currentLock) {
               try {
                  this.lock.wait();
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }

            // Each language's recognizer is closed before the next one is built, so the task keeps
            // at most one open at a time.
            recognizer.close();
            // The loop continues only if the task is not cancelled and the mapper is still
            // reachable; otherwise it returns null, dropping any result already stored.
            if (!this.isCancelled() && this.activityRef != null && this.activityRef.get() != null) {
               continue;
            }
            return null;
         }

         return this.result;
      } else {
         return null;
      }
   }

   /**
    * Receives doInBackground's return value; does nothing if the task was cancelled or the mapper
    * is gone.
    */
   @Override
   public final void onPostExecute(Object resultObject) {
      RecognitionResult2 recognitionResult = (RecognitionResult2) resultObject;
      if (!this.isCancelled()) {
         Object currentLock = this.lock;
         synchronized(currentLock) {
            if (this.activityRef != null && this.activityRef.get() != null) {
               // A result counts as found only if it has at least one block; a null result or an
               // empty block list falls to the failure branch.
               if (recognitionResult != null && Collections.unmodifiableList(recognitionResult.blocks.blocks).size() > 0) {
                  FallbackCallback currentCallback = this.callback;
                  if (currentCallback != null) {
                     Integer[] progress = new Integer[]{2, 0, 0};
                     ((RecognizerBase)currentCallback.recognizer).onProgress(progress);
                     this.callback.onResult(recognitionResult);
                  }
               } else if (this.callback != null) {
                  // For example, ["en","fr"] gives GOOGLE_NO_TEXT_FOUND_EXCEPTION, while ["en"] or
                  // an empty list gives GOOGLE_NO_ONELANG_DETECT_EXCEPTION.
                  if (this.languages.size() >= 2) {
                     this.callback.onFailure(new Exception("GOOGLE_NO_TEXT_FOUND_EXCEPTION"));
                  } else {
                     this.callback.onFailure(new Exception("GOOGLE_NO_ONELANG_DETECT_EXCEPTION"));
                  }
               }
            }

         }
      }
   }

   /**
    * Forwards each progress array to the callback's recognizer; skipped once the mapper is gone or
    * no callback is set.
    */
   @Override
   public final void onProgressUpdate(Object[] values) {
      Integer[] progress = (Integer[]) values;
      WeakReference ref = this.activityRef;
      if (ref != null && ref.get() != null && this.callback != null) {
         ((RecognizerBase)this.callback.recognizer).onProgress(progress);
      }

   }
}

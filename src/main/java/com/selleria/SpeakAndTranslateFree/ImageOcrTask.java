/*
 * Runs Tesseract OCR on a bitmap in the background and reports through a DispatchingCallback whose
 * target is a RecognizerBase. doInBackground grayscales a copy of the image. Images whose longest
 * side is under 3000 are enlarged to 3000, and anything over 2000 is then shrunk to 2000. It
 * applies threshold then edge filters, caps the result at 1280, runs recognition once per language
 * and keeps the most confident text. If that confidence reaches 60, the text is parsed into an
 * HocrParser together with the final scale. onPostExecute delivers the parser or a
 * NO_TEXT_FOUND_EXCEPTION error. detach clears callback and owner under lock, and both the final
 * background step and onPostExecute check them under that lock.
 */
package com.selleria.SpeakAndTranslateFree;

import android.graphics.Bitmap;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.core.DispatchingCallback;
import filters.EdgeFilter;
import filters.ResizeFilter;
import filters.ThresholdFilter;
import imaging.ImageBuffer;
import imaging.ImageFilter;
import ocr.RecognizerBase;
import evtaVio.ImageProcessingPackage.Filters.Resize$Algorithm;

public final class ImageOcrTask extends AsyncTaskHost
{
    /**
     * A weak reference does not keep the CloudTextRecognizer reachable; it becomes null after
     * detach, and every delivery path checks it first.
     */
    public WeakReference activityRef;
    /**
     * Starts as the caller's scale, which defines the original size as bitmap size divided by it.
     * After each resize it is rewritten as resized size over original size, and its final value
     * goes to HocrParser.
     */
    public float scale;
    public final Bitmap bitmap;
    /**
     * Tesseract language names tried in order; the winning entry's index also selects the owner's
     * languageCodes entry.
     */
    public final ArrayList languages;
    public final String dataPath;
    public DispatchingCallback callback;
    /**
     * Guards callback and activityRef so that detach and the reads at the end of the task do not
     * interleave.
     */
    public final Object lock;

    public ImageOcrTask(ocr.CloudTextRecognizer owner, String path, Bitmap bitmap, ArrayList languages, float scale, DispatchingCallback callback)
    {
        activityRef = null;
        this.scale = 1.0F;
        activityRef = new WeakReference<>(owner);
        this.bitmap = bitmap;
        this.languages = languages;
        dataPath = path;
        this.scale = scale;
        this.callback = callback;
        lock = new Object();
    }

    /**
     * Cancels first so the background steps stop at their next isCancelled check, then drops both
     * references so no result, error or progress is delivered.
     */
    public final void detach()
    {
        cancel();
        synchronized (lock)
        {
            callback = null;
            activityRef = null;
        }
    }

    @Override
    public final Object doInBackground(Object[] params)
    {
        HocrParser result = null;
        // An empty list returns null without progress, which onPostExecute reports as
        // NO_TEXT_FOUND_EXCEPTION if owner and callback remain.
        if (languages.size() != 0)
        {
            // Progress triples are phase, step and step count. Phase 0 covers preprocessing steps
            // 0 to 4, phase 1 marks recognition, and phase 2 is sent just before the result.
            publishProgress(new Integer[] {0, 0, 4});
            // Filters run on a mutable copy, so the caller's bitmap is not changed.
            ImageBuffer image = new ImageBuffer(bitmap.copy(bitmap.getConfig(), true));
            image.dirty = true;
            int[] pixels = image.pixels;
            // Convert every pixel to opaque grayscale using luminance weights
            for (int index = 0; index < pixels.length; index++)
            {
                int pixel = pixels[index];
                // Luminance weights are 0.2125 red, 0.7154 green and 0.0721 blue. For example,
                // pixel 0xFF804020 (r128 g64 b32) gives 27.2+45.79+2.31=75.3, truncated to 75, and
                // is stored as 0xFF4B4B4B.
                int gray = (int) ((pixel & 0xff) * 0.0721 + ((pixel >> 8 & 0xff) * 0.7154 + (pixel >> 16 & 0xff) * 0.2125));
                pixels[index] = gray | (0xff000000 | gray << 16 | gray << 8);
            }
            if (!isCancelled())
            {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // For example, a 1500x1000 bitmap with scale 0.5 has an original size of
                // 3000x2000.
                int originalWidth = (int) (bitmap.getWidth() / scale);
                int originalHeight = (int) (bitmap.getHeight() / scale);
                // Small images are enlarged so that the largest side reaches 3000
                if (Math.max(height, width) < 3000)
                {
                    float sourceWidth = width;
                    float sourceHeight = height;
                    // Taking the smaller factor keeps the aspect ratio; 1500x1000 gives min(2,
                    // 3)=2, so the image becomes 3000x2000.
                    float factor = Math.min(3000.0F / sourceWidth, 3000.0F / sourceHeight);
                    width = (int) (sourceWidth * factor);
                    height = (int) (sourceHeight * factor);
                    Resize$Algorithm algorithm = Resize$Algorithm.BILINEAR;
                    // The algorithm is fixed to BILINEAR, so only ResizeFilter mode 1 runs; the
                    // switch maps BICUBIC to 0 and NEAREST_NEIGHBOR to 2.
                    switch (algorithm)
                    {
                        case BILINEAR:
                            new ResizeFilter(width, height, 1).apply(image);
                            break;
                        case BICUBIC:
                            new ResizeFilter(width, height, 0).apply(image);
                            break;
                        case NEAREST_NEIGHBOR:
                            new ResizeFilter(width, height, 2).apply(image);
                            break;
                        default:
                            break;
                    }
                    if (isCancelled())
                    {
                        image.bitmap.recycle();
                        return result;
                    }
                    // Continuing the example, 3000x2000 over an original of 3000x2000 gives scale
                    // 1.0.
                    scale = Math.max((float) width / originalWidth, (float) height / originalHeight);
                }
                publishProgress(new Integer[] {0, 1, 4});
                ThresholdFilter thresholdFilter = new ThresholdFilter();
                EdgeFilter edgeFilter = new EdgeFilter(1, 0);
                ArrayList filterList = new ArrayList<>();
                // Large images are reduced so that the largest side is at most 2000
                if (Math.max(height, width) > 2000)
                {
                    float sourceWidth = width;
                    float sourceHeight = height;
                    float factor = Math.min(2000.0F / sourceWidth, 2000.0F / sourceHeight);
                    int targetWidth = (int) (sourceWidth * factor);
                    int targetHeight = (int) (sourceHeight * factor);
                    Resize$Algorithm algorithm = Resize$Algorithm.BILINEAR;
                    switch (algorithm)
                    {
                        case BILINEAR:
                            new ResizeFilter(targetWidth, targetHeight, 1).apply(image);
                            break;
                        case BICUBIC:
                            new ResizeFilter(targetWidth, targetHeight, 0).apply(image);
                            break;
                        case NEAREST_NEIGHBOR:
                            new ResizeFilter(targetWidth, targetHeight, 2).apply(image);
                            break;
                        default:
                            break;
                    }
                    if (isCancelled())
                    {
                        image.bitmap.recycle();
                        return result;
                    }
                    scale = Math.max((float) targetWidth / originalWidth, (float) targetHeight / originalHeight);
                }
                publishProgress(new Integer[] {0, 2, 4});
                filterList.add(thresholdFilter);
                System.currentTimeMillis();
                filterList.add(edgeFilter);
                int step = 2;
                // Filters run in list order, threshold then edge, and each one publishes the next
                // step, 3 and then 4.
                for (int filterIndex = 0; filterIndex < filterList.size(); filterIndex++)
                {
                    ((ImageFilter) filterList.get(filterIndex)).apply(image);
                    if (isCancelled())
                    {
                        image.bitmap.recycle();
                        return result;
                    }
                    Integer[] progress = new Integer[3];
                    progress[0] = 0;
                    step++;
                    progress[1] = step;
                    progress[2] = 4;
                    publishProgress(progress);
                }
                System.currentTimeMillis();
                Bitmap ocrBitmap = image.toBitmap();
                // For example, 2000x1333 gives ratio max(1.5625, 1.04)=1.5625 and a size of
                // 1280x853. Scale then becomes max(1280/3000, 853/2000), about 0.427.
                if (ocrBitmap.getWidth() > 1280 || ocrBitmap.getHeight() > 1280)
                {
                    float sourceWidth = ocrBitmap.getWidth();
                    float limit = 1280;
                    float ratio = Math.max(sourceWidth / limit, ocrBitmap.getHeight() / limit);
                    if (ratio > 1.0F)
                    {
                        ocrBitmap = Bitmap.createScaledBitmap(ocrBitmap, (int) (ocrBitmap.getWidth() / ratio),
                                (int) (ocrBitmap.getHeight() / ratio), true);
                    }
                    scale = Math.max((float) ocrBitmap.getWidth() / originalWidth, (float) ocrBitmap.getHeight() / originalHeight);
                    if (isCancelled())
                    {
                        ocrBitmap.recycle();
                        return result;
                    }
                }
                int bestConfidence = 0;
                publishProgress(new Integer[] {1, 0, 0});
                String bestText = "";
                String bestLanguage = "eng";
                // Run recognition for each language and keep the most confident result
                for (String language : (ArrayList<String>) languages)
                {
                    if (isCancelled())
                    {
                        return result;
                    }
                    // A new TessBaseAPI is created for each language, loaded from dataPath and fed
                    // the same ocrBitmap.
                    TessBaseAPI api = new TessBaseAPI();
                    api.b(dataPath, language);
                    api.e(ocrBitmap);
                    String text = api.a();
                    int confidence = api.c();
                    if (confidence > bestConfidence)
                    {
                        bestLanguage = language;
                        bestText = text;
                        bestConfidence = confidence;
                    }
                    api.d();
                }
                ocrBitmap.recycle();
                image.bitmap.recycle();
                // Results with confidence below 60 are discarded and produce null, which is
                // reported as no text found.
                if (isCancelled() || bestConfidence < 60.0F)
                {
                    return result;
                }
                synchronized (lock)
                {
                    // If the owner is gone or detach has run, the task returns null without
                    // building a parser.
                    Reference owner = activityRef;
                    if (owner != null && owner.get() != null)
                    {
                        // languageCodes is read at the index of bestLanguage in languages, so the
                        // two lists must be kept in the same order.
                        String languageCode = (String) ((ocr.CloudTextRecognizer) activityRef.get()).languageCodes.get(languages.indexOf(bestLanguage));
                        HocrParser parsed = new HocrParser(bestText, scale, languageCode);
                        if (isCancelled())
                        {
                            return result;
                        }
                        result = parsed;
                    }
                    return result;
                }
            }
            image.bitmap.recycle();
        }
        return result;
    }

    @Override
    public final void onPostExecute(Object resultObject)
    {
        HocrParser result = (HocrParser) resultObject;
        // A cancelled task delivers nothing; detach cancels, so a detached task never reaches the
        // callback here.
        if (!isCancelled())
        {
            synchronized (lock)
            {
                Reference owner = activityRef;
                if (owner != null && owner.get() != null)
                {
                    // A null result or a parser with no blocks is reported through onError instead
                    // of as a result.
                    if (result != null && result.blocks.size() > 0)
                    {
                        DispatchingCallback currentCallback = this.callback;
                        if (currentCallback != null)
                        {
                            // Phase 2 progress is sent immediately before onTranslationResult.
                            Integer[] progress = {2, 0, 0};
                            ((RecognizerBase) currentCallback.target).onProgress(progress);
                            this.callback.onTranslationResult(result);
                        }
                    }
                    else
                    {
                        DispatchingCallback currentCallback = this.callback;
                        if (currentCallback != null)
                        {
                            Exception error = new Exception("NO_TEXT_FOUND_EXCEPTION");
                            ((RecognizerBase) currentCallback.target).onError(error);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values)
    {
        // Progress is dropped when the owner is gone or the callback has been cleared.
        Integer[] progress = (Integer[]) values;
        Reference owner = activityRef;
        if (owner != null && owner.get() != null)
        {
            DispatchingCallback currentCallback = this.callback;
            if (currentCallback != null)
            {
                ((RecognizerBase) currentCallback.target).onProgress(progress);
            }
        }
    }
}

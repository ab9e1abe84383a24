/*
 * Decodes the image at the content's imageFullFilePath into a bitmap downsampled so neither side
 * exceeds the given size, keeping the content alongside; on any exception the stack trace is
 * printed and bitmap stays null.
 */
package com.selleria.SpeakAndTranslateFree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;

import evtaVio.TranslatedTextContent;

public final class SampledBitmapLoader {
    public final Bitmap bitmap;
    public final TranslatedTextContent.TranslatedTextContentInf content;
    public boolean decoded;

    public SampledBitmapLoader(TranslatedTextContent.TranslatedTextContentInf translatedTextContentInf, int i) {
        this.decoded = false;
        this.content = translatedTextContentInf;
        File file = new File(translatedTextContentInf.imageFullFilePath);
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions; the stream is reopened for the real decode
        // because the first one was consumed.
        options.inJustDecodeBounds = true;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(fileInputStream, null, options);
            fileInputStream.close();
            options.inSampleSize = 1;
            int i2 = options.outHeight;
            // downsample by a power of two so the larger side fits within the given size
            if (i2 > i || options.outWidth > i) {
                // For a 4000x3000 image and size 1000: ratio 0.25, log base 0.5 gives 2, so
                // inSampleSize is 4 and the result is 1000x750; a 1500-pixel side gives ratio
                // 0.67, exponent 1, sample size 2.
                double max = (double) i / Math.max(i2, options.outWidth);
                options.inSampleSize = (int) Math.pow(2.0d, (int) Math.ceil(Math.log(max) / Math.log(0.5d)));
            }
            options.inJustDecodeBounds = false;
            FileInputStream fileInputStream2 = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fileInputStream2, null, options);
            fileInputStream2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.bitmap = bitmap;
    }
}

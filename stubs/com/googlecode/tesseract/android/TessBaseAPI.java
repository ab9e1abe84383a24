// Stand-in for tess-two's com.googlecode.tesseract.android.TessBaseAPI (an Android-only AAR),
// handing on to Tesseract itself through Tess4J's JNA binding of the system libtesseract
// (Debian's libtesseract5; JNA finds it on the system library path, on x86 and Arm alike).
// The app calls the members under their minified names: b = init, e = setImage, a = getHOCRText,
// c = meanConfidence, d = end.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.io.File;
import java.nio.ByteBuffer;

public class TessBaseAPI {
    private ITessAPI.TessBaseAPI handle;

    /**
     * init: dataPath is the folder holding "tessdata" (as with tess-two); language is one code or
     * several joined by '+'. Every language's traineddata file must be there.
     */
    public boolean b(String dataPath, String language) {
        if (dataPath == null) {
            throw new IllegalArgumentException("Data path must not be null!");
        }
        File tessdata = new File(dataPath, "tessdata");
        if (!tessdata.isDirectory()) {
            throw new IllegalArgumentException("Data path must contain subfolder tessdata!");
        }
        for (String lang : language.split("\\+")) {
            File data = new File(tessdata, lang + ".traineddata");
            if (!data.exists()) {
                throw new IllegalArgumentException("Data file not found at " + data);
            }
        }
        d();
        handle = TessAPI.INSTANCE.TessBaseAPICreate();
        if (TessAPI.INSTANCE.TessBaseAPIInit3(handle, tessdata.getAbsolutePath(), language) != 0) {
            d();
            return false;
        }
        return true;
    }

    /** setImage: the bitmap's pixels are handed over as 24-bit RGB. */
    public void e(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer buffer = ByteBuffer.allocateDirect(pixels.length * 3);
        for (int pixel : pixels) {
            buffer.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel);
        }
        buffer.flip();
        TessAPI.INSTANCE.TessBaseAPISetImage(requireHandle(), buffer, width, height, 3, width * 3);
    }

    /** getHOCRText(0): recognises the image and returns the page as hOCR. */
    public String a() {
        Pointer text = TessAPI.INSTANCE.TessBaseAPIGetHOCRText(requireHandle(), 0);
        if (text == null) {
            return null;
        }
        try {
            return text.getString(0, "UTF-8");
        } finally {
            TessAPI.INSTANCE.TessDeleteText(text);
        }
    }

    /** meanConfidence: mean word confidence, 0 to 100. */
    public int c() {
        return TessAPI.INSTANCE.TessBaseAPIMeanTextConf(requireHandle());
    }

    /** end: frees the engine. */
    public void d() {
        if (handle != null) {
            TessAPI.INSTANCE.TessBaseAPIEnd(handle);
            TessAPI.INSTANCE.TessBaseAPIDelete(handle);
            handle = null;
        }
    }

    private ITessAPI.TessBaseAPI requireHandle() {
        if (handle == null) {
            throw new IllegalStateException("TessBaseAPI is not initialised");
        }
        return handle;
    }
}

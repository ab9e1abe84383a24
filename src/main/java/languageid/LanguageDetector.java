/*
 * Wraps a ThickLanguageIdentifier that it builds lazily and frees on release, and turns its raw
 * results into language tags. detectTopLanguage and detectLanguages both call initialize when the
 * identifier is null, drop results tagged "unknown" and rename "iw" to "he". Both fall back to
 * "und", so the caller never gets an empty answer. initialize and release pass to pa_2.k whether
 * the current thread is the one held in the inherited TaskQueue's runningThread.
 */
package languageid;

import android.content.Context;

import com.google.android.gms.internal.mlkit_vision_common.pa_2;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.nl.languageid.IdentifiedLanguage;
import com.google.mlkit.nl.languageid.bundled.internal.ThickLanguageIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import options.DetectorOptions;
import resource.ManagedResource;
import tasks.TaskQueue;

public final class LanguageDetector extends ManagedResource {
    public final DetectorOptions config;
    public final Context context;
    public ThickLanguageIdentifier identifier;
    public final boolean ready;

    public LanguageDetector(Context context, DetectorOptions options) {
        super(2);
        this.context = context;
        this.config = options;
        // getClass() here throws NullPointerException when options is null.
        options.getClass();
        this.ready = true;
    }

    public final String detectTopLanguage(String str, float f) throws MlKitException {
        String str2;
        if (this.identifier == null) {
            // Initialization happens even for empty text, so the first call on any input creates
            // the identifier.
            initialize();
        }
        if (str.isEmpty()) {
            return "und";
        }
        ThickLanguageIdentifier thickLanguageIdentifier = this.identifier;
        pa_2.i(thickLanguageIdentifier);
        // Takes the first non-"unknown" result in the identifier's order; an empty tag, or no such
        // result, yields "und".
        Iterator it = thickLanguageIdentifier.a(str, f).iterator();
        while (true) {
            if (it.hasNext()) {
                IdentifiedLanguage identifiedLanguage = (IdentifiedLanguage) it.next();
                if (!"unknown".equals(identifiedLanguage.a)) {
                    str2 = identifiedLanguage.a;
                    break;
                }
            } else {
                str2 = "";
                break;
            }
        }
        if (str2.isEmpty()) {
            return "und";
        }
        if ("iw".equals(str2)) {
            str2 = "he";
        }
        return str2;
    }

    @Override
    public final void initialize() throws MlKitException {
        TaskQueue queue = (TaskQueue) this.taskQueue;
        queue.getClass();
        pa_2.k(Thread.currentThread().equals(((AtomicReference) queue.runningThread).get()));
        if (this.identifier == null) {
            this.config.getClass();
            // Built only when the field is null, so repeated calls reuse one instance.
            ThickLanguageIdentifier thickLanguageIdentifier = new ThickLanguageIdentifier(this.context);
            this.identifier = thickLanguageIdentifier;
            thickLanguageIdentifier.b();
        }
    }

    @Override
    public final void release() {
        TaskQueue queue = (TaskQueue) this.taskQueue;
        queue.getClass();
        pa_2.k(Thread.currentThread().equals(((AtomicReference) queue.runningThread).get()));
        ThickLanguageIdentifier thickLanguageIdentifier = this.identifier;
        if (thickLanguageIdentifier != null) {
            thickLanguageIdentifier.c();
            // Clearing the field lets the next detection call run initialize again and build a
            // fresh identifier.
            this.identifier = null;
        }
    }

    public final ArrayList detectLanguages(String str, float f) throws MlKitException {
        if (this.identifier == null) {
            initialize();
        }
        ArrayList arrayList = new ArrayList();
        if (str.isEmpty()) {
            // Empty text gives a single entry, "und" with 1.0.
            arrayList.add(new IdentifiedLanguage("und", 1.0f));
            return arrayList;
        }
        ThickLanguageIdentifier thickLanguageIdentifier = this.identifier;
        pa_2.i(thickLanguageIdentifier);
        Iterator it = thickLanguageIdentifier.a(str, f).iterator();
        while (it.hasNext()) {
            IdentifiedLanguage identifiedLanguage = (IdentifiedLanguage) it.next();
            if (!"unknown".equals(identifiedLanguage.a)) {
                String str2 = identifiedLanguage.a;
                if ("iw".equals(str2)) {
                    str2 = "he";
                }
                // Each kept entry carries over the identifier's second value,
                // identifiedLanguage.b, under the possibly renamed tag.
                arrayList.add(new IdentifiedLanguage(str2, identifiedLanguage.b));
            }
        }
        // If every result was "unknown", the list falls back to a single "und" entry with 1.0, so
        // it is never empty.
        if (arrayList.isEmpty()) {
            arrayList.add(new IdentifiedLanguage("und", 1.0f));
        }
        return arrayList;
    }
}

/*
 * Runs one language identification over a piece of text as a Callable and reports the outcome
 * through languageIdentifierImpl.d. The mode chosen at construction picks the path: the list path
 * asks LanguageDetector.detectLanguages, and the other asks detectTopLanguage. Both paths read a
 * Float from languageIdentifierImpl.b.a and record the start time from
 * SystemClock.elapsedRealtime. They pass the outcome, with the flag given at construction, to d
 * whether detection succeeds or throws a RuntimeException.
 */
package languageid;

import android.os.SystemClock;

import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.mlkit_language_id_common.e9_2;
import com.google.android.gms.internal.mlkit_language_id_common.f7_2;
import com.google.android.gms.internal.mlkit_language_id_common.g7_2;
import com.google.android.gms.internal.mlkit_language_id_common.i7_2;
import com.google.android.gms.internal.mlkit_language_id_common.zzhu;
import com.google.android.gms.internal.mlkit_language_id_common.zzu;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.nl.languageid.IdentifiedLanguage;
import com.google.mlkit.nl.languageid.internal.LanguageIdentifierImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import box.Box;
import holder.Holder;

public final class IdentifyTask implements Callable {
    public final LanguageIdentifierImpl identifier;
    public final int mode;
    public final boolean flag;
    public final LanguageDetector detector;
    public final String text;

    public IdentifyTask(LanguageIdentifierImpl languageIdentifierImpl, LanguageDetector languageDetector, String str, boolean z, int i) {
        this.mode = i;
        this.identifier = languageIdentifierImpl;
        this.detector = languageDetector;
        this.text = str;
        this.flag = z;
    }

    // Mode 0 returns all identified languages, any other mode only the most likely one.
    @Override
    public final Object call() throws MlKitException {
        int i = this.mode;
        LanguageIdentifierImpl languageIdentifierImpl = this.identifier;
        String str = this.text;
        boolean z = this.flag;
        LanguageDetector languageDetector = this.detector;
        switch (i) {
            case 0:
                // When that Float is null, the list path falls back to 0.01, lower than the 0.5
                // used by the other path.
                Float f = languageIdentifierImpl.b.a;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                try {
                    int length = str.length();
                    // Only the first 200 UTF-16 chars are sent: a 350-char text is cut to 200,
                    // while a 50-char one goes in whole.
                    ArrayList detectLanguages = languageDetector.detectLanguages(str.substring(0, Math.min(length, 200)), f != null ? f.floatValue() : 0.01f);
                    com.google.android.gms.internal.common.a builder = new e9_2();
                    // Each detected language becomes one f7_2 entry, added in the order the
                    // detector returned them.
                    Iterator it = detectLanguages.iterator();
                    while (it.hasNext()) {
                        IdentifiedLanguage identifiedLanguage = (IdentifiedLanguage) it.next();
                        i3_2 languageInfo = new i3_2(28, 0);
                        languageInfo.d = identifiedLanguage.a;
                        languageInfo.c = identifiedLanguage.b;
                        f7_2 entry = new f7_2(languageInfo);
                        builder.a(builder.c + 1);
                        builder.b[builder.c++] = entry;
                    }
                    Holder holder = new Holder(20, 0);
                    builder.d = true;
                    holder.items = zzu.zzh(builder.b, builder.c);
                    i7_2 result = new i7_2(holder);
                    languageIdentifierImpl.d(elapsedRealtime, zzhu.NO_ERROR, null, result, z);
                    // The caller receives the detector's own ArrayList of IdentifiedLanguage, the
                    // same list the entries were built from.
                    return detectLanguages;
                } catch (RuntimeException e) {
                    languageIdentifierImpl.d(elapsedRealtime, zzhu.UNKNOWN_ERROR, null, null, z);
                    throw e;
                }
            default:
                Float f2 = languageIdentifierImpl.b.a;
                long elapsedRealtime2 = SystemClock.elapsedRealtime();
                try {
                    // The same 200-char cut applies here; the result is a language tag String,
                    // returned to the caller as is.
                    String detectTopLanguage = languageDetector.detectTopLanguage(str.substring(0, Math.min(str.length(), 200)), f2 != null ? f2.floatValue() : 0.5f);
                    Box box = new Box(18);
                    i3_2 languageInfo2 = new i3_2(28, 0);
                    languageInfo2.d = detectTopLanguage;
                    box.value = new f7_2(languageInfo2);
                    g7_2 topResult = new g7_2(box);
                    languageIdentifierImpl.d(elapsedRealtime2, zzhu.NO_ERROR, topResult, null, z);
                    return detectTopLanguage;
                } catch (RuntimeException e2) {
                    languageIdentifierImpl.d(elapsedRealtime2, zzhu.UNKNOWN_ERROR, null, null, z);
                    throw e2;
                }
        }
    }
}

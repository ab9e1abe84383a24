// Stand-in for ML Kit's on-device language identifier (com.google.mlkit.nl.languageid.internal.
// LanguageIdentifierImpl), handing on to the optimaize language-detector (n-gram profiles of 70
// languages). Work runs on a worker thread; results reach the listeners on the main thread.
// b(text) is identifyLanguage as the app calls it (minified).
package com.google.mlkit.nl.languageid.internal;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.nl.languageid.IdentifiedLanguage;
import com.optimaize.langdetect.DetectedLanguage;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class LanguageIdentifierImpl {
    /** ML Kit's tag when no language passes the threshold. */
    public static final String UNDETERMINED = "und";
    /** ML Kit's lowest threshold (that of identifyPossibleLanguages by default). */
    public static final float POSSIBLE_THRESHOLD = 0.01f;

    private static LanguageDetector detector;

    private final float threshold;
    /** identifyPossibleLanguages's threshold: the given one, else POSSIBLE_THRESHOLD. */
    private final float possibleThreshold;
    private final Executor executor;

    public LanguageIdentifierImpl(m8.a options) {
        this.threshold = options == null ? 0.5f : options.threshold;
        this.possibleThreshold = options == null ? POSSIBLE_THRESHOLD : options.threshold;
        // Without an executor, each call starts a new thread here, whereas ML Kit runs
        // identification on its own shared background executor.
        this.executor = options == null || options.executor == null
                ? command -> new Thread(command, "LanguageIdentifier").start() : options.executor;
    }

    private static synchronized LanguageDetector detector() throws IOException {
        if (detector == null) {
            detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
                    .withProfiles(new LanguageProfileReader().readAllBuiltIn())
                    .probabilityThreshold(POSSIBLE_THRESHOLD)
                    .build();
        }
        return detector;
    }

    /** ML Kit's tags: the detector's "zh-CN"/"zh-TW" are "zh", its "tl" is "fil". */
    private static String tag(String detected) {
        if (detected.startsWith("zh")) {
            return "zh";
        }
        return detected.equals("tl") ? "fil" : detected;
    }

    private static List<IdentifiedLanguage> detect(String text, float minimum) throws IOException {
        List<IdentifiedLanguage> languages = new ArrayList<>();
        if (text != null && !text.trim().isEmpty()) {
            for (DetectedLanguage language : detector().getProbabilities(
                    CommonTextObjectFactories.forDetectingShortCleanText().forText(text))) {
                if (language.getProbability() >= minimum) {
                    languages.add(new IdentifiedLanguage(tag(language.getLocale().toString()), (float) language.getProbability()));
                }
            }
        }
        return languages;
    }

    private <T> Task<T> run(Callable<T> work) {
        Task<T> task = new Task<>();
        executor.execute(() -> {
            try {
                task.setResult(work.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }

    /** identifyLanguage: the most likely language, or "und" below the threshold. */
    public Task<String> b(String text) {
        return run(() -> {
            List<IdentifiedLanguage> languages = detect(text, threshold);
            return languages.isEmpty() ? UNDETERMINED : languages.get(0).a();
        });
    }

    /** identifyPossibleLanguages: every language at or above the threshold, most likely first. */
    public Task<List<IdentifiedLanguage>> identifyPossibleLanguages(String text) {
        return run(() -> {
            List<IdentifiedLanguage> languages = detect(text, possibleThreshold);
            if (languages.isEmpty()) {
                languages.add(new IdentifiedLanguage(UNDETERMINED, 1.0f));
            }
            return languages;
        });
    }
}

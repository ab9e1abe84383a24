// Stand-in for ML Kit's com.google.mlkit.nl.languageid.IdentifiedLanguage: one candidate language
// of a text. The app calls its members under their minified names: a() = getLanguageTag(),
// b() = getConfidence().
package com.google.mlkit.nl.languageid;

public final class IdentifiedLanguage {
    private final String languageTag;
    private final float confidence;

    public IdentifiedLanguage(String languageTag, float confidence) {
        this.languageTag = languageTag;
        this.confidence = confidence;
    }

    public String a() {
        return languageTag;
    }

    public float b() {
        return confidence;
    }
}

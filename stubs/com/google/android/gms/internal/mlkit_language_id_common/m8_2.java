// Stand-in for ML Kit's LanguageIdentification (minified m8_2): t(options) = getClient(options).
package com.google.android.gms.internal.mlkit_language_id_common;

import com.google.mlkit.nl.languageid.internal.LanguageIdentifierImpl;

public final class m8_2 {
    public static LanguageIdentifierImpl t(m8.a options) {
        return new LanguageIdentifierImpl(options);
    }
}

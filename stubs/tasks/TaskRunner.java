// Stand-in, under the renamed name TtsTask uses (tasks.TaskRunner), for the ML Kit language
// identification client of the recognised phrase: execute(text, onSuccess, onFailure) asks the
// language identifier stand-in for the possible languages of the text (a List<IdentifiedLanguage>).
package tasks;

import com.google.android.gms.internal.mlkit_language_id_common.m8_2;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.nl.languageid.internal.LanguageIdentifierImpl;

public final class TaskRunner {
    public static TaskRunner instance;

    public final LanguageIdentifierImpl identifier;

    public TaskRunner(int kind) {
        this.identifier = m8_2.t(new m8.a(LanguageIdentifierImpl.POSSIBLE_THRESHOLD, null));
    }

    public void execute(String text, OnSuccessListener onSuccess, OnFailureListener onFailure) {
        identifier.identifyPossibleLanguages(text).addOnSuccessListener(onSuccess).addOnFailureListener(onFailure);
    }
}

/*
 * Packs several unrelated behaviours into one class, and each behaviour reads the shared value
 * field as a different type. The field is read as a ContentInfo for toString when kind is 5, as a
 * Constructor for construct, as a Field for setFieldValue, and as a speech.SpeechAutoRecognizer
 * for onAudioChunk. Only toString reads kind. The other methods cast value directly, so callers
 * must pair each method with a value of the matching type.
 */
package libversion;

import android.os.Handler;
import android.view.ContentInfo;

import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/** Merged delegate whose behaviour is selected by {@link #kind}. */
public final class TypedDelegate implements ObjectConstructor, audio.AudioChunkCallback {

    // Selects which of the delegated behaviours is active
    public int kind;
    public Object value;

    public static volatile TypedDelegate cachedInstance;

    @Override
    public final String toString() {
        switch (this.kind) {
            case 5:
                return "ContentInfoCompat{" + ((ContentInfo) this.value) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public final Object construct() {
        try {
            return ((Constructor) value).newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(
                    "Failed to invoke " + ((Constructor) value) + " with no args", e);
        } catch (InvocationTargetException e) {
            // Wraps the exception thrown by the constructor itself as the cause, not the
            // reflective wrapper, so stack traces point at the real failure.
            throw new RuntimeException(
                    "Failed to invoke "
                            + ((Constructor) value)
                            + " with no args",
                    e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(
                    "Unexpected IllegalAccessException occurred (Gson 2.9.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e);
        }
    }

    /**
     * Sets kind to 18 and leaves value null.
     */
    public TypedDelegate(Object ignored) {
        kind = 18;
    }

    public final void setFieldValue(Object obj, Object fieldValue) {
        try {
            ((Field) this.value).set(obj, fieldValue);
        } catch (IllegalAccessException e) {
            // IllegalAccessException is treated as impossible here because the Field constructor
            // already called setAccessible.
            throw new AssertionError(e);
        }
    }

    @Override
    public final void onAudioChunk(byte[] bytes, boolean isFinal) {
        // The chunk is posted to the recognizer's handler instead of being handled on the calling
        // thread, and it is dropped when that handler is null.
        Handler handler = ((speech.SpeechAutoRecognizer) value).handler;
        if (handler != null) {
            handler.post(
                    new app.camera.capture.AudioTask(
                            this,
                            6,
                            bytes,
                            isFinal));
        }
    }

    /**
     * The int argument is ignored, and this becomes the same as the single-argument Field
     * constructor with kind 22.
     */
    public TypedDelegate(Field field, int ignoredKind) {
        this(field);
    }

    public TypedDelegate(Field field) {
        kind = 22;
        value = field;
        // Making the field accessible up front lets setFieldValue write private or protected
        // fields.
        field.setAccessible(true);
    }

    public TypedDelegate(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

}

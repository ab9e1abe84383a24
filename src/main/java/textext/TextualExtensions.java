/*
 * Token set filled from the resource "textualexts", which is looked up next to this class. Each
 * line is split on whitespace, and every token is added. The static instance and LOCK are declared
 * for shared use, and this constructor does not touch them.
 */
package textext;

import tokens.TokenSet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public final class TextualExtensions extends TokenSet {

    public static TextualExtensions instance;

    public static final Object LOCK = new Object();

    public TextualExtensions() {
        super(7);
        BufferedReader bufferedReader = null;
        // Reads whitespace-separated extensions from the bundled resource
        try {
            // getResourceAsStream returns null for a missing resource, and InputStreamReader then
            // throws; the catch below turns that into an empty set.
            bufferedReader = new BufferedReader(new InputStreamReader(TextualExtensions.class.getResourceAsStream("textualexts")));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                StringTokenizer stringTokenizer = new StringTokenizer(line);
                while (stringTokenizer.hasMoreTokens()) {
                    add(stringTokenizer.nextToken());
                }
            }
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                    return;
                } catch (Throwable unused) {
                    return;
                }
            }
            return;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable unused2) {
                }
            }
            throw th;
        }
        // On the normal path, the reader is closed after the last line, and close failures are
        // ignored.
        try {
            bufferedReader.close();
        } catch (Throwable unused3) {
        }
    }
}

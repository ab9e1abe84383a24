/*
 * Reads text lines from an FTP stream in a given charset, and passes plain read and close calls
 * through to the wrapped reader under a lock.
 */
package ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public final class LineReader extends Reader {

    public final InputStream inputStream;
    public InputStreamReader reader;
    /**
     * The platform separator is put in place of a carriage return followed by a NUL character.
     */
    public static final String lineSeparator = System.getProperty("line.separator");

    public LineReader(InputStream inputStream_, String characterEncoding) throws UnsupportedEncodingException {
        inputStream = inputStream_;
        reader = new InputStreamReader(inputStream_, characterEncoding);
    }

    @Override
    public final void close() throws IOException {
        synchronized (this) {
            reader.close();
        }
    }

    @Override
    public final int read(char cbuf[], int off, int len) throws IOException {
        synchronized (this) {
            return reader.read(cbuf, off, len);
        }
    }

    /**
     * Builds a line one char at a time until LF, dropping CR and NUL; for example, "ab\r\n" gives
     * "ab", a lone "\n" gives an empty string, and end of stream gives null only when nothing was
     * read.
     */
    public final String readLine() throws IOException {
        StringBuffer line_builder = new StringBuffer();
        int read_ch = -1;
        int prev_ch = -1;
        do {
            read_ch = reader.read();
            if (read_ch == -1) {
                if (line_builder.length() == 0)
                    return null;
                break;
            }
            if (read_ch == 10)
                break;
            if (prev_ch == 13 && read_ch == 0)
                line_builder.append(lineSeparator);
            else if (read_ch != 0 && read_ch != 13)
                line_builder.append((char) read_ch);
            prev_ch = read_ch;
        } while (true);
        return line_builder.toString();
    }
}

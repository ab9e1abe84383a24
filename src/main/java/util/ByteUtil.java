/*
 * Splits ints and shorts into little-endian byte arrays, low byte first.
 */
package util;

/** Little-endian encodings used for the WAV header. */
public final class ByteUtil {
    private ByteUtil() {
    }

    public static byte[] intToBytes(int value) {
        // Example: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] shortToBytes(short value) {
        // Example: 0x0102 gives {0x02, 0x01}.
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }
}

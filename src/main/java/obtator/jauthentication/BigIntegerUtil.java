package obtator.jauthentication;

import java.math.BigInteger;

import jutils.Logger;

/** Helpers for the big numbers of the exchange. */
class BigIntegerUtil {
    /** The number in text, or null with the error logged when it is not one. */
    static BigInteger parse(String text, int radix, String error) {
        try {
            return new BigInteger(text, radix);
        } catch (NumberFormatException e) {
            Logger.warning(error);
            return null;
        }
    }

    /**
     * The magnitude of a non-negative number from BigInteger.toByteArray, without its sign byte,
     * left-padded with zero bytes to a whole number of 4-byte words.
     */
    static byte[] pad(byte[] bytes) {
        int start = bytes.length > 1 && bytes[0] == 0 ? 1 : 0;
        int length = bytes.length - start;
        int paddedLength = (length + 3) / 4 * 4;
        byte[] padded = new byte[paddedLength];
        System.arraycopy(bytes, start, padded, paddedLength - length, length);
        return padded;
    }
}

/*
 * Turns standard Base64 characters into bytes. A static initializer builds the 64-character
 * alphabet and a 128-entry reverse table. decodeRange reads the input four characters at a time,
 * maps each through that table to a 6-bit value and packs the values into up to three bytes.
 */
package codec;

/**
 * Decodes Base64 encoded character data into bytes.
 */
public abstract class Base64Decoder {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static char[] ALPHABET = new char[64];
    private static byte[] DECODE_TABLE;

    public Base64Decoder() {
    }

    public static byte[] decode(char[] arr) {
        return decodeRange(arr, 0, arr.length);
    }

    /**
     * The multiple-of-4 check runs before padding is stripped. After stripping, outLen = len * 3 /
     * 4, so 4 characters with one '=' give len 3 and 2 bytes.
     */
    public static byte[] decodeRange(char[] arr, int off, int len) {
        int outLen;
        if(len % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        } else {
            // skip trailing '=' padding
            while(len > 0 && arr[off + len - 1] == '=') {
                --len;
            }

            outLen = len * 3 / 4;
            byte[] out = new byte[outLen];
            int end = off + len;
            int outPos = 0;

            while(off < end) {
                char c0 = arr[off++];
                char c1 = arr[off++];
                // After padding is stripped, the last group can be short. Missing slots read as
                // 'A' (value 0), and the extra bytes they would produce are dropped by the outPos
                // < outLen checks.
                char c2 = off < end?arr[off++]:'A';
                char c3 = off < end?arr[off++]:'A';
                // A char is unsigned, so checking <= 127 keeps every table index in range.
                // Characters outside the alphabet, including a non-trailing '=', map to -1 and are
                // rejected.
                if(c0 <= 127 && c1 <= 127 && c2 <= 127 && c3 <= 127) {
                    byte b0 = DECODE_TABLE[c0];
                    byte b1 = DECODE_TABLE[c1];
                    byte b2 = DECODE_TABLE[c2];
                    byte b3 = DECODE_TABLE[c3];
                    if(b0 >= 0 && b1 >= 0 && b2 >= 0 && b3 >= 0) {
                        // Example: values 19, 22, 5, 46 give 19<<2 | 22>>>4 = 77, (22&15)<<4 |
                        // 5>>>2 = 97 and (5&3)<<6 | 46 = 110.
                        byte o0 = (byte)(b0 << 2 | b1 >>> 4);
                        byte o1 = (byte)((b1 & 15) << 4 | b2 >>> 2);
                        byte o2 = (byte)((b2 & 3) << 6 | b3);
                        out[outPos++] = o0;
                        if(outPos < outLen) {
                            out[outPos++] = o1;
                        }

                        if(outPos < outLen) {
                            out[outPos++] = o2;
                        }
                    } else {
                        throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
                    }
                } else {
                    throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
                }
            }

            return out;
        }
    }

    static {
        char first = 'A';
        int index = 0;

        char ch;
        // Each loop stores its character in the update clause. 'A'-'Z' take 0-25, 'a'-'z' take
        // 26-51 and '0'-'9' take 52-61; '+' and '/' then take 62 and 63.
        for(char upper = first; upper <= 'Z'; ALPHABET[index++] = upper++) {
            ;
        }

        for(ch = 'a'; ch <= 'z'; ALPHABET[index++] = ch++) {
            ;
        }

        for(ch = '0'; ch <= '9'; ALPHABET[index++] = ch++) {
            ;
        }

        ALPHABET[index++] = '+';
        ALPHABET[index++] = '/';
        DECODE_TABLE = new byte[128];

        int i;
        for(i = 0; i < DECODE_TABLE.length; ++i) {
            DECODE_TABLE[i] = -1;
        }

        for(i = 0; i < 64; ++i) {
            DECODE_TABLE[ALPHABET[i]] = (byte)i;
        }

    }
}

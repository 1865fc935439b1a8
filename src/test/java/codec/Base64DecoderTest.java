/*
 * Checks Base64Decoder on all three padding forms, the two symbol characters, empty input and a
 * sub-range, then that bad lengths or characters raise IllegalArgumentException.
 */
package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class Base64DecoderTest {
    static byte[] decode(String text) {
        return Base64Decoder.decode(text.toCharArray());
    }

    @Test
    public void decodesEachPaddingForm() {
        assertArrayEquals("A".getBytes(), decode("QQ=="));
        assertArrayEquals("AB".getBytes(), decode("QUI="));
        assertArrayEquals("ABC".getBytes(), decode("QUJD"));
        assertArrayEquals(new byte[]{-5, -1}, decode("+/8="));
        assertArrayEquals(new byte[0], decode(""));
        // decodeRange reads 4 characters starting at offset 2, skipping the two leading ones.
        assertArrayEquals("AB".getBytes(), Base64Decoder.decodeRange("xxQUI=".toCharArray(), 2, 4));
    }

    @Test
    public void refusesBadLengthsAndCharacters() {
        // Cases: a length not a multiple of 4, a character outside the alphabet, a non-ASCII
        // character, and padding before the end.
        String[] bad = {"QUJ", "QU!D", "QUJ\u00e9", "Q=JD"};
        for (String text : bad) {
            try {
                decode(text);
                fail(text);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}

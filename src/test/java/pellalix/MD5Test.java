package pellalix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5Test {
    private static String hex(String s) {
        MD5 md5 = new MD5();
        md5.update(s);
        return md5.hexDigest();
    }

    @Test
    public void hexDigestMatchesKnownVectors() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", hex(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hex("abc"));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", hex("The quick brown fox jumps over the lazy dog"));
        // longer than one 64-byte block
        assertEquals("57edf4a22be3c955ac49da2e2107b67a",
            hex("12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
        // 56 bytes: the padding spills into a second block and needs all 64 padding bytes
        assertEquals("49f193adce178490e34d1b3a4ec0064c",
            hex("12345678901234567890123456789012345678901234567890123456"));
    }
}

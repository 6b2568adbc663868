package pellalix;

/**
 * MD5 working state: a 64-byte block buffer, four state words and a two-int count.
 */
public final class Md5Context {
    public byte[] buffer;
    public int[] state;
    public int[] count;

    public Md5Context() {
        buffer = new byte[64];
        count = new int[2];
        state = new int[4];
        count[0] = count[1] = 0;
        // standard MD5 initial state
        state[ 0 ] = 0x67452301 ;
        state[ 1 ] = 0xefcdab89 ;
        state[ 2 ] = 0x98badcfe ;
        state[ 3 ] = 0x10325476 ;
    }

    /**
     * Copies element by element, so the copy shares no arrays with the source.
     */
    public Md5Context(Md5Context md5context) {
        this();
        for(int i = 0; i < buffer.length; i++) {
            buffer[i] = md5context.buffer[i];
        }
        for(int j = 0; j < state.length; j++) {
            state[j] = md5context.state[j];
        }
        for(int k = 0; k < count.length; k++) {
            count[k] = md5context.count[k];
        }
    }
}

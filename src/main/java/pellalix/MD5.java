package pellalix;

/**
 * Incremental MD5 digest. The running context in state collects input, and digest() pads a
 * separate context so that hashing can continue afterwards.
 */
public final class MD5 {

    // Running digest context
    public Md5Context state;


    /**
     * Padded final context cached by digest(). It is null whenever state has changed since the
     * last digest.
     */
    public Md5Context finalState;

    /**
     * The first byte, -128, is 0x80 as a signed byte: a single 1 bit follows the message, then
     * zeros up to the length field.
     */
    public static byte[] PADDING = { -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0 };


    //Auxiliary Functions------------------------------------------------------
    public final synchronized void reset() {
        // Synchronized together with digest(), so a reset cannot interleave with a digest under
        // construction.
        state = new Md5Context();
        finalState = null;
    }

    public MD5()
    {
        reset();
    }

    private final int rotateLeft (int lValue, int iShiftBits) {
        // The unsigned shift fills the vacated low bits from the high end without sign extension.
        // This is only valid for shifts 1 to 31; the rounds use 4 to 23.
        return (lValue << iShiftBits) | (lValue >>> (32 - iShiftBits));
    }


    private final int add(int x, int y) {
        // The narrowing cast keeps the low 32 bits, so sums wrap modulo 2^32 as MD5 requires.
        return (int) ( ( ( (long)x + (long)y ) & 0xFFFFFFFF ));
    }

    private final int add3(int x, int y, int z) {
        return add(add(x,y), z);
    }

    private final int add4(int x, int y, int z, int w) {
        return add(add3(x,y,z), w);
    }


    // * -----------------------------------------------------------------------
    // * The basic steps are:
    // * 1. Divide message into 512 bit chunks.
    // * 2. Separate each chunk in to 16 32-bit words.
    // * 3. Initialize variables called A B C D.
    // * 4. Repeat 4 similar rounds of 16 operations on A B C D.
    // * 5. Output a 128-bit number.
    // * A 512-bit chunk modifies the current state.
    // * The current state has a 128-bit bit value. This is an MD5-context object.
    // * -----------------------------------------------------------------------


    // F, G, H, I are basic MD5 functions.
    private final int roundF(int a, int b, int c, int d, int x, int s, int t) {
        return add(rotateLeft(add4( a, (b&c) | ((~b) & d), x, t), s), b);
    }

    private final int roundG(int a, int b, int c, int d, int x, int s, int t) {
        return add(rotateLeft(add4( a, (b&d) | (c & (~d)), x, t), s), b);
    }

    private final int roundH(int a, int b, int c, int d, int x, int s, int t) {
        return add(rotateLeft(add4( a, b^c^d, x, t), s), b);
    }

    private final int roundI(int a, int b, int c, int d, int x, int s, int t) {
        return add(rotateLeft(add4(a, c^(b|(~d)), x, t), s), b);
    }

    // Transforms byte values in 64 bytes chunk into 16 integers
    private final int[] toWords( byte[] buffer, int buf_len, int sub_index )
    {
        int[] in = new int[16];

        for (int i = 0, j = 0; i < buf_len; i+=4, j++) {
            // Little-endian packing: bytes 0x01,0x02,0x03,0x04 give 0x04030201. The & 0xff stops
            // negative bytes from sign-extending into the higher bytes. buf_len must be a multiple
            // of 4, at most 64.
            in[j] = (buffer[ i + sub_index ] & 0xff) |
                    ((buffer[ i + 1 + sub_index ] & 0xff) << 8) |
                    ((buffer[ i + 2 + sub_index ] & 0xff) << 16) |
                    ((buffer[ i + 3 + sub_index ] & 0xff) << 24);
        }

        return in;
    }

    //////////////////////////////////////////////////////////////////////
    // Transform the 64 byte chunk. Modifies context.state with 128-bit value.
    ///////////////////////////////////////////////////////////////////////
    private final void transform(Md5Context context,
                                 byte[] buffer, int sub_index )
    {
        // Initialize local variables with current state values
        int a = context.state[0];
        // The rounds work on copies, and the results are added to the context state only at the
        // end.
        int b = context.state[1];
        int c = context.state[2];
        int d = context.state[3];

        // Divide the buffer into 16 blocks, 32-bits each
        int[] x = toWords( buffer, 64, sub_index );


       // 4 ROUNDS

        //ROUND1
        a = roundF(a,b,c,d,x[ 0],  7,-680876936 );
        // Each step reads the values written by the step before, with roles rotating a, d, c, b.
        // Step order, shifts and constants must stay exactly as listed.
        d = roundF(d,a,b,c,x[ 1], 12, -389564586);
        c = roundF(c,d,a,b,x[ 2], 17,  606105819);
        b = roundF(b,c,d,a,x[ 3], 22,-1044525330);

        a = roundF(a,b,c,d,x[ 4],  7, -176418897);
        d = roundF(d,a,b,c,x[ 5], 12, 1200080426);
        c = roundF(c,d,a,b,x[ 6], 17,-1473231341);
        b = roundF(b,c,d,a,x[ 7], 22,  -45705983);

        a = roundF(a,b,c,d,x[ 8],  7, 1770035416);
        d = roundF(d,a,b,c,x[ 9], 12,-1958414417);
        c = roundF(c,d,a,b,x[10], 17,     -42063);
        b = roundF(b,c,d,a,x[11], 22,-1990404162);

        a = roundF(a,b,c,d,x[12],  7, 1804603682);
        d = roundF(d,a,b,c,x[13], 12,  -40341101);
        c = roundF(c,d,a,b,x[14], 17,-1502002290);
        b = roundF(b,c,d,a,x[15], 22, 1236535329);

        // ROUND2
        a = roundG(a,b,c,d,x[1],   5,-165796510);
        d = roundG(d,a,b,c,x[6],   9,-1069501632);
        c = roundG(c,d,a,b,x[11], 14, 643717713);
        b = roundG(b,c,d,a,x[0],  20,-373897302);

        a = roundG(a,b,c,d,x[5],   5,-701558691);
        d = roundG(d,a,b,c,x[10],  9, 38016083);
        c = roundG(c,d,a,b,x[15], 14,-660478335);
        b = roundG(b,c,d,a,x[4],  20,-405537848);

        a = roundG(a,b,c,d,x[9],   5, 568446438);
        d = roundG(d,a,b,c,x[14],  9,-1019803690);
        c = roundG(c,d,a,b,x[3],  14,-187363961);
        b = roundG(b,c,d,a,x[8],  20, 1163531501);

        a = roundG(a,b,c,d,x[13],  5,-1444681467);
        d = roundG(d,a,b,c,x[2],   9,-51403784);
        c = roundG(c,d,a,b,x[7],  14, 1735328473);
        b = roundG(b,c,d,a,x[12], 20,-1926607734);

        // ROUND3
        a = roundH(a,b,c,d,x[5],   4,    -378558);
        d = roundH(d,a,b,c,x[8],   11,-2022574463);
        c = roundH(c,d,a,b,x[11], 16, 1839030562);
        b = roundH(b,c,d,a,x[14], 23,  -35309556);

        a = roundH(a,b,c,d,x[1],   4,-1530992060);
        d = roundH(d,a,b,c,x[4],   11, 1272893353);
        c = roundH(c,d,a,b,x[7],  16, -155497632);
        b = roundH(b,c,d,a,x[10], 23,-1094730640);

        a = roundH(a,b,c,d,x[13],  4, 681279174);
        d = roundH(d,a,b,c,x[0],   11,-358537222);
        c = roundH(c,d,a,b,x[3],  16,-722521979);
        b = roundH(b,c,d,a,x[6],  23,  76029189);

        a = roundH(a,b,c,d,x[9],   4,-640364487);
        d = roundH(d,a,b,c,x[12], 11,-421815835);
        c = roundH(c,d,a,b,x[15], 16, 530742520);
        b = roundH(b,c,d,a,x[2],  23,-995338651);

        // ROUND4
        a = roundI(a,b,c,d,x[0],   6,-198630844);
        d = roundI(d,a,b,c,x[7],  10, 1126891415);
        c = roundI(c,d,a,b,x[14], 15,-1416354905);
        b = roundI(b,c,d,a,x[5],  21,-57434055);

        a = roundI(a,b,c,d,x[12],  6, 1700485571);
        d = roundI(d,a,b,c,x[3],  10,-1894986606);
        c = roundI(c,d,a,b,x[10], 15,-1051523);
        b = roundI(b,c,d,a,x[1],  21,-2054922799);

        a = roundI(a,b,c,d,x[8],   6, 1873313359);
        d = roundI(d,a,b,c,x[15], 10,-30611744);
        c = roundI(c,d,a,b,x[6],  15,-1560198380);
        b = roundI(b,c,d,a,x[13], 21, 1309151649);

        a = roundI(a,b,c,d,x[4],   6,-145523070);
        d = roundI(d,a,b,c,x[11], 10,-1120210379);
        c = roundI(c,d,a,b,x[2],  15, 718787259);
        b = roundI(b,c,d,a,x[9],  21,-343485551);

        // Int addition wraps, which gives the modulo 2^32 feed-forward into the context state.
        context.state[0] += a;
        context.state[1] += b;
        context.state[2] += c;
        context.state[3] += d;

    }

    /*
     * -----------------------------------------------------------------------------
     * update()
     * Update context to reflect the concatenation of another buffer full
     * of bytes.
     * -----------------------------------------------------------------------------
     */
    public final void update( Md5Context context,
                              byte[] input, int sub_index, int buf_len )
    {

        // Invalidate the cached final digest
        finalState = null;

        // Don't get out of bounds
        if ( (buf_len - sub_index) > input.length ) {
            buf_len = input.length - sub_index;
        }

        // Compute number of bytes mod 64
        // buffer is used as an pseudo-index, tracking buffered input bytes
        int buffer = ((context.count[0] >>> 3) & 0x3F);

        // Update number of bits
        context.count[0] += (buf_len << 3);

        // count[0] holds the low 32 bits of the message length in bits; count[1] holds the higher
        // bits and is bumped here when the low word appears to have wrapped.
        if ( context.count[0] < (buf_len << 3) ) {
            context.count[1]++;
        }

        // These are the bits of buf_len * 8 that the shift left by 3 pushed past 32 bits. With
        // buf_len = 2^29, this adds 1.
        context.count[1] += (buf_len >>> 29);

        // Transform as many times as possible.
        int i = 0;
        // buffer counts bytes already held from earlier calls. After 70 bytes, count[0] is 560,
        // 560 >>> 3 = 70, 70 & 0x3F = 6, so partLen is 58.
        int partLen = 64 - buffer;

        // Only when the input completes the held block is that block filled and transformed.
        if ( buf_len >= partLen ) {
            // Copy bytes into buffer to transform. Recall that buffer serves
            // dual purpose as an index.
            for ( i = 0; i < partLen; i++ ) {
                context.buffer[ i + buffer ] = input[ i + sub_index ];
            }

            // Transform the 64 byte chunk:
            transform (context, context.buffer, 0 );

            // Now move out of the buffer while we have more 64 byte chunks left.
            for ( i = partLen; (i + (64-1)) < buf_len; i+= 64 ) {
                transform( context, input, i );
            }

            // The held block has been consumed, so leftovers start at offset 0.
            buffer = 0;
        }
        else {
            // Nothing was transformed, so all input is appended after the bytes already held.
            i = 0;
        }


        // Buffer the remaining input
        if ( i < buf_len ) {
            int in_cnt = i;

            for ( ; i < buf_len; i++ ) {
                // The destination index is buffer + (i - in_cnt), so the leftovers are packed
                // right after any held bytes.
                context.buffer[ buffer + i -in_cnt ] = input[ i + sub_index ];
            }
        }
    }

    /* -----------------------------------------------------------------------------
     * update( buffer, len )
     * -----------------------------------------------------------------------------
     */
    public final void update (byte[] input, final int buf_len ) {
        update( this.state, input, 0, buf_len );
    }

    /* -----------------------------------------------------------------------------
     * update( String )
     * update the digest context with string.
     * -----------------------------------------------------------------------------
     */
    public final void update(final String s) {
        // getBytes() uses the platform default charset, so digests of non-ASCII strings can differ
        // between platforms.
        byte[] msg = s.getBytes();
        update( msg, msg.length );
    }

    /* -----------------------------------------------------------------------------
     * toBytes()
     * The final digest
     * Hash output is 16 bytes: 4 32-bit words: A,B,C,D
     * -----------------------------------------------------------------------------
     */
    private final byte[] toBytes(int[] input, int len)
    {
        byte[] out = new byte[len];
        for (int i = 0, j = 0; i < len; i += 4, j++) {
            // Little-endian output, the inverse of toWords. len must be a multiple of 4.
            out[i]   = (byte) (input[j] & 0xFF);
            out[i+1] = (byte) ( (input[j] >>> 8) & 0xFF );
            out[i+2] = (byte) ( (input[j] >>> 16) & 0xFF );
            out[i+3] = (byte) ( (input[j] >>> 24) & 0xFF );
        }
        return out;
    }

    /* -----------------------------------------------------------------------------
     * digest()
     * Produces final message digest in the form of a byte array
     * The padded final context is cached until the next update() or reset()
     * -----------------------------------------------------------------------------
     */
    public final synchronized byte[] digest()
    {
        // Recomputes only after update() or reset() has cleared the cache. Repeated calls return
        // the same digest.
        if ( finalState == null ) {
            Md5Context context = new Md5Context( state );

            // The length is captured before padding, because padding goes through update() and
            // would raise the count.
            byte bits[] = toBytes( context.count, 8 );
            // Pad out to 56 mod 64
            int buffer = ((context.count[0] >>> 3) & 0x3F);
            // Pads so the length reaches 56 mod 64, leaving 8 bytes for the bit count. Buffer 10
            // gives 46; buffer 60 gives 60, so the padding spills into a second block.
            int padLen = (buffer < 56) ? (56 - buffer) : (120 - buffer) ;

            update( context, PADDING, 0, padLen );

            // Append length in bits and transform
            update( context, bits, 0, 8 );

            finalState = context;
        }

        // Digest bytes are the four state words, each written low byte first.
        return toBytes( finalState.state, 16 );
    }


    /* --------------------------------------------------------------------------
     * toHex
     * Convert result of digest() to a string of hex digits
     * -------------------------------------------------------------------------
     */
    public final static String toHex(byte[] input)
    {
        StringBuffer buf = new StringBuffer(input.length*2);
        for (int i=0; i<input.length; i++) {
            // Adds a leading zero so every byte gives two digits: 0x0a becomes "0a", not "a".
            if ((input[i]&0xFF)<0x10) buf.append("0");
            buf.append(Long.toString(input[i]&0xFF,16));
        }
        return buf.toString();
    }

    /* --------------------------------------------------------------------------
     * hexDigest()
     * Returns Hex string of the current MD5 hash.
     * --------------------------------------------------------------------------
     */
    public final String hexDigest() {
        return toHex( digest() );
    }
}

/*
 * Expands two ints into four longs: the first packs both ints, and each later one is derived from
 * the one before it.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class RandomSeeds {

    static long[] generate( int seed0, int seed1 ) {
        long[] seeds = new long[4];
        // The masks stop sign extension, e.g. seed0=1 and seed1=-1 give 0x00000001FFFFFFFF.
        seeds[0] = ( ( (long) seed0 & 0xffffffffL ) << 32 ) | ( (long) seed1 & 0xffffffffL );

        for ( int i = 1; i < 4; i++ ) {
            final long s = seeds[i - 1];
            // The multiplication is done in long and wraps on overflow; >> keeps the sign bit.
            seeds[i] = (s ^ ( s >> 30 ) ) * 1812433253 + i;
        }

        return seeds;
    }

}

/*
 * Runs a Feistel-style transform on a block held as two int halves, using the round keys sk and
 * four S-box tables, and writes the two output halves into v. Decryption runs the same loop with
 * sk reversed in place, then restores its order.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class XteaCipher {

    // 64 bit block
    public static void blockCrypt( int i, int j, boolean encrypt, final int sz, int[] sk, int[][] sbox, int[] v ) {
        // sz is number of rounds
        int a, b, n = sz;
        int p;

        a = i;
        b = j;

        if ( !encrypt ) {
            // Reversing sk in place lets one loop serve both directions; it is reversed back
            // below, so sk must not be shared by concurrent calls.
            reverse( sk );
        }

        // sk needs at least n entries and at least two; its last two entries whiten the output
        // after the rounds.
        for ( int k = 0; k < n; k++ ) {
            p = a ^ sk[k];
            a = b ^ round( p, sbox );
            b = p;
        }

        // The output halves are swapped: v[0] gets b xor the last key, and v[1] gets a xor the
        // second-last key.
        int right = a ^ sk[sk.length - 2];
        int left = b ^ sk[sk.length - 1];
        if ( !encrypt ) {
            reverse( sk );
        }
        v[0] = left;
        v[1] = right;
    }

    private static void reverse( int[] a ) {
        for ( int i = 0; i < a.length/2; i++ ) {
            final int t = a[i];
            a[i] = a[a.length - i - 1];
            a[a.length - i - 1] = t;
        }
    }

    private static int round(int p, int[][] sb) {
        // p>>>24 already lies in 0..255 and needs no mask; precedence gives ((S0+S1)^S2)+S3, the
        // same mix as CipherState.substitute.
        return ( sb[0][p>>>24] + sb[1][(p>>>16)&255] ^
                sb[2][(p>>>8)&255] ) + sb[3][p&255];
    }

}

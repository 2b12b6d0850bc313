/*
 * Holds three public int words plus two static helpers: in-place array reversal and a four-table
 * S-box mix of a 32-bit value.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class CipherState {

    public int wordA;
    public int wordB;
    public int wordC;

    public static void reverse(int[] words) {
        // Swaps ends toward the middle; an odd length leaves the centre alone, e.g. [1,2,3]
        // becomes [3,2,1].
        for (int i = 0; i < words.length / 2; i++) {
            int tmp = words[i];
            words[i] = words[words.length - i - 1];
            words[words.length - i - 1] = tmp;
        }
    }

    public static int substitute(int cipherBitLength) {
        // Each input byte, from high to low, indexes one table of XteaTables.instance; by Java
        // precedence the result is ((S0+S1)^S2)+S3.
        return (XteaTables.instance.sboxes[0][(cipherBitLength >>> 24) & 255]
                + XteaTables.instance.sboxes[1][(cipherBitLength >>> 16) & 255]
                ^ XteaTables.instance.sboxes[2][(cipherBitLength >>> 8) & 255])
                + XteaTables.instance.sboxes[3][cipherBitLength & 255];
    }

}

/*
 * Contract for a two-way byte-array transform: encrypt and decrypt, each taking and returning
 * bytes.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface Cipher {

    byte[] encrypt( byte[] bytes );
    byte[] decrypt( byte[] bytes );

}

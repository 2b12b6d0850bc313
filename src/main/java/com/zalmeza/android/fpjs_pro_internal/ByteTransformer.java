/*
 * Maps a byte array to an Outcome of bytes or a Throwable, with the same shape as ByteProcessor.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface ByteTransformer {

    Outcome<byte[], Throwable> transform( byte[] bytes );

}

/*
 * Contract for turning a byte array into an Outcome that holds either result bytes or a Throwable.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface ByteProcessor {

    Outcome<byte[], Throwable> process( byte[] content );

}

/*
 * Abstract generic subclass of ByteHolder whose constructor only passes the byte array up.
 */
package com.zalmeza.android.fpjs_pro_internal;

abstract public class AbstractByteHolder<Type> extends ByteHolder {

    public AbstractByteHolder(byte[] bytes) {
        super(bytes);
    }
}

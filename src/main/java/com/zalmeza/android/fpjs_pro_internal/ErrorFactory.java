/*
 * Builds an Error from request message, detailed message and error code strings.
 */
package com.zalmeza.android.fpjs_pro_internal;

import com.zalmeza.android.fpjs_pro.Error;

public interface ErrorFactory {

    Error create( String requestMessage, String detailedMessage, String errorCode );

}

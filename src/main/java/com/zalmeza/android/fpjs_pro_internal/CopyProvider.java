/*
 * Supplies a RequestOptions instance on demand.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface CopyProvider {

    RequestOptions provide();

}

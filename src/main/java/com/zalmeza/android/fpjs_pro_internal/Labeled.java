/*
 * Anything that can report a String label.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface Labeled {

    String getLabel();

}

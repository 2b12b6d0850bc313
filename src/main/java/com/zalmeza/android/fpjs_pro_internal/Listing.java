/*
 * Source of a list of CameraInfo entries.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public interface Listing {

    List<CameraInfo> getEntries();

}

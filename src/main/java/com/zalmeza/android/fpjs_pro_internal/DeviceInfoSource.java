/*
 * Request source that builds a field map from a CertificateChain and reports its HTTP method, name
 * and headers.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.Map;

public interface DeviceInfoSource {

    Map< String , Object> toFields( CertificateChain certifices );

    HttpMethod getMethod();

    String getName();

    Map< String , String> getHeaders();

}

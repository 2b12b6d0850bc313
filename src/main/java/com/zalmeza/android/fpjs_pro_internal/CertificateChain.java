/*
 * Holds a Certificate array in a public final field; the array is stored as passed, so the caller
 * and readers share it.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.security.cert.Certificate;

public final class CertificateChain {

    public final Certificate[] certificates;

    public CertificateChain(Certificate[] certs) {
        certificates = certs;
    }

}

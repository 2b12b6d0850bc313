package com.zalmeza.android.fpjs_pro_internal;

import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse;

import java.util.Map;

/**
 * The outcome is a Result holding either the response or an SDK Error.
 */
public interface ResponseFetcher {
    Outcome<ZalmeZaProResponse, com.zalmeza.android.fpjs_pro.Error> fetch(Long timeoutMilliseconds,
            Integer sdkTimeoutMilliseconds, Map<String, ? extends Object> resolvedHeaders, String region);
}

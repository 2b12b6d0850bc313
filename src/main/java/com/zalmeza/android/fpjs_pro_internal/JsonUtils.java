/*
 * Reads one typed value from a JSONObject by key and gives null instead of throwing. Each method
 * runs the org.json getter inside try, turns any Throwable into a kotlin Result failure, and maps
 * that failure to null. A missing key, a value of the wrong type and a null json therefore all
 * give null.
 */
package com.zalmeza.android.fpjs_pro_internal;

import kotlin.Result;
import kotlin.ResultKt;

import org.json.JSONObject;

public final class JsonUtils {
    public static final String optString(
            JSONObject json,
            String key) {
        Object object;
        try {
            Result.Companion companion = Result.Companion;
            Object safeValue = json.get(key);
            // get throws on a missing key. A present value that is not a String, such as a number,
            // also gives null rather than its text form.
            object = (safeValue instanceof String) ? safeValue : null;
        } catch (Throwable thr2) {
            Result.Companion companion2 = Result.Companion;
            object = ResultKt.createFailure(thr2);
        }
        return (String) (!(object instanceof Result.Failure) ? object : null);

    }

    public static final Boolean optBoolean(
            JSONObject json,
            String key) {
        Object object;
        try {
            Result.Companion companion = Result.Companion;
            // org.json getBoolean also accepts the strings "true" and "false" in any case; any
            // other value throws and becomes null.
            object = json.getBoolean(key);
        } catch (Throwable thr2) {
            Result.Companion companion2 = Result.Companion;
            object = ResultKt.createFailure(thr2);
        }
        return (Boolean) (object instanceof Result.Failure ? null : object);

    }

    public static final Integer optInt(
            JSONObject json,
            String key) {
        Object object;
        try {
            Result.Companion companion = Result.Companion;
            // getInt coerces numbers and numeric strings, so 3.9 yields 3; a non-numeric value
            // throws and becomes null.
            object = json.getInt(key);
        } catch (Throwable thr2) {
            Result.Companion companion2 = Result.Companion;
            object = ResultKt.createFailure(thr2);
        }
        return (Integer) (object instanceof Result.Failure ? null : object);
    }

    public static final Long optLong(
            JSONObject json,
            String key) {
        Object object;
        try {
            Result.Companion companion = Result.Companion;
            // getLong coerces numbers and numeric strings in the same way; values it cannot
            // convert give null.
            object = json.getLong(key);
        } catch (Throwable thr2) {
            Result.Companion companion2 = Result.Companion;
            object = ResultKt.createFailure(thr2);
        }
        return (Long) (object instanceof Result.Failure ? null : object);
    }
}

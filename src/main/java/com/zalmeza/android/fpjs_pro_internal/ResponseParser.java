package com.zalmeza.android.fpjs_pro_internal;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.Charsets;

import org.json.JSONObject;

/**
 * Decrypts a response with the given Cipher and turns its JSON into a ThreadIdHolder, laying
 * response tuning values over a caller-supplied RetryPolicy.
 */
public final class ResponseParser implements RawSignalProvider {
    public ResponseParser(Cipher cipher) {
        this.cipher = cipher;
    }

    private final Cipher cipher;

    @Override
    public final Outcome<RawSignalProvider.ThreadIdHolder, Throwable> provideSignal(byte[] request, RequestOptions retryPolicy) {
        Outcome decryptResult;
        // Any Throwable from the cipher, Errors included, is captured as a Failure instead of
        // propagating.
        try {
            decryptResult = new Ok(cipher.decrypt(request));
        } catch (Throwable e) {
            decryptResult = new Err(e);
        }

        if (decryptResult instanceof Ok) {
            byte[] decryptedData = (byte[]) ((Ok) decryptResult).value;
            return parseBody(decryptedData, retryPolicy);
        } else if (decryptResult instanceof Err) {
            // The decryption Failure is passed through unchanged.
            return decryptResult;
        } else {
            // This is reached only if a Result is neither Success nor Failure.
            throw new NoWhenBranchMatchedException();
        }
    }

    private final Outcome<RawSignalProvider.ThreadIdHolder, Throwable> parseBody(byte[] data, RequestOptions retryPolicy) {
        Outcome<RawSignalProvider.ThreadIdHolder, Throwable> result;
        try {
            // Malformed UTF-8 is replaced, not rejected. JSON syntax errors and exceptions from
            // RawSignal parsing end up as a Failure via the catch.
            String str = new String(data, Charsets.UTF_8);
            JSONObject jsonResponse = new JSONObject(str);
            String entriesValue = JsonUtils.optString(jsonResponse, ControlSlots.ControlSlot22.INSTANCE.getValue());
            LookupKey entries = LookupKey.Companion.parse(entriesValue);
            // optJSONObject gives null when the key is absent or not an object, and then every
            // field below comes from retryPolicy.
            JSONObject paramsJson = jsonResponse.optJSONObject(ControlSlots.ControlSlot19.INSTANCE.getValue());

            // Values missing from the response fall back to the given policy.
            Boolean activeValue = paramsJson != null
                    ? JsonUtils.optBoolean(paramsJson, ControlSlots.StateHolder39.INSTANCE.getValue()) : null;
            Number windowValue = paramsJson != null
                    ? JsonUtils.optLong(paramsJson, ControlSlots.WindowKey.INSTANCE.getValue()) : null;
            Number limitValue = paramsJson != null
                    ? JsonUtils.optInt(paramsJson, ControlSlots.LimitKey.INSTANCE.getValue()) : null;
            Number pageSizeValue = paramsJson != null
                    ? JsonUtils.optInt(paramsJson, ControlSlots.PageSizeKey.INSTANCE.getValue()) : null;
            Boolean strictValue = paramsJson != null
                    ? JsonUtils.optBoolean(paramsJson, ControlSlots.StrictKey.INSTANCE.getValue()) : null;
            Number delayValue = paramsJson != null
                    ? JsonUtils.optLong(paramsJson, ControlSlots.DelayKey.INSTANCE.getValue()) : null;
            Number levelValue = paramsJson != null
                    ? JsonUtils.optInt(paramsJson, ControlSlots.Basalt.INSTANCE.getValue()) : null;
            Number batchSizeValue = paramsJson != null
                    ? JsonUtils.optInt(paramsJson, ControlSlots.Nova.INSTANCE.getValue()) : null;
            Boolean verboseValue = paramsJson != null
                    ? JsonUtils.optBoolean(paramsJson, ControlSlots.VerboseKey.INSTANCE.getValue()) : null;
            Boolean lockedValue = paramsJson != null
                    ? JsonUtils.optBoolean(paramsJson, ControlSlots.LockedKey.INSTANCE.getValue()) : null;
            Number timeoutValue = paramsJson != null
                    ? JsonUtils.optLong(paramsJson, ControlSlots.TimeoutKey.INSTANCE.getValue()) : null;
            Number retryCountValue = paramsJson != null
                    ? JsonUtils.optInt(paramsJson, ControlSlots.RetryCountKey.INSTANCE.getValue()) : null;
            Boolean enabledValue = paramsJson != null
                    ? JsonUtils.optBoolean(paramsJson, ControlSlots.EnabledKey.INSTANCE.getValue()) : null;
            Boolean silentValue = paramsJson != null
                    ? JsonUtils.optBoolean(paramsJson, ControlSlots.SilentKey.INSTANCE.getValue()) : null;

            // retryPolicy is read only for fields missing from the response. A null policy
            // therefore fails, as a caught Failure, only when some field is absent.
            RequestOptions responseFineTuningParams = new RequestOptions(
                    activeValue != null ? activeValue.booleanValue() : retryPolicy.enabled,
                    windowValue != null ? windowValue.longValue() : retryPolicy.timeoutMillis,
                    limitValue != null ? limitValue.intValue() : retryPolicy.retryCount,
                    pageSizeValue != null ? pageSizeValue.intValue() : retryPolicy.priority,
                    strictValue != null ? strictValue.booleanValue() : retryPolicy.verbose,
                    delayValue != null ? delayValue.longValue() : retryPolicy.delayMillis,
                    levelValue != null ? levelValue.intValue() : retryPolicy.maxRetries,
                    batchSizeValue != null ? batchSizeValue.intValue() : retryPolicy.queueSize,
                    verboseValue != null ? verboseValue.booleanValue() : retryPolicy.active,
                    lockedValue != null ? lockedValue.booleanValue() : retryPolicy.cached,
                    timeoutValue != null ? timeoutValue.longValue() : retryPolicy.seedValue,
                    retryCountValue != null ? retryCountValue.intValue() : retryPolicy.level,
                    enabledValue != null ? enabledValue.booleanValue() : retryPolicy.strict,
                    silentValue != null ? silentValue.booleanValue() : retryPolicy.silent);

            RawSignalProvider.ThreadIdHolder threadIdHolder =
                    new RawSignalProvider.ThreadIdHolder(responseFineTuningParams, entries);
            result = new Ok(threadIdHolder);

        } catch (Throwable e) {
            result = new Err(e);
        }

        return result;
    }
}

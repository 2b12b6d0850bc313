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
    public final Result<RawSignalProvider.ThreadIdHolder, Throwable> provideSignal(byte[] request, RetryPolicy retryPolicy) {
        Result decryptResult;
        // Any Throwable from the cipher, Errors included, is captured as a Failure instead of
        // propagating.
        try {
            decryptResult = new Success(cipher.process(request));
        } catch (Throwable e) {
            decryptResult = new Failure(e);
        }

        if (decryptResult instanceof Success) {
            byte[] decryptedData = (byte[]) ((Success) decryptResult).value;
            return parseBody(decryptedData, retryPolicy);
        } else if (decryptResult instanceof Failure) {
            // The decryption Failure is passed through unchanged.
            return decryptResult;
        } else {
            // This is reached only if a Result is neither Success nor Failure.
            throw new NoWhenBranchMatchedException();
        }
    }

    private final Result<RawSignalProvider.ThreadIdHolder, Throwable> parseBody(byte[] data, RetryPolicy retryPolicy) {
        Result<RawSignalProvider.ThreadIdHolder, Throwable> result;
        try {
            // Malformed UTF-8 is replaced, not rejected. JSON syntax errors and exceptions from
            // RawSignal parsing end up as a Failure via the catch.
            String str = new String(data, Charsets.UTF_8);
            JSONObject jsonResponse = new JSONObject(str);
            String entriesValue = JsonUtils.optString(jsonResponse, ControlSlots.ControlSlot22.INSTANCE.getValue());
            RawSignal entries = RawSignal.Companion.parse(entriesValue);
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
            RetryPolicy responseFineTuningParams = new RetryPolicy(
                    activeValue != null ? activeValue.booleanValue() : retryPolicy.active,
                    windowValue != null ? windowValue.longValue() : retryPolicy.window,
                    limitValue != null ? limitValue.intValue() : retryPolicy.limit,
                    pageSizeValue != null ? pageSizeValue.intValue() : retryPolicy.pageSize,
                    strictValue != null ? strictValue.booleanValue() : retryPolicy.strict,
                    delayValue != null ? delayValue.longValue() : retryPolicy.delay,
                    levelValue != null ? levelValue.intValue() : retryPolicy.level,
                    batchSizeValue != null ? batchSizeValue.intValue() : retryPolicy.batchSize,
                    verboseValue != null ? verboseValue.booleanValue() : retryPolicy.verbose,
                    lockedValue != null ? lockedValue.booleanValue() : retryPolicy.locked,
                    timeoutValue != null ? timeoutValue.longValue() : retryPolicy.timeout,
                    retryCountValue != null ? retryCountValue.intValue() : retryPolicy.retryCount,
                    enabledValue != null ? enabledValue.booleanValue() : retryPolicy.enabled,
                    silentValue != null ? silentValue.booleanValue() : retryPolicy.silent);

            RawSignalProvider.ThreadIdHolder threadIdHolder =
                    new RawSignalProvider.ThreadIdHolder(responseFineTuningParams, entries);
            result = new Success(threadIdHolder);

        } catch (Throwable e) {
            result = new Failure(e);
        }

        return result;
    }
}

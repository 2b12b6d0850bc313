/*
 * Immutable value holding fourteen request settings, each assigned once by the constructor: flags,
 * counts, a priority, a level, a seed and millisecond durations. equals and hashCode both cover
 * every field in the same order, so two instances built from the same arguments are
 * interchangeable as map or set keys. toString carries none of these settings.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class RequestOptions {
    public final int level;
    public final int maxRetries;
    public final boolean active;
    public final int priority;
    public final int retryCount;
    public final int queueSize;
    public final boolean verbose;
    /**
     * strict has package access unlike the other fields, but it still takes part in equals and
     * hashCode.
     */
    final boolean strict;
    public final boolean enabled;
    public final long timeoutMillis;
    public final long delayMillis;
    public final boolean cached;
    public final long seedValue;
    public final boolean silent;

    /**
     * Parameters are assigned by name and not in field declaration order. Callers must follow this
     * parameter order (enabled, timeoutMillis, retryCount, priority, verbose, delayMillis,
     * maxRetries, queueSize, active, cached, seedValue, level, strict, silent), and equals and
     * hashCode use the same order.
     */
    public RequestOptions(boolean enabled, long timeoutMillis, int retryCount, int priority, boolean verbose, long delayMillis, int maxRetries, int queueSize, boolean active, boolean cached, long seedValue, int level, boolean strict, boolean silent) {
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
        this.retryCount = retryCount;
        this.priority = priority;
        this.verbose = verbose;
        this.delayMillis = delayMillis;
        this.maxRetries = maxRetries;
        this.queueSize = queueSize;
        this.active = active;
        this.cached = cached;
        this.seedValue = seedValue;
        this.level = level;
        this.strict = strict;
        this.silent = silent;
    }

    @Override
    public final String toString() {
        // Returns empty text for every instance, so logging an instance shows none of its
        // settings.
        return "";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A null or non-RequestOptions argument becomes null here and yields false.
        RequestOptions requestOptions = other instanceof RequestOptions ? (RequestOptions) other : null;
        RequestOptions that = requestOptions;
        if (that == null) {
            return false;
        }
        // Fields are compared one by one and the first mismatch returns false; long fields are
        // compared by value with !=.
        if (this.enabled != that.enabled) {
            return false;
        }
        if (this.timeoutMillis != that.timeoutMillis) {
            return false;
        }
        if (this.retryCount != that.retryCount) {
            return false;
        }
        if (this.priority != that.priority) {
            return false;
        }
        if (this.verbose != that.verbose) {
            return false;
        }
        if (this.delayMillis != that.delayMillis) {
            return false;
        }
        if (this.maxRetries != that.maxRetries) {
            return false;
        }
        if (this.queueSize != that.queueSize) {
            return false;
        }
        if (this.active != that.active) {
            return false;
        }
        if (this.cached != that.cached) {
            return false;
        }
        if (this.seedValue != that.seedValue) {
            return false;
        }
        if (this.level != that.level) {
            return false;
        }
        if (this.strict != that.strict) {
            return false;
        }
        if (this.silent != that.silent) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier fold in constructor order, starting from the hash of enabled.
        // Boolean.hashCode gives 1231 for true and 1237 for false, and Long.hashCode xors the two
        // halves of the long. Instances that are equal therefore hash equally, and int overflow
        // wraps silently.
        return (((((((((((((((((((((((((Boolean.hashCode(this.enabled) * 31) + Long.hashCode(this.timeoutMillis)) * 31) + Integer.hashCode(this.retryCount)) * 31) + Integer.hashCode(this.priority)) * 31) + Boolean.hashCode(this.verbose)) * 31) + Long.hashCode(this.delayMillis)) * 31) + Integer.hashCode(this.maxRetries)) * 31) + Integer.hashCode(this.queueSize)) * 31) + Boolean.hashCode(this.active)) * 31) + Boolean.hashCode(this.cached)) * 31) + Long.hashCode(this.seedValue)) * 31) + Integer.hashCode(this.level)) * 31) + Boolean.hashCode(this.strict)) * 31) + Boolean.hashCode(this.silent);
    }
}

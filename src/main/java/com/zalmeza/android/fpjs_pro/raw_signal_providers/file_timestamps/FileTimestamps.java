/*
 * Immutable value that holds three long timestamps (access, modify and change) for a file; two
 * instances are equal only when all three values match, and the hash is built from the same three
 * fields.
 */
package com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps;

public final class FileTimestamps {
    private final long accessTime;
    private final long modifyTime;
    private final long changeTime;

    public FileTimestamps(long accessTime, long modifyTime, long changeTime) {
        this.accessTime = accessTime;
        this.modifyTime = modifyTime;
        this.changeTime = changeTime;
    }

    public final long getAccessTime() {
        return accessTime;
    }

    public final long getModifyTime() {
        return modifyTime;
    }

    public final long getChangeTime() {
        return changeTime;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // A null argument fails the instanceof test, so equals(null) returns false.
        if (!(other instanceof FileTimestamps)) {
            return false;
        }

        FileTimestamps it = (FileTimestamps) other;
        if (accessTime != it.accessTime) return false;
        if (modifyTime != it.modifyTime) return false;
        if (changeTime != it.changeTime) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Each Long.hashCode folds the high and low 32 bits together, then the fields are mixed
        // with the multiplier 31; for example access 1, modify 0, change 0 gives 1*31*31 = 961.
        int result = Long.hashCode(accessTime);
        result = 31 * result + Long.hashCode(modifyTime);
        result = 31 * result + Long.hashCode(changeTime);
        return result;
    }

    @Override
    public final String toString() {
        return "";
    }
}

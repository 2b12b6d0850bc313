package com.zalmeza.android.fpjs_pro_internal;

import java.nio.ByteBuffer;
import java.util.Map;

public final class EncodedStringTable implements Entry {
    private static final byte[] fallbackBytes = null;
    private static final int dataLength;
    private static final byte[] encodedBytes;
    private static final int offsetBase = 0;
    private static int shiftA;
    private static int shiftB;
    private static int rotationA;
    private static int stateIndex;
    private static char[] charTable;
    private static long dispatchKey;
    private final String key;
    private final EntryInfo.Kind kind;
    private final Map<String, String> properties;

    static {
        try {
            dataLength = 0;
            encodedBytes = null;
            initEncodedData();
            shiftA = 0;
            shiftB = 1;
            initShifts();
            rotationA = 0;
            stateIndex = 1;
            // Unpacks the character table from its ISO-8859-1 byte form
            char[] chars = new char[2156];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 2156);
            charTable = chars;
            dispatchKey = -5929470542616031008L;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public EncodedStringTable(String key, EntryInfo.Kind kind, Map<String, String> properties) {
        this.key = key;
        this.kind = kind;
        this.properties = properties;
    }

    // Would fill the encoded data; the data is hidden, so nothing is decoded here.
    private static void initEncodedData() {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    // Would set the shifts of the decoder; like initEncodedData it is not worked out.
    private static void initShifts() {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    // Throws any Throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

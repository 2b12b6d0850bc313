package com.zalmeza.android.fpjs_pro_internal;

public class component9 {
    public static int D8871 = 9;

    // Stores this class's D8871 field, looked up by name, in the shared field cache.
    public static void init() {
        try {
            // The lookup is by name, so renaming this class, its package or D8871 makes init throw
            // at runtime; FieldCache.fields needs at least one slot.
            FieldCache.fields[0] = Class.forName("com.zalmeza.android.fpjs_pro_internal.component9")
                    .getDeclaredField("D8871");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}

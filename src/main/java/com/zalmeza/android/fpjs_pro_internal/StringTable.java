package com.zalmeza.android.fpjs_pro_internal;

/**
 * Holds strings resolved from {@link ControlSlots}; the counters only drive the opaque branch guards.
 */
public final class StringTable {
    /**
     * These counters only feed the parity checks; no returned string is computed from them, they
     * only decide whether a guard throws.
     */
    private static int stateCounter;
    private static int indexCounter;
    private static int cachedIndex;
    private static int guardState;

    static {
        StringTable.stateCounter = 0;
        StringTable.indexCounter = 1;
        StringTable.cachedIndex = 0;
        StringTable.guardState = 1;
    }

    /**
     * Returns one of the key fields, picked by a selector computed over all seven arguments. Cases
     * 1 and 2 fall out to the return at the end; the other cases return from helpers.
     */
    public static Object dispatch(int seed, int opcode, int cMask, int bMask, int dMask, Object[] argsArray, int aMask) {
        int notB = ~bMask;
        int notD = ~dMask;
        // These reduce to plain bit mixes: notBOrA is bMask & ~aMask, and notDOrNotAOrB is aMask &
        // ~bMask & ~dMask.
        int notBOrA = ~(notB | aMask);
        int notA = ~aMask;
        int notAOrB = notA | bMask;
        int notDOrNotAOrB = ~(dMask | notAOrB);
        int termOne = ~(notB | notD) | notBOrA | notDOrNotAOrB;
        int termTwo = notDOrNotAOrB | ~(notB | notA | notD);
        // This equals aMask ^ bMask.
        int termThree = ~notAOrB | notBOrA;
        // All int products and sums wrap modulo 2^32, and the selector value depends on that
        // wrapping. Widening any part of this to long changes which case runs.
        int sum = bMask + aMask + cMask + -573665793 * opcode + -1595597844 * seed;
        int sumSquared = sum * sum;
        int mixed = bMask * 2143800573 - 1595758 + aMask * 2143800249 + termOne * -324 + termTwo * 324
                + termThree * 162 + cMask * 2143800411 + opcode * 1405922725 + seed * -1943733020
                + sumSquared * 1827733504;
        String str;
        // The branch selector is an obfuscated expression over all arguments.
        switch (-1787860089 * bMask + 959184896 + 1033409659 * aMask + -1473697548 * termOne
                + 1473697548 * termTwo + -1410634874 * termThree + -377225216 * cMask + 1316749312 * opcode
                + 833617920 * seed + 497221632 * sumSquared + mixed * mixed * -911933440) {
            case 1: {
                int i = 2 % 2;
                int next = StringTable.cachedIndex + 19;
                // Counters stay in 0..127, because each update adds a constant under 128 to a
                // value under 128 and then reduces modulo 128.
                StringTable.guardState = next % 128;
                boolean b = next % 2 != 0;
                // The result is keyH whatever the counters hold.
                str = StringTable.keyH;
                next = StringTable.cachedIndex + 93;
                StringTable.guardState = next % 128;
                b = next % 2 != 0;
                break;
            }
            case 2: {
                int i = 2 % 2;
                int next = StringTable.cachedIndex + 71;
                StringTable.guardState = next % 128;
                boolean b = next % 2 != 0;
                str = StringTable.keyD;
                next = StringTable.guardState + 31;
                StringTable.cachedIndex = next % 128;
                b = next % 2 != 0;
                break;
            }
            case 3:
                return StringTable.getKeyPValue(argsArray);
            case 4:
                return StringTable.getKeyDValue(argsArray);
            case 5:
                return StringTable.getKeyVValue(argsArray);
            case 6:
                return StringTable.getKeyOValue(argsArray);
            default:
                return StringTable.getKeyLValue(argsArray);
        }
        return str;
    }

    private static Object getKeyPValue(Object[] argsArray) {
        int i = 2 % 2;
        // (x | k) << 1 minus (x ^ k) equals x + k, so this is cachedIndex + 125. From 0 that gives
        // 125, which is odd, so nothing is thrown.
        int next = ((StringTable.cachedIndex | 0x7d) << 1) - (StringTable.cachedIndex ^ 0x7d);
        StringTable.guardState = next % 128;
        boolean b = next % 2 == 0;
        if (b) {
            // throw null raises a NullPointerException.
            throw null;
        }
        String str = StringTable.keyC;
        // This is cachedIndex + 45. From 0 that gives 45, which is odd.
        next = ((StringTable.cachedIndex | 0x2d) << 1) - (StringTable.cachedIndex ^ 0x2d);
        StringTable.guardState = next % 128;
        b = next % 2 == 0;
        if (b) {
            throw null;
        }
        return str;
    }

    public static final String getKeyD() {
        int i = 2 % 2;
        // (x & k) + (x | k) equals x + k, so this is cachedIndex + 15.
        int next = (StringTable.cachedIndex & 0xf) + (StringTable.cachedIndex | 0xf);
        StringTable.guardState = next % 128;
        boolean b = next % 2 != 0;
        // Returns keyP, not keyD.
        String str = StringTable.keyP;
        // This is cachedIndex + 125, the same sum as in getKeyPValue.
        next = (StringTable.cachedIndex & 0x7d) + (StringTable.cachedIndex | 0x7d);
        StringTable.guardState = next % 128;
        b = next % 2 == 0;
        if (b) {
            throw null;
        }
        return str;
    }

    private static Object getKeyOValue(Object[] argsArray) {
        int i = 2 % 2;
        // This is cachedIndex + 119. An even sum reaches 22 / 0, which throws ArithmeticException.
        // Both branches read keyO.
        int next = ((StringTable.cachedIndex | 0x77) << 1) - (StringTable.cachedIndex ^ 0x77);
        StringTable.guardState = next % 128;
        boolean b = next % 2 == 0;
        String tmp;
        if (b) {
            tmp = StringTable.keyO;
            int fail = 22 / 0;
        } else {
            tmp = StringTable.keyO;
        }
        return tmp;
    }

    private static Object getKeyLValue(Object[] argsArray) {
        int i = 2 % 2;
        // (x ^ k) + ((x & k) << 1) equals x + k, so this is cachedIndex + 33.
        int next = (StringTable.cachedIndex ^ 0x21) + ((StringTable.cachedIndex & 0x21) << 1);
        StringTable.guardState = next % 128;
        boolean b = next % 2 != 0;
        String str = StringTable.keyL;
        // This is cachedIndex + 71. From 0 that gives 71, which is odd, so nothing is thrown.
        next = (StringTable.cachedIndex ^ 0x47) + ((StringTable.cachedIndex & 0x47) << 1);
        StringTable.guardState = next % 128;
        b = next % 2 == 0;

        if (b) {
            throw null;
        }
        return str;
    }

    private static Object getKeyDValue(Object[] argsArray) {
        int i = 2 % 2;
        // This reads guardState rather than cachedIndex, so the outcome depends on which method
        // ran last. With guardState at 1, this gives 22.
        int next = ((StringTable.guardState | 0x15) << 1) - (StringTable.guardState ^ 0x15);
        StringTable.cachedIndex = next % 128;
        boolean b = next % 2 == 0;
        String str = StringTable.keyV;
        // This is guardState + 121. From 1 that gives 122, which is even, so nothing is thrown.
        next = ((StringTable.guardState | 0x79) << 1) - (StringTable.guardState ^ 0x79);
        StringTable.cachedIndex = next % 128;
        b = next % 2 != 0;

        if (b) {
            throw null;
        }
        return str;
    }

    private static Object getKeyVValue(Object[] argsArray) {
        int tmp = 2 % 2;
        // This is cachedIndex + 91, and guardState then feeds the next step.
        int next = (StringTable.cachedIndex ^ 0x5b) + ((StringTable.cachedIndex & 0x5b) << 1);
        StringTable.guardState = next % 128;
        boolean b = next % 2 == 0;
        String str = StringTable.keyN;
        // This is guardState + 69. From cachedIndex 0: 91, then 160, so cachedIndex becomes 32 and
        // no division happens.
        next = (StringTable.guardState & 0x45) + (StringTable.guardState | 0x45);
        StringTable.cachedIndex = next % 128;
        b = next % 2 != 0;
        if (b) {
            int fail = 22 / 0;
        }
        return str;
    }

    public static final String getKeyN() {
        int i = 2 % 2;
        // This is cachedIndex + 113.
        int next = StringTable.cachedIndex + 114 - 1;
        StringTable.guardState = next % 128;
        boolean b = next % 2 == 0;
        if (b) {
            throw null;
        }
        // Returns keyS, not keyN.
        String str = StringTable.keyS;
        next = StringTable.cachedIndex + 95;
        StringTable.guardState = next % 128;
        b = next % 2 == 0;
        if (b) {
            throw null;
        }
        return str;
    }

    public static final String getKeyH() {
        int i = 2 % 2;
        int next = ((StringTable.guardState | 0x75) << 1) - (StringTable.guardState ^ 0x75);
        StringTable.cachedIndex = next % 128;
        boolean b = next % 2 == 0;
        // Returns keyZ, not keyH.
        String str = StringTable.keyZ;
        next = StringTable.cachedIndex + 61;
        StringTable.guardState = next % 128;
        b = next % 2 != 0;

        return str;
    }

    public static final String getKeyS() {
        int i = 2 % 2;
        int next = ((StringTable.cachedIndex | 0xf) << 1) - (StringTable.cachedIndex ^ 0xf);
        StringTable.guardState = next % 128;
        boolean b = next % 2 != 0;
        // Returns keyG, not keyS.
        String str = StringTable.keyG;
        next = (StringTable.cachedIndex ^ 0x51) + ((StringTable.cachedIndex & 0x51) << 1);
        StringTable.guardState = next % 128;
        b = next % 2 == 0;

        if (b) {
            throw null;
        }
        return str;
    }

    public static final String getKeyY() {
        int i = 2 % 2;
        int next = (StringTable.cachedIndex ^ 0x63) + ((StringTable.cachedIndex & 0x63) << 1);
        StringTable.guardState = next % 128;
        boolean b = next % 2 != 0;
        String str = StringTable.keyY;
        next = StringTable.cachedIndex + 29;
        StringTable.guardState = next % 128;
        b = next % 2 != 0;

        return str;
    }

    public static final String getKeyC() {
        int i = 2 % 2;
        int next = StringTable.cachedIndex + 5;
        StringTable.guardState = next % 128;
        boolean b = next % 2 == 0;
        if (b) {
            throw null;
        }
        // Returns keyR, not keyC.
        return StringTable.keyR;
    }

    public static final String getKeyU() {
        int i = 2 % 2;
        int next = StringTable.cachedIndex + 25;
        StringTable.guardState = next % 128;
        boolean b = next % 2 == 0;
        if (b) {
            throw null;
        }

        String str = StringTable.keyU;
        next = (StringTable.guardState & 0x7d) + (StringTable.guardState | 0x7d);
        StringTable.cachedIndex = next % 128;
        b = next % 2 != 0;
        if (b) {
            throw null;
        }
        return str;
    }

    public static final String getKeyK() {
        int i = 2 % 2;
        int next = (StringTable.cachedIndex ^ 0x71) + ((StringTable.cachedIndex & 0x71) << 1);
        StringTable.guardState = next % 128;
        boolean b = next % 2 != 0;
        String str = StringTable.keyK;
        next = ((StringTable.guardState | 0x65) << 1) - (StringTable.guardState ^ 0x65);
        StringTable.cachedIndex = next % 128;
        b = next % 2 != 0;

        return str;
    }

    public static final String getKeyR() {
        // Three random ints fill seed, opcode and cMask, and a fourth fills dMask. Only bMask and
        // aMask are fixed per getter. The String cast holds because every path through dispatch
        // yields a String field.
        Object[] argsArray = new Object[0];
        int i = RandomSource.next();
        int i2 = RandomSource.next();
        int i3 = RandomSource.next();
        int i4 = RandomSource.next();
        Object dispatch = StringTable.dispatch(i4, i3, i2, -1676739157, i, argsArray, 1676739160);
        String str = (String) dispatch;
        return str;
    }

    public static final String getKeyG() {
        Object[] argsArray = new Object[0];
        int i = RandomSource.next();
        int i2 = RandomSource.next();
        int i3 = RandomSource.next();
        int i4 = RandomSource.next();
        Object dispatch = StringTable.dispatch(i4, i3, i2, 401747268, i, argsArray, -401747267);
        String str = (String) dispatch;
        return str;
    }

    public static final String getKeyZ() {
        Object[] argsArray = new Object[0];
        int i = RandomSource.next();
        int i2 = RandomSource.next();
        int i3 = RandomSource.next();
        int i4 = RandomSource.next();
        Object dispatch = StringTable.dispatch(i4, i3, i2, 61982808, i, argsArray, -61982803);
        String str = (String) dispatch;
        return str;
    }

    public static final String getKeyV() {
        Object[] argsArray = new Object[0];
        int i = RandomSource.next();
        int i2 = RandomSource.next();
        int i3 = RandomSource.next();
        int i4 = RandomSource.next();
        Object dispatch = StringTable.dispatch(i4, i3, i2, 1409716868, i, argsArray, -1409716864);
        String str = (String) dispatch;
        return str;
    }

    public static final String getKeyL() {
        Object[] argsArray = new Object[0];
        int i = RandomSource.next();
        int i2 = RandomSource.next();
        int i3 = RandomSource.next();
        int i4 = RandomSource.next();
        Object dispatch = StringTable.dispatch(i4, i3, i2, -42656110, i, argsArray, 42656112);
        String str = (String) dispatch;
        return str;
    }

    public static final String getKeyO() {
        Object[] argsArray = new Object[0];
        int i = RandomSource.next();
        int i2 = RandomSource.next();
        int i3 = RandomSource.next();
        int i4 = RandomSource.next();
        Object dispatch = StringTable.dispatch(i4, i3, i2, -1790072276, i, argsArray, 1790072276);
        String str = (String) dispatch;
        return str;
    }

    public static final String getKeyP() {
        Object[] argsArray = new Object[0];
        int i = RandomSource.next();
        int i2 = RandomSource.next();
        int i3 = RandomSource.next();
        int i4 = RandomSource.next();
        Object dispatch = StringTable.dispatch(i4, i3, i2, -1719502059, i, argsArray, 1719502065);
        String str = (String) dispatch;
        return str;
    }

    static {
        // Reading ControlSlots happens on first use of StringTable. Until this block finishes the
        // key fields are null, so a getter reached during that initialization would return null.
        keyP = ControlSlots.KeyPValue.INSTANCE.getValue();
        keyO = ControlSlots.ConnectedState.INSTANCE.getValue();
        keyL = ControlSlots.RevertedState.INSTANCE.getValue();
        keyD = ControlSlots.IdleState.INSTANCE.getValue();
        keyV = ControlSlots.Slot10.INSTANCE.getValue();
        keyN = ControlSlots.Slot11.INSTANCE.getValue();
        keyS = ControlSlots.ControlSlot13.INSTANCE.getValue();
        keyH = ControlSlots.KeyHValue.INSTANCE.getValue();
        keyZ = ControlSlots.KeyZValue.INSTANCE.getValue();
        keyG = ControlSlots.Golf.INSTANCE.getValue();
        keyC = ControlSlots.HandshakeState.INSTANCE.getValue();
        keyY = ControlSlots.ControlSlot09.INSTANCE.getValue();
        keyR = ControlSlots.Yankee.INSTANCE.getValue();
        keyU = ControlSlots.KeyUValue.INSTANCE.getValue();
        keyK = ControlSlots.KeyKValue.INSTANCE.getValue();

        // indexCounter is only ever set to 1, so next is 1 + 59 = 60. That is even, so
        // stateCounter becomes 60 and class initialization does not throw here.
        int i = StringTable.indexCounter;
        int next = (i ^ 0x3b) + ((i & 0x3b) << 1);
        StringTable.stateCounter = next % 128;
        boolean b = next % 2 != 0;

        if (b) {
            throw null;
        }
    }

    private static final String keyP;
    private static final String keyO;
    private static final String keyL;
    private static final String keyD;
    private static final String keyV;
    private static final String keyN;
    private static final String keyS;
    private static final String keyH;
    private static final String keyZ;
    private static final String keyG;
    private static final String keyC;
    private static final String keyY;
    private static final String keyR;
    private static final String keyU;
    private static final String keyK;
}

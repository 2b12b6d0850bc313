/*
 * Keeps eight providers and builds value wrappers from their data. Some factories construct
 * directly, and six go through dispatch, passing the registry as v[0] and an integer key that
 * selects the builder. Every factory and builder shares the static counters stateIndex and
 * callCounter: each one writes one counter from the other, and the result's parity decides whether
 * to return or throw.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class SignalRegistry {
    private final Descriptor memoryProvider;
    private final TimedSource timedSource;
    private final PairSource pairSource;
    private final SensorProvider sensorProvider;
    private final StringSource audioProvider;
    private final Listing timeProvider;
    private final Labeled labeled;
    private final BootProvider bootProvider;

    /**
     * Starting from 1 and 0, each write adds an odd constant to the other counter. Under
     * sequential calls this keeps stateIndex odd and callCounter even, so every parity check below
     * takes its returning branch.
     */
    private static int stateIndex = 1;
    private static int callCounter = 0;

    // The value to build is chosen by an opaque arithmetic key derived from the arguments.
    public static Object dispatch(int t1, int t2, int t3, int t4, int t5, int t6, Object[] v) {
        // In the callers, t1, t3, t4 and t6 come from IdGenerator.nextTid(), and t2 and t5 are
        // per-caller constants. v[0] must be the SignalRegistry, because every case and builder
        // casts it.
        int n5 = ~t5;
        int m = ~t6 | n5;
        int nm = ~m;
        int mixA = ~(n5 | t2) | nm;
        int mixB = ~(n5 | ~t2 | t6) | ~(m | t2) | ~(t5 | t2 | t6);
        int mixC = ~(t6 | t5) | (t2 | nm);
        int sum = t5 + t2 + t3 + 5090439 * t1 + -1076018391 * t4;
        int sq = sum * sum;
        int k = t5 * -1092730454 + 799718796 + t2 * -1092731068 + mixA * -307 + mixB * -307 + mixC * 307
                + t3 * -1092730761 + t1 * 1582232257 + t4 * 741505039 + sq * -1125187584;
        Object r;
        // Cases 2 and 3 and the default go to private builders, while cases 1, 4 and 5 build
        // inline. Each caller's t2 + t5 equals the case its cast expects, for example 302914343 +
        // -302914340 = 3 for IntValue. Any other result type would raise ClassCastException in
        // that caller.
        switch (1425068070 * t5 - 1475346432 + 1088368604 * t2 + mixA * -168349733 + -168349733 * mixB + 168349733 * mixC
                + 1256718336 * t3 + 1616379904 * t1 + -1222115328 * t4 + 1028194304 * sq + k * k * -410583040) {
            case 1: {
                SignalRegistry registry = (SignalRegistry) v[0];
                int i1 = 2 % 2;
                r = new EndTimeValue(registry.timedSource.getEndTime());
                int next = callCounter + 53;
                // callCounter is even, so adding 53 leaves stateIndex odd.
                stateIndex = next % 128;
                int parity = next % 2;
                break;
            }
            case 2:
                r = buildFallbackText(v);
                break;
            case 3:
                r = buildIntValue(v);
                break;
            case 4: {
                SignalRegistry registry = (SignalRegistry) v[0];
                int i1 = 2 % 2;
                r = new EntryListValue(registry.timeProvider.getEntries());
                int s = stateIndex;
                int next = ((s | 15) << 1) - (s ^ 15);
                callCounter = next % 128;
                int parity = next % 2;
                break;
            }
            case 5: {
                SignalRegistry registry = (SignalRegistry) v[0];
                int i1 = 2 % 2;
                r = new ProcessValue(registry.bootProvider.getDetails());
                int s = stateIndex;
                int next = (s & 81) + (s | 81);
                callCounter = next % 128;
                int parity = next % 2;
                break;
            }
            default:
                // The default is reached by newLabelValue, whose pair sums to 0: 782370296 +
                // -782370296.
                r = buildLabelValue(v);
                break;
        }
        return r;
    }

    /**
     * Only references are stored, with no null checks, so a null provider fails only when a
     * factory that uses it runs.
     */
    public SignalRegistry(Descriptor memoryProvider, TimedSource timedSource, PairSource pairSource, SensorProvider sensorProvider, StringSource audioProvider, Listing timeProvider, Labeled labeled, BootProvider bootProvider) {
        this.memoryProvider = memoryProvider;
        this.timedSource = timedSource;
        this.pairSource = pairSource;
        this.sensorProvider = sensorProvider;
        this.audioProvider = audioProvider;
        this.timeProvider = timeProvider;
        this.labeled = labeled;
        this.bootProvider = bootProvider;
    }

    public final KeyValue newKeyValue() {
        int i1 = 2 % 2;
        KeyValue result = new KeyValue(this.bootProvider.getBootId());
        int next = stateIndex + 76 - 1;
        callCounter = next % 128;
        // An odd stateIndex + 75 is even, so the division is skipped: 1 + 75 = 76.
        if (next % 2 != 0) {
            int trap = 56 / 0;
        }
        return result;
    }

    public final LongValue newLongValue() {
        int i1 = 2 % 2;
        LongValue result = new LongValue(this.timedSource.getStartTime());
        int next = stateIndex + 58 - 1;
        callCounter = next % 128;
        // An odd stateIndex + 57 is even: 1 + 57 = 58.
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    public final CpuInfoParser newCpuInfoParser() {
        int i1 = 2 % 2;
        CpuInfoParser result = new CpuInfoParser(this.memoryProvider.getCpuInfo());
        int s = stateIndex;
        int next = ((s | 55) << 1) - (s ^ 55);
        callCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }

    public final TimedListValue newTimedList() {
        int i1 = 2 % 2;
        TimedListValue result = new TimedListValue(this.pairSource.getPairs());
        int s = stateIndex;
        int next = ((s | 41) << 1) - (s ^ 41);
        callCounter = next % 128;
        if (next % 2 != 0) {
            int trap = 20 / 0;
        }
        return result;
    }

    public final RandomSampleValue newSampleValue() {
        int i1 = 2 % 2;
        RandomSampleValue result = new RandomSampleValue(this.sensorProvider.getDevices());
        // This writes stateIndex from callCounter with no check. Even plus 79 keeps stateIndex
        // odd.
        int s = callCounter;
        int next = (s & 79) + (s | 79);
        stateIndex = next % 128;
        int parity = next % 2;
        return result;
    }

    private static Object buildLabelValue(Object[] args) {
        SignalRegistry registry = (SignalRegistry) args[0];
        int i1 = 2 % 2;
        LabelValue result = new LabelValue(registry.audioProvider.getSecond());
        int s = callCounter;
        int next = (s & 33) + (s | 33);
        stateIndex = next % 128;
        // Unlike the other checks, this one throws on even. An even callCounter + 33 is odd: 0 +
        // 33 = 33.
        if (next % 2 == 0) {
            throw null;
        }
        return result;
    }

    public final TextResult newCounterValue() {
        int i1 = 2 % 2;
        // Uses audioProvider.getFirst, while buildLabelValue uses getSecond from the same
        // provider.
        TextResult result = new TextResult(this.audioProvider.getFirst());
        int s = stateIndex;
        int next = (s ^ 115) + ((s & 115) << 1);
        callCounter = next % 128;
        int parity = next % 2;
        return result;
    }

    public final TextValue newTextValue() {
        int i1 = 2 % 2;
        TextValue result = new TextValue(this.labeled.getLabel());
        int s = stateIndex;
        int next = ((s | 7) << 1) - (s ^ 7);
        callCounter = next % 128;
        int parity = next % 2;
        return result;
    }

    private static Object buildFallbackText(Object[] args) {
        SignalRegistry registry = (SignalRegistry) args[0];
        int i1 = 2 % 2;
        FallbackTextResult result = new FallbackTextResult(registry.memoryProvider.getName());
        // An odd stateIndex + 115 is even: 1 + 115 = 116.
        int next = stateIndex + 116 - 1;
        callCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }

    private static Object buildIntValue(Object[] args) {
        SignalRegistry registry = (SignalRegistry) args[0];
        int i1 = 2 % 2;
        IntValue result = new IntValue(registry.memoryProvider.getCode());
        // An odd stateIndex + 29 is even: 1 + 29 = 30.
        int next = stateIndex + 30 - 1;
        callCounter = next % 128;
        if (next % 2 != 0) {
            int trap = 21 / 0;
        }
        return result;
    }

    public final IntValue createIntValue() {
        Object[] args = {this};
        int lastId = IdGenerator.nextTid();
        int thirdId = IdGenerator.nextTid();
        // The two locals draw first, then the arguments are evaluated left to right, so the four
        // nextTid() values go to t6, t3, t1 and t4 in that order of draw.
        return (IntValue) SignalRegistry.dispatch(IdGenerator.nextTid(), 302914343, thirdId, IdGenerator.nextTid(), -302914340, lastId, args);
    }

    public final FallbackTextResult newFallbackText() {
        Object[] args = {this};
        int lastId = IdGenerator.nextTid();
        int thirdId = IdGenerator.nextTid();
        // 1620950394 + -1620950392 = 2, the buildFallbackText case.
        return (FallbackTextResult) SignalRegistry.dispatch(IdGenerator.nextTid(), 1620950394, thirdId, IdGenerator.nextTid(), -1620950392, lastId, args);
    }

    public final EntryListValue newEntryListValue() {
        Object[] args = {this};
        int lastId = IdGenerator.nextTid();
        int thirdId = IdGenerator.nextTid();
        // 699502162 + -699502158 = 4, the inline EntryListValue case.
        return (EntryListValue) SignalRegistry.dispatch(IdGenerator.nextTid(), 699502162, thirdId, IdGenerator.nextTid(), -699502158, lastId, args);
    }

    public final LabelValue newLabelValue() {
        Object[] args = {this};
        int lastId = IdGenerator.nextTid();
        int thirdId = IdGenerator.nextTid();
        return (LabelValue) SignalRegistry.dispatch(IdGenerator.nextTid(), 782370296, thirdId, IdGenerator.nextTid(), -782370296, lastId, args);
    }

    public final EndTimeValue createWrapper() {
        Object[] args = {this};
        int lastId = IdGenerator.nextTid();
        int thirdId = IdGenerator.nextTid();
        // 652783575 + -652783574 = 1, the case that builds EndTimeValue.
        return (EndTimeValue) SignalRegistry.dispatch(IdGenerator.nextTid(), 652783575, thirdId, IdGenerator.nextTid(), -652783574, lastId, args);
    }

    public final ProcessValue createProcessValue() {
        Object[] args = {this};
        int lastId = IdGenerator.nextTid();
        int thirdId = IdGenerator.nextTid();
        // 2101640047 + -2101640042 = 5, the case that wraps bootProvider.getDetails().
        return (ProcessValue) SignalRegistry.dispatch(IdGenerator.nextTid(), 2101640047, thirdId, IdGenerator.nextTid(), -2101640042, lastId, args);
    }
}

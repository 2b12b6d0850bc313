/*
 * Runs one shell command, taken from ControlSlots.Jade, through ShellExecutor. On success it
 * parses the command's String output with SignalParser.parse into the returned Outcome of
 * NameValue entries. An Err result is returned unchanged. The static counters guardState and
 * guardCount are updated along the way and decide which branch runs.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class SignalsLoader {
    private final SignalParser parser;
    private static int guardState = 0;
    private static int guardCount = 1;

    public SignalsLoader(SignalParser mapper) {
        this.parser = mapper;
    }

    public final Outcome<List<NameValue>, Throwable> load() {
        int mod = 2 % 2;

        // secondary is (a & 0xF) << 1 and primary is a ^ 0xF; their sum equals a + 0xF, so from
        // guardCount 1, guardState becomes 16.
        int current = guardCount;
        int secondary = current & 0xF;
        secondary <<= 1;
        int primary = current ^ 0xF;
        int arithmetic = primary + secondary;
        guardState = arithmetic % 128;
        int parity = arithmetic % 2;

        // listOf wraps the single command in a one-element list for the executor.
        Outcome result = ShellExecutor.execute(CollectionsKt.listOf(ControlSlots.Jade.INSTANCE.getCommand()));

        boolean success = false;
        if (result instanceof Ok) success = true;

        boolean conditional = success;
        // An Ok result takes the default path and is parsed; any other result goes to case 21.
        int decision = conditional ? 1 : 21;

        switch (decision) {
            case 21:
                boolean failure = false;
                // A result that is neither Ok nor Err throws NoWhenBranchMatchedException, so only
                // these two kinds are handled.
                if (result instanceof Err) {
                    failure = true;
                }
                int select = failure ? 14 : 80;
                switch (select) {
                    case 14:
                        // totals equals guardCount + 0x19, and guardCount then becomes guardState
                        // + 49 mod 128. For example, guardCount 1 gives 26 and then 75.
                        int adder = guardCount;
                        int altered = adder | 0x19;
                        altered <<= 1;
                        int subtraction = adder ^ 0x19;
                        int totals = altered - subtraction;
                        guardState = totals % 128;
                        int modGate = totals % 2;
                        guardCount = guardState + 50;
                        guardCount = guardCount - 1;
                        guardCount = guardCount % 128;
                        int finalMod = guardCount % 2;
                        return result;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            default:
                // blend equals guardCount + 0x3F; for example, guardCount 1 gives 64, which is
                // even, so the plain parse below runs.
                int chioceValue = guardCount;
                int masked = chioceValue ^ 0x3F;
                int boosted = chioceValue | 0x3F;
                boosted <<= 1;
                int blend = boosted - masked;
                guardState = blend % 128;
                int path = blend % 2;
                if (path != 0) {
                    SignalParser.parse((String) ((Ok) result).value);
                    throw null;
                }
                // The Ok value is cast to String, so a non-String payload throws
                // ClassCastException.
                return SignalParser.parse((String) ((Ok) result).value);
        }
    }
}

/*
 * Looks up timestamps for a named file. It joins the base path from Constants.PathConstants with
 * the file name through PathBuilder. An Ok path is passed with the held FileInfoReader to
 * FileInfoReader.dispatch, whose Outcome is returned. An Err from path building is returned as it
 * is, and any other Outcome type raises NoWhenBranchMatchedException. Static counters shared by
 * all instances choose between branches along the way.
 */
package com.zalmeza.android.fpjs_pro_internal;

import com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps.FileTimestamps;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class FileTimestampsReader {
    // Counters that only steer which equivalent branch runs.
    private static int branchCounter = 0;
    private static int branchState = 1;
    /**
     * The reader placed first in the dispatch argument array. It is set once in the constructor.
     */
    private final FileInfoReader source;

    public FileTimestampsReader(FileInfoReader source) {
        this.source = source;
    }

    public final Outcome<FileTimestamps, Throwable> readFileTimestamps(String fileName) {
        int i = 2 % 2;
        int counter = FileTimestampsReader.branchCounter;
        int one = 1;
        // This equals counter + 0x59, so from the initial branchCounter 0 mixed is 89 and
        // branchState becomes 89.
        int mixed = ((counter | 0x59) << 1) - (counter ^ 0x59);
        branchState = mixed % 128;
        int parity = mixed % 2;
        Outcome result = PathBuilder.build(CollectionsKt.listOf(new String[]{Constants.PathConstants.INSTANCE.getPath(),
                fileName}));
        boolean isSuccess = result instanceof Ok;
        int successCase = 50;
        switch (isSuccess ? 50 : 39) {
            case 50:
                {
                    int state = branchState;
                    // This equals state + 0x71. From branchState 89 it is 202, which leaves
                    // branchCounter 74, and the even value selects the default case that returns
                    // the dispatch result.
                    int next = (state ^ 0x71) + ((state & 0x71) << 1);
                    FileTimestampsReader.branchCounter = next % 128;
                    switch (next % 2 != 0 ? 61 : successCase) {
                        case 61:
                            {
                                Object[] args = new Object[2];
                                String path = (String) ((Ok) result).value;
                                args[0] = source;
                                args[1] = path;
                                int first = DispatchArgs.next();
                                int second = DispatchArgs.next();
                                int third = DispatchArgs.next();
                                Outcome timestamps = (Outcome) FileInfoReader.dispatch(first,
                                        DispatchArgs.next(), 410229080, -410229079, args, third, second);
                                try {
                                    ((Object) null).hashCode();
                                    throw null;
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                        default:
                            {
                                // The array holds the reader at index 0 and the joined path at
                                // index 1, the order dispatch receives them in.
                                Object[] args = new Object[2];
                                String path = (String) ((Ok) result).value;
                                args[0] = source;
                                args[1] = path;
                                // Four values are drawn from DispatchArgs in a fixed order, and
                                // the third and second are passed last. Reordering these calls
                                // changes what dispatch receives.
                                int first = DispatchArgs.next();
                                int second = DispatchArgs.next();
                                int third = DispatchArgs.next();
                                return (Outcome) FileInfoReader.dispatch(first, DispatchArgs.next(), 410229080,
                                        -410229079, args, third, second);
                            }
                    }
                }
            default:
                // Only an Err reaches the return below. A result that is neither Ok nor Err ends
                // in NoWhenBranchMatchedException.
                switch (!(result instanceof Err) ? 0 : one) {
                    case 0:
                        throw new NoWhenBranchMatchedException();
                    default:
                        {
                            int next = FileTimestampsReader.branchCounter + 61;
                            branchState = next % 128;
                            if (next % 2 == 0) {}
                            // The Err is returned unchanged, so a path-building failure reaches
                            // the caller in place of timestamps.
                            return result;
                        }
                }
        }
    }
}

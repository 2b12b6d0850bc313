package com.zalmeza.android.fpjs_pro_internal

// Singleton subtypes; each one updates its private counters once when the object is loaded.
sealed class ControlSlots {
    /**
     * Property initializers run before the init block, so init reads counter as 1, not 0. Moving
     * the fields below init would change every sum here.
     */
    object StateHolder31 : ControlSlots() {
        private var marker = 0
        private var counter = 1

        init {
            val next = counter + 77
            // Every sum in this class stays below 128, so % 128 leaves it unchanged. For example,
            // 1 + 77 = 78 and 78 % 128 = 78.
            marker = next % 128
            // With counter = 1, next is 78, which is even, so this branch does not run. An
            // exception here would fail the object's first access with
            // ExceptionInInitializerError, and later accesses would fail too.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SequenceHolder : ControlSlots() {
        private var counter = 0
        private var marker = 1

        init {
            val next = counter + 1
            marker = next % 128
            next % 2
        }
    }

    object StateHolder37 : ControlSlots() {
        private var limit = 0
        private var seed = 1

        init {
            val next = limit + 103
            seed = next % 128
            next % 2
        }
    }

    object StateHolder11 : ControlSlots() {
        private var seed = 0
        private var counter = 1

        init {
            val next = seed + 45
            counter = next % 128
            next % 2
        }
    }

    object EntriesHolder : ControlSlots() {
        private var seed = 0
        private var pivot = 1

        init {
            val next = seed + 37
            pivot = next % 128
            // seed + 37 = 37 is odd, so this does not throw. Changing the constant by an odd
            // amount would make loading EntriesHolder fail.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder17 : ControlSlots() {
        private var counter = 0
        private var seed = 1

        init {
            val next = seed + 37
            counter = next % 128
            // seed + 37 = 38 is even, so the division by zero is skipped. Reaching it would throw
            // ArithmeticException during initialization.
            if (next % 2 != 0) {
                26 / 0
            }
        }
    }

    object MenuInfoHolder : ControlSlots() {
        private var marker = 0
        private var limit = 1

        init {
            val next = marker + 3
            limit = next % 128
            // marker + 3 = 3 is odd, so this does not throw.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ElapsedHolder : ControlSlots() {
        private var pivot = 0
        private var counter = 1

        init {
            val next = pivot + 23
            counter = next % 128
            next % 2
        }
    }

    object StateHolder33 : ControlSlots() {
        private var counter = 0
        private var limit = 1

        init {
            val next = limit + 53
            counter = next % 128
            next % 2
        }
    }

    object StateHolder35 : ControlSlots() {
        private var marker = 0
        private var limit = 1

        init {
            val next = marker + 69
            limit = next % 128
            next % 2
        }
    }

    object StateHolder23 : ControlSlots() {
        private var seed = 0
        private var counter = 1

        init {
            val next = counter + 97
            seed = next % 128
            next % 2
        }
    }

    object StateHolder29 : ControlSlots() {
        private var limit = 0
        private var counter = 1

        init {
            val next = counter + 53
            limit = next % 128
            next % 2
        }
    }

    object XHolder2 : ControlSlots() {
        private var marker = 0
        private var seed = 1

        init {
            val next = seed + 51
            marker = next % 128
            next % 2
        }
    }

    object XHolder : ControlSlots() {
        private var pivot = 0
        private var marker = 1

        init {
            val next = pivot + 7
            marker = next % 128
            next % 2
        }
    }

    object RightHolder : ControlSlots() {
        private var limit = 0
        private var marker = 1

        init {
            val next = marker + 117
            limit = next % 128
            // marker + 117 = 118 is even, so this branch is not taken.
            if (next % 2 != 0) {
                76 / 0
            }
        }
    }

    object StateHolder34 : ControlSlots() {
        private var pivot = 0
        private var marker = 1

        init {
            val next = pivot + 13
            marker = next % 128
            next % 2
        }
    }

    object CopyHolder : ControlSlots() {
        private var limit = 0
        private var counter = 1

        init {
            val next = counter + 67
            limit = next % 128
            // counter + 67 = 68 is even, so the division is skipped.
            if (next % 2 != 0) {
                73 / 0
            }
        }
    }

    object AutofillHolder : ControlSlots() {
        private var counter = 0
        private var marker = 1

        init {
            val next = counter + 83
            marker = next % 128
            next % 2
        }
    }

    object StateHolder30 : ControlSlots() {
        private var limit = 0
        private var seed = 1

        init {
            val next = limit + 5
            seed = next % 128
            // limit + 5 = 5 is odd, so the even-only throw is skipped.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder10 : ControlSlots() {
        private var seed = 0
        private var pivot = 1

        init {
            val next = seed + 39
            pivot = next % 128
            // seed + 39 = 39 is odd, so this does not throw.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ScreenOnHolder : ControlSlots() {
        private var marker = 0
        private var pivot = 1

        init {
            val next = marker + 93
            pivot = next % 128
            // marker + 93 = 93 is odd, so this does not throw.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder09 : ControlSlots() {
        private var seed = 0
        private var pivot = 1

        init {
            val next = pivot + 71
            seed = next % 128
            // pivot + 71 = 72 is even, so loading succeeds. Every guarded branch in this class
            // relies on the starting values keeping this parity.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder28 : ControlSlots() {
        private var counter = 0
        private var seed = 1

        init {
            // 1 + 125 = 126 is the largest sum that still fits under 128. A larger constant would
            // wrap, so 1 + 130 = 131 would give 3.
            val next = seed + 125
            counter = next % 128
            next % 2
        }
    }

    object StateHolder24 : ControlSlots() {
        private var limit = 0
        private var seed = 1

        init {
            val next = limit + 39
            seed = next % 128
            next % 2
        }
    }

    object StateHolder01 : ControlSlots() {
        private var counter = 0
        private var pivot = 1

        init {
            val next = pivot + 39
            counter = next % 128
            next % 2
        }
    }

    object ContextClickHolder : ControlSlots() {
        private var marker = 0
        private var counter = 1

        init {
            val next = counter + 99
            marker = next % 128
            next % 2
        }
    }

    object LimitHolder : ControlSlots() {
        private var counter = 0
        private var limit = 1

        init {
            val next = counter + 47
            limit = next % 128
            // counter + 47 = 47 is odd, so this does not throw.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder08 : ControlSlots() {
        private var seed = 0
        private var limit = 1

        init {
            val next = limit + 39
            seed = next % 128
            // limit + 39 = 40 is even, so this does not throw.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder14 : ControlSlots() {
        private var seed = 0
        private var pivot = 1

        init {
            val next = pivot + 119
            seed = next % 128
            // pivot + 119 = 120 is even, so the division by zero does not run.
            if (next % 2 != 0) {
                87 / 0
            }
        }
    }

    object ParserHolder : ControlSlots() {
        private var limit = 0
        private var marker = 1

        init {
            val next = limit + 5
            marker = next % 128
            // limit + 5 = 5 is odd, so this does not throw.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder25 : ControlSlots() {
        private var limit = 0
        private var marker = 1

        init {
            val next = marker + 3
            limit = next % 128
            // marker + 3 = 4 is even, so this does not throw.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder13 : ControlSlots() {
        private var pivot = 0
        private var counter = 1

        init {
            val next = counter + 1
            pivot = next % 128
            next % 2
        }
    }

    object LongClickHolder : ControlSlots() {
        private var marker = 0
        private var limit = 1

        init {
            val next = limit + 21
            marker = next % 128
            // limit + 21 = 22 is even, so this does not throw.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ClickHolder : ControlSlots() {
        private var limit = 0
        private var marker = 1

        init {
            val next = limit + 13
            marker = next % 128
            next % 2
        }
    }

    object SlotHolder : ControlSlots() {
        private var marker = 0
        private var counter = 1

        init {
            val next = marker + 13
            counter = next % 128
            // marker + 13 = 13 is odd, so this division is skipped.
            if (next % 2 == 0) {
                21 / 0
            }
        }
    }

    object StateHolder19 : ControlSlots() {
        private var seed = 0
        private var limit = 1

        init {
            val next = seed + 49
            limit = next % 128
            // seed + 49 = 49 is odd, so this does not throw.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder12 : ControlSlots() {
        private var pivot = 0
        private var counter = 1

        init {
            val next = counter + 91
            pivot = next % 128
            // counter + 91 = 92 is even, so this branch is not taken.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder16 : ControlSlots() {
        private var marker = 0
        private var pivot = 1

        init {
            val next = marker + 23
            pivot = next % 128
            // marker + 23 = 23 is odd, so this does not throw.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder04 : ControlSlots() {
        private var seed = 0
        private var pivot = 1

        init {
            val next = pivot + 19
            seed = next % 128
            next % 2
        }
    }

}

package com.zalmeza.android.fpjs_pro_internal

// Every state object keeps two private counters that are stepped once when the object is loaded.
internal sealed class Constants {
    /**
     * Every init below tests the parity of a sum fixed by the starting values, and none of those
     * guards fires. The % 128 keeps each counter in 0..127. Here 0 + 9 = 9 is odd, so counter is 9
     * and the division is skipped.
     */
    object IdleState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 9
            // Changing seed or the added constant flips the parity. An even sum here would divide
            // by zero when the object is first loaded.
            counter = sum % 128
            if (sum % 2 == 0) {
                val quotient = 23 / 0
            }
        }
    }

    object ReadyState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            // 1 + 1 = 2 is even, so the != 0 test fails and nothing is thrown. Counter is 2.
            val sum = seed + 1
            counter = sum % 128
            // Any odd sum here would throw on first access to ReadyState.
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    companion object {
        private var callCounter = 0
        private var stepCounter = 1

        /**
         * Each full call adds 31 + 83 = 114 to callCounter, modulo 128, so it keeps its parity.
         * Starting from 0 it runs 0 → 114 → 100, always even in single-threaded use.
         */
        fun getShared(): SharedComponent {
            val sum = callCounter + 19
            // sharedValue overwrites stepCounter before it is read again, so this value never
            // reaches callCounter. With callCounter 0 it is 19.
            stepCounter = sum % 128
            val shared = sharedValue()
            // This reads the stepCounter left by sharedValue, not the value set above, so swapping
            // the call and this step changes the result. First call: (31 + 83) % 128 = 114.
            val next = stepCounter + 83
            callCounter = next % 128
            return shared
        }

        /**
         * Only getShared calls this, so callCounter is even on entry when there is a single
         * caller.
         */
        private fun sharedValue(): SharedComponent {
            val sum = callCounter + 31
            stepCounter = sum % 128
            // The cast throws ClassCastException if the lazy value is not a SharedComponent. By
            // then stepCounter has changed but callCounter has not.
            val value = getLazyFactory().value as SharedComponent
            val next = stepCounter + 117
            callCounter = next % 128
            // With an even callCounter, next is (even + 31) % 128 + 117, which is even, so this
            // branch is not taken. First call: 31 + 117 = 148, and callCounter becomes 20.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }
    }

    object PendingState2 : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 43
            counter = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ClosedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 87
            counter = sum % 128
        }
    }

    object OpenState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 51
            counter = sum % 128
        }
    }

    object PausedState2 : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 93
            counter = sum % 128
        }
    }

    object GestureState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            // 1 + 105 = 106 is even, so the division by zero is skipped.
            val sum = seed + 105
            counter = sum % 128
            if (sum % 2 != 0) {
                val quotient = 82 / 0
            }
        }
    }

    object StoppedState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            val sum = seed + 53
            counter = sum % 128
        }
    }

    object FailedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 99
            counter = sum % 128
            // 0 + 99 = 99 is odd, so the == 0 test fails.
            if (sum % 2 == 0) {
                val quotient = 98 / 0
            }
        }
    }

    object BottomState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            val sum = seed + 57
            counter = sum % 128
            // 1 + 57 = 58 is even, so the division is skipped.
            if (sum % 2 != 0) {
                val quotient = 6 / 0
            }
        }
    }

    object TextState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 73
            counter = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object SevenState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            val sum = seed + 51
            counter = sum % 128
            if (sum % 2 != 0) {
                val quotient = 39 / 0
            }
        }
    }

    object AutofillState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            val sum = seed + 81
            counter = sum % 128
            if (sum % 2 != 0) {
                val quotient = 46 / 0
            }
        }
    }

    object CancelledState2 : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            val sum = seed + 29
            counter = sum % 128
        }
    }

    object TimedOutState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            val sum = seed + 117
            counter = sum % 128
        }
    }

    object RetryingState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            val sum = seed + 119
            counter = sum % 128
            // 1 + 119 = 120 is even, so nothing is thrown.
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SuspendedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 9
            counter = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ExtraState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 13
            counter = sum % 128
        }
    }

    object FinishedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 29
            counter = sum % 128
        }
    }

    object ScrollState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 97
            counter = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ThirdState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 89
            counter = sum % 128
        }
    }

    object WaitingState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 111
            counter = sum % 128
        }
    }

    object LoadedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            // 0 + 121 = 121 is odd, so counter is 121 and the division is skipped.
            val sum = seed + 121
            counter = sum % 128
            if (sum % 2 == 0) {
                val quotient = 32 / 0
            }
        }
    }

    object ReleasedState2 : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            val sum = seed + 3
            counter = sum % 128
            // 1 + 3 = 4 is even, so the division is skipped.
            if (sum % 2 != 0) {
                val quotient = 88 / 0
            }
        }
    }

    object DescriptionState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            val sum = seed + 75
            counter = sum % 128
            if (sum % 2 != 0) {
                val quotient = 56 / 0
            }
        }
    }

    object DisconnectedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 29
            counter = sum % 128
        }
    }

    object BlockedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 41
            counter = sum % 128
            if (sum % 2 == 0) {
                val quotient = 21 / 0
            }
        }
    }

    object TouchState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 97
            counter = sum % 128
        }
    }

    object MutedState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            val sum = seed + 27
            counter = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ReplacedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 9
            counter = sum % 128
        }
    }

    object ValidState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            val sum = seed + 15
            counter = sum % 128
        }
    }

    object InvalidState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            val sum = seed + 23
            counter = sum % 128
            // 1 + 23 = 24 is even, so the division is skipped.
            if (sum % 2 != 0) {
                val quotient = 43 / 0
            }
        }
    }

    object EmptyState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 35
            counter = sum % 128
            if (sum % 2 == 0) {
                val quotient = 35 / 0
            }
        }
    }

    object FullState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 123
            counter = sum % 128
        }
    }

    object SyncingState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 37
            counter = sum % 128
        }
    }

    object MergedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 105
            counter = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object SplitState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            val sum = seed + 25
            counter = sum % 128
            // 1 + 25 = 26 is even, so nothing is thrown.
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object RecycledState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            val sum = seed + 109
            counter = sum % 128
        }
    }
}

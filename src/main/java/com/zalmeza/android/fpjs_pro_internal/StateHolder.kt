/*
 * Defines 39 singleton variants of a sealed type, each of which does all its work in its init
 * block, which Kotlin runs once when that object is first accessed. Each init adds a fixed
 * constant to one of its two private Int fields and stores the sum modulo 128 in the other field.
 * Some variants then test the parity of that sum. No variant reads another's fields, so the order
 * in which they are touched does not matter. Every sum here is at most 119, so the modulo never
 * changes a value, and with the start values shown no parity guard fires. Changing a constant or a
 * start value can flip a parity and make first access throw.
 */
package com.zalmeza.android.fpjs_pro_internal

// Each variant's initializer only advances its own private counters.
internal sealed class StateHolder {

    object StateHolder01 : StateHolder() {
        private var stateSlot = 0

        private var counter = 1

        /**
         * 1 + 95 = 96, so stateSlot ends as 96.
         */
        init {
            val sum = counter + 95
            stateSlot = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder02 : StateHolder() {
        private var offset = 0

        private var stateSlot = 1

        /**
         * offset starts at 0, so the sum is 35 and stateSlot becomes 35; the odd sum skips the
         * division branch.
         */
        init {
            val sum = offset + 35
            stateSlot = sum % 128
            if (sum % 2 == 0) {
                val quotient = 87 / 0
            }
        }
    }

    object StateHolder03 : StateHolder() {
        private var limit = 0

        private var counter = 1

        /**
         * 1 + 65 = 66 goes into limit; the sum is even, so the throw is skipped.
         */
        init {
            val sum = counter + 65
            limit = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder04 : StateHolder() {
        private var stateSlot = 0

        private var seedValue = 1

        /**
         * 1 + 101 = 102 goes into stateSlot; the sum is even, so the throw is skipped.
         */
        init {
            val sum = seedValue + 101
            stateSlot = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder05 : StateHolder() {
        private var counter = 0

        private var seedValue = 1

        /**
         * 0 + 11 = 11 replaces seedValue's start value of 1.
         */
        init {
            val sum = counter + 11
            seedValue = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder06 : StateHolder() {
        private var seedValue = 0

        private var stateSlot = 1

        /**
         * 1 + 27 = 28 goes into seedValue; the sum is even, so the guard passes.
         */
        init {
            val sum = stateSlot + 27
            seedValue = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder07 : StateHolder() {
        private var limit = 0

        private var counter = 1

        /**
         * 1 + 5 = 6 goes into limit.
         */
        init {
            val sum = counter + 5
            limit = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder08 : StateHolder() {
        private var seedValue = 0

        private var offset = 1

        /**
         * 1 + 5 = 6 goes into seedValue; the sum is even, so the guard passes.
         */
        init {
            val sum = offset + 5
            seedValue = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder09 : StateHolder() {
        private var counter = 0

        private var stateSlot = 1

        /**
         * 1 + 1 = 2 goes into counter; the sum is even, so the guard passes.
         */
        init {
            val sum = stateSlot + 1
            counter = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder10 : StateHolder() {
        private var counter = 0

        private var offset = 1

        /**
         * 0 + 15 = 15 goes into offset; this guard fires on even sums, and 15 is odd.
         */
        init {
            val sum = counter + 15
            offset = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder11 : StateHolder() {
        private var seedValue = 0

        private var limit = 1

        /**
         * 0 + 77 = 77 goes into limit; the sum is odd, so the even-sum guard is skipped.
         */
        init {
            val sum = seedValue + 77
            limit = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder12 : StateHolder() {
        private var counter = 0

        private var stateSlot = 1

        /**
         * 0 + 43 = 43 goes into stateSlot.
         */
        init {
            val sum = counter + 43
            stateSlot = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder13 : StateHolder() {
        private var counter = 0

        private var limit = 1

        /**
         * limit is read before either field changes, giving 1 + 93 = 94 in counter.
         */
        init {
            val sum = limit + 93
            counter = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder14 : StateHolder() {
        private var seedValue = 0

        private var counter = 1

        /**
         * 0 + 5 = 5 goes into counter; the sum is odd, so the division under the even test is
         * skipped.
         */
        init {
            val sum = seedValue + 5
            counter = sum % 128
            if (sum % 2 == 0) {
                val quotient = 74 / 0
            }
        }
    }

    object StateHolder15 : StateHolder() {
        private var counter = 0

        private var offset = 1

        /**
         * 1 + 23 = 24 goes into counter; the sum is even, so the guard passes.
         */
        init {
            val sum = offset + 23
            counter = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder16 : StateHolder() {
        private var seedValue = 0

        private var stateSlot = 1

        /**
         * 1 + 43 = 44 goes into seedValue; the sum is even, so the guard passes.
         */
        init {
            val sum = stateSlot + 43
            seedValue = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder17 : StateHolder() {
        private var offset = 0

        private var stateSlot = 1

        /**
         * 1 + 13 = 14 goes into offset.
         */
        init {
            val sum = stateSlot + 13
            offset = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder18 : StateHolder() {
        private var limit = 0

        private var stateSlot = 1

        /**
         * 1 + 3 = 4 goes into limit; the division sits under the odd test, and 4 is even.
         */
        init {
            val sum = stateSlot + 3
            limit = sum % 128
            if (sum % 2 != 0) {
                val quotient = 73 / 0
            }
        }
    }

    object StateHolder19 : StateHolder() {
        private var counter = 0

        private var seedValue = 1

        /**
         * 0 + 109 = 109 goes into seedValue; it is still below 128, so the modulo leaves it
         * unchanged.
         */
        init {
            val sum = counter + 109
            seedValue = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder20 : StateHolder() {
        private var counter = 0

        private var seedValue = 1

        /**
         * 0 + 87 = 87 goes into seedValue.
         */
        init {
            val sum = counter + 87
            seedValue = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder21 : StateHolder() {
        private var seedValue = 0

        private var offset = 1

        /**
         * 1 + 93 = 94 goes into seedValue; the sum is even, so the guard passes.
         */
        init {
            val sum = offset + 93
            seedValue = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder22 : StateHolder() {
        private var offset = 0

        private var stateSlot = 1

        /**
         * 1 + 97 = 98 goes into offset.
         */
        init {
            val sum = stateSlot + 97
            offset = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder23 : StateHolder() {
        private var seedValue = 0

        private var offset = 1

        /**
         * 0 + 65 = 65 goes into offset.
         */
        init {
            val sum = seedValue + 65
            offset = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder24 : StateHolder() {
        private var offset = 0

        private var stateSlot = 1

        /**
         * 0 + 53 = 53 goes into stateSlot; the sum is odd, so the even-sum throw is skipped.
         */
        init {
            val sum = offset + 53
            stateSlot = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder25 : StateHolder() {
        private var stateSlot = 0

        private var counter = 1

        /**
         * 0 + 119 = 119 goes into counter; this is the largest sum in the file.
         */
        init {
            val sum = stateSlot + 119
            counter = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder26 : StateHolder() {
        private var stateSlot = 0

        private var offset = 1

        /**
         * 0 + 23 = 23 goes into offset.
         */
        init {
            val sum = stateSlot + 23
            offset = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder27 : StateHolder() {
        private var offset = 0

        private var limit = 1

        /**
         * 1 + 49 = 50 goes into offset; the sum is even, so the guard passes.
         */
        init {
            val sum = limit + 49
            offset = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder28 : StateHolder() {
        private var stateSlot = 0

        private var seedValue = 1

        /**
         * 0 + 89 = 89 goes into seedValue; the sum is odd, so the even-sum guard passes.
         */
        init {
            val sum = stateSlot + 89
            seedValue = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder29 : StateHolder() {
        private var limit = 0

        private var offset = 1

        /**
         * 0 + 29 = 29 goes into offset; the sum is odd, so the guard passes.
         */
        init {
            val sum = limit + 29
            offset = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder30 : StateHolder() {
        private var offset = 0

        private var limit = 1

        /**
         * 0 + 29 = 29 goes into limit.
         */
        init {
            val sum = offset + 29
            limit = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder31 : StateHolder() {
        private var stateSlot = 0

        private var seedValue = 1

        /**
         * 1 + 53 = 54 goes into stateSlot; the sum is even, so the guard passes.
         */
        init {
            val sum = seedValue + 53
            stateSlot = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder32 : StateHolder() {
        private var counter = 0

        private var stateSlot = 1

        /**
         * 1 + 97 = 98 goes into counter; the sum is even, so the guard passes.
         */
        init {
            val sum = stateSlot + 97
            counter = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder33 : StateHolder() {
        private var offset = 0

        private var seedValue = 1

        /**
         * 1 + 11 = 12 goes into offset; the sum is even, so the guard passes.
         */
        init {
            val sum = seedValue + 11
            offset = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder34 : StateHolder() {
        private var stateSlot = 0

        private var seedValue = 1

        /**
         * 0 + 115 = 115 goes into seedValue; the sum is odd, so the guard passes.
         */
        init {
            val sum = stateSlot + 115
            seedValue = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder35 : StateHolder() {
        private var stateSlot = 0

        private var seedValue = 1

        /**
         * 1 + 43 = 44 goes into stateSlot; the sum is even, so the division is skipped.
         */
        init {
            val sum = seedValue + 43
            stateSlot = sum % 128
            if (sum % 2 != 0) {
                val quotient = 61 / 0
            }
        }
    }

    object StateHolder36 : StateHolder() {
        private var limit = 0

        private var offset = 1

        /**
         * 1 + 75 = 76 goes into limit; the sum is even, so the division is skipped.
         */
        init {
            val sum = offset + 75
            limit = sum % 128
            if (sum % 2 != 0) {
                val quotient = 80 / 0
            }
        }
    }

    object StateHolder37 : StateHolder() {
        private var seedValue = 0

        private var counter = 1

        /**
         * 0 + 69 = 69 goes into counter.
         */
        init {
            val sum = seedValue + 69
            counter = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder38 : StateHolder() {
        private var limit = 0

        private var offset = 1

        /**
         * 0 + 117 = 117 goes into offset.
         */
        init {
            val sum = limit + 117
            offset = sum % 128
            val parity = sum % 2
        }
    }

    object StateHolder39 : StateHolder() {
        private var counter = 0

        private var limit = 1

        /**
         * 1 + 95 = 96 goes into counter; the sum is even, so the guard passes.
         */
        init {
            val sum = limit + 95
            counter = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }
}

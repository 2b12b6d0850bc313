package com.zalmeza.android.fpjs_pro_internal

// Nested marker objects of ControlSlots. Each one runs its static setup once, when the object
// is first used. Depending on the parity of its counter, that setup may throw on purpose.
internal sealed class ControlSlots {

    /**
     * Each object computes state as (seed + constant) % 128 on first access. Seeds are 0 or 1 and
     * constants stay below 128, so every sum here falls between 1 and 118 and state always equals
     * sum.
     */
    object Slot04Sentinel04 : ControlSlots() {
        /**
         * state is declared before seed here and after it in other objects. The order has no
         * effect because both initializers run before init.
         */
        private var state = 0
        private var seed = 1

        init {
            // For example, seed 1 + 65 = 66, so state is 66 and parity is 0.
            val sum = seed + 65
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot07Sentinel07 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 25
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot01Sentinel05 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 51
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot07Sentinel11 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 113
            state = sum % 128
            // This guard is never true as written. seed is 1 and 113 is odd, so sum is 114.
            // Changing the seed, the constant or the != test makes the division by zero run during
            // static setup.
            if (sum % 2 != 0) {
                // An exception here escapes the object's initializer. The first access then throws
                // ExceptionInInitializerError, and every later access throws NoClassDefFoundError.
                val quotient = 30 / 0
            }
        }
    }

    object Slot03Sentinel03 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 85
            state = sum % 128
            // Seed 0 plus the odd 85 gives 85, so this even test never passes. Every seed-0 object
            // that guards a throw pairs an odd constant with "== 0" to keep the branch from
            // running.
            if (sum % 2 == 0) {
                val quotient = 66 / 0
            }
        }
    }

    object Slot08Sentinel08 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 35
            state = sum % 128
            // Seed 1 plus 35 gives 36, so the "!= 0" test fails. Every seed-1 object that guards a
            // throw adds an odd constant, which makes the sum even.
            if (sum % 2 != 0) {
                // A throw from init has the same effect as the division: the object stays unusable
                // for the rest of the process.
                throw NullPointerException()
            }
        }
    }

    object Slot04Sentinel10 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 37
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot06Sentinel22 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 31
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot09Sentinel09 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 13
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot03Sentinel21 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 17
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot09Sentinel24 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 15
            state = sum % 128
            // 1 + 15 = 16, which is even, so the division is skipped.
            if (sum % 2 != 0) {
                val quotient = 78 / 0
            }
        }
    }

    object Slot08Sentinel14 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 75
            state = sum % 128
            // 0 + 75 = 75, which is odd, so the "== 0" test fails.
            if (sum % 2 == 0) {
                val quotient = 90 / 0
            }
        }
    }

    object Slot09Sentinel15 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 95
            state = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot10Sentinel20 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 83
            state = sum % 128
            // 1 + 83 = 84, which is even, so nothing is thrown.
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot20Sentinel29 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 61
            state = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot14Sentinel18 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 95
            state = sum % 128
            // 1 + 95 = 96, which is even, so nothing is thrown.
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot05Sentinel28 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 1
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot18Sentinel34 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 7
            state = sum % 128
            // 0 + 7 = 7, which is odd, so the division is skipped.
            if (sum % 2 == 0) {
                val quotient = 15 / 0
            }
        }
    }

    object Slot22Sentinel26 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 13
            state = sum % 128
            if (sum % 2 == 0) {
                val quotient = 93 / 0
            }
        }
    }

    object Slot19Sentinel12 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 63
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot30Sentinel36 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 7
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot01Sentinel02 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 25
            state = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot05Sentinel16 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 21
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot15Sentinel13 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 111
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot05Sentinel39 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 111
            state = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot10Sentinel32 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 57
            state = sum % 128
            if (sum % 2 == 0) {
                val quotient = 41 / 0
            }
        }
    }

    object Slot11Sentinel17 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 15
            state = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot09Sentinel37 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 81
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot13Sentinel19 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 29
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot17Sentinel38 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 51
            state = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot06Sentinel06 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 55
            state = sum % 128
            // 1 + 55 = 56, which is even, so nothing is thrown.
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot06Sentinel43 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 101
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot20Sentinel42 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 59
            state = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot13Sentinel23 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 117
            state = sum % 128
            // 1 + 117 = 118, the largest sum here. It is even, so nothing is thrown, and state
            // stays below 128.
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot19Sentinel31 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 95
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot19Sentinel40 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 15
            state = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot03Sentinel33 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 61
            state = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot11Sentinel25 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 7
            state = sum % 128
            // 1 + 7 = 8, which is even, so nothing is thrown.
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot21Sentinel30 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 51
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot08Sentinel35 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 71
            state = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot03Sentinel27 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            val sum = seed + 77
            state = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot02Sentinel01 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 21
            state = sum % 128
            // 1 + 21 = 22, which is even, so the division is skipped.
            if (sum % 2 != 0) {
                val quotient = 4 / 0
            }
        }
    }

    object Slot04Sentinel41 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            val sum = seed + 77
            state = sum % 128
            // 1 + 77 = 78, which is even, so the division is skipped. Flipping seed to 0 here
            // would make the sum 77 and fail this object's setup.
            if (sum % 2 != 0) {
                val quotient = 36 / 0
            }
        }
    }
}

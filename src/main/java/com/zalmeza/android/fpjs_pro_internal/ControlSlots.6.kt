package com.zalmeza.android.fpjs_pro_internal

// Each object's initializer advances its own two counters; the parity branches fail on purpose when taken.
internal sealed class ControlSlots {

    /**
     * The initializer runs once, on first access to this object. If it throws, the first access
     * fails with ExceptionInInitializerError and every later access fails with
     * NoClassDefFoundError.
     */
    object ControlSlot01 : ControlSlots() {
        private var nextSlot = 0
        /**
         * The initializer reads the values set here, so these declarations must stay above it.
         * Each object has its own pair, and no state is shared between slots.
         */
        private var slotSeed = 1

        init {
            // Worked example: 1 + 101 = 102, and 102 % 128 = 102. With these seeds the modulo
            // never wraps, since the largest sum in the file is 1 + 121 = 122.
            val sum = slotSeed + 101
            nextSlot = sum % 128
            // Slots that add to slotSeed (1) always use an odd constant. 1 + odd is even, so this
            // guard stays false. An even seed or an even constant would make the object fail on
            // first use.
            if (sum % 2 != 0) {
                // Int division by zero throws ArithmeticException. It is not reached here because
                // 102 is even.
                val quotient = 70 / 0
            }
        }
    }

    object ControlSlot02 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // 1 + 97 = 98, which is even, so the throw below is skipped.
            val sum = slotSeed + 97
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot03 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        /**
         * This slot reads nextSlot and writes slotSeed, the reverse of slot 01.
         */
        init {
            // 0 + 51 = 51, so slotSeed becomes 51.
            val sum = nextSlot + 51
            slotSeed = sum % 128
            // Slots that start from nextSlot (0) test the opposite parity. 0 + odd is odd, so this
            // guard stays false only while the added constant stays odd.
            if (sum % 2 == 0) {
                val quotient = 67 / 0
            }
        }
    }

    object ControlSlot04 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 121
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                val quotient = 20 / 0
            }
        }
    }

    object ControlSlot05 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 69
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot06 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 109
            nextSlot = sum % 128
            // Here sum is 110, so this is 0. Nothing branches on it, so this slot cannot fail.
            val i = sum % 2
        }
    }

    object ControlSlot07 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 69
            slotSeed = sum % 128
            // Here sum is 69, so this is 1. There is no guard, so the parity has no effect.
            val i = sum % 2
        }
    }

    object ControlSlot08 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 109
            nextSlot = sum % 128
            // 1 + 109 = 110, which is even, so the throw is skipped.
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot09 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // 0 + 107 = 107, which is odd, so the division below is skipped.
            val sum = nextSlot + 107
            slotSeed = sum % 128
            if (sum % 2 == 0) {
                val quotient = 78 / 0
            }
        }
    }

    object ControlSlot10 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 93
            slotSeed = sum % 128
            if (sum % 2 == 0) {
                val quotient = 36 / 0
            }
        }
    }

    object ControlSlot11 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 103
            slotSeed = sum % 128
            // 0 + 103 = 103, which is odd. Changing 103 to an even number would make this throw.
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot12 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 49
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot13 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 45
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot14 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 55
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot15 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // 1 + 33 = 34, so nextSlot is 34 and the parity is 0.
            val sum = slotSeed + 33
            nextSlot = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot16 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 89
            slotSeed = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot17 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 81
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                val quotient = 73 / 0
            }
        }
    }

    object ControlSlot18 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 109
            slotSeed = sum % 128
            if (sum % 2 == 0) {
                val quotient = 49 / 0
            }
        }
    }

    object ControlSlot19 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 43
            slotSeed = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot20 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // 1 + 121 = 122 is the largest sum in the file, so the modulo still leaves it
            // unchanged.
            val sum = slotSeed + 121
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot21 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 47
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot22 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 117
            slotSeed = sum % 128
            if (sum % 2 == 0) {
                val quotient = 29 / 0
            }
        }
    }

    object ControlSlot23 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 77
            slotSeed = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot24 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 113
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot25 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // 0 + 11 = 11 is the smallest sum here, so slotSeed becomes 11.
            val sum = nextSlot + 11
            slotSeed = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot26 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 125
            slotSeed = sum % 128
            // 0 + 125 = 125, which is odd, so the throw is skipped. An odd constant up to 127
            // keeps both the parity and the sum below 128.
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot27 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 105
            slotSeed = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot28 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 25
            slotSeed = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot29 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 35
            slotSeed = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot30 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 79
            slotSeed = sum % 128
            if (sum % 2 == 0) {
                val quotient = 91 / 0
            }
        }
    }

    object ControlSlot31 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 23
            slotSeed = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot32 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // 1 + 45 = 46, the same sum as slot 13. Slots do not need distinct constants.
            val sum = slotSeed + 45
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot33 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 109
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                val quotient = 45 / 0
            }
        }
    }

    object ControlSlot34 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 37
            slotSeed = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot35 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 89
            nextSlot = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot36 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 71
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                val quotient = 93 / 0
            }
        }
    }

    object ControlSlot37 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 59
            slotSeed = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot38 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // 1 + 9 = 10, so nextSlot is 10 and there is no guard.
            val sum = slotSeed + 9
            nextSlot = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot39 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = slotSeed + 63
            nextSlot = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot40 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            val sum = nextSlot + 77
            slotSeed = sum % 128
            // 0 + 77 = 77, which is odd, so the division is skipped.
            if (sum % 2 == 0) {
                val quotient = 39 / 0
            }
        }
    }

    object ControlSlot41 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // 1 + 65 = 66, so nextSlot is 66. This slot has no guard, so changing 65 cannot make
            // it throw.
            val sum = slotSeed + 65
            nextSlot = sum % 128
            val i = sum % 2
        }
    }
}

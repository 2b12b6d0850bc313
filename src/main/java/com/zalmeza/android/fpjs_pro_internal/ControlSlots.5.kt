package com.zalmeza.android.fpjs_pro_internal

// Nested singleton slot objects of ControlSlots. Each object keeps a pair of private
// counters; its initialiser mixes them and runs a guard branch picked by the parity of the sum.
sealed class ControlSlots {

    /**
     * Each object body runs once, on first access to that object, not when ControlSlots itself is
     * first used.
     */
    object AlphaSlot: ControlSlots() {
        /**
         * Only seed feeds sum, so swapping the starting 0 and 1 between seed and state flips the
         * parity and can switch this slot onto its throwing branch.
         */
        private var seed = 0
        private var state = 1
        init {
            // With these starting values every guarded slot in this class takes its empty branch.
            // Changing seed or the added constant by an odd amount flips the parity and makes the
            // initialiser throw.
            val sum = seed + 33
            // Every sum in this class is below 128, so state ends up equal to sum, here 33.
            state = sum % 128
            // 0 + 33 = 33 is odd, so 80 is picked and the branch for 90 is skipped.
            when (if (sum % 2 == 0) 90 else 80) {
                90 ->
                    try {
                        (null as Any).hashCode()
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        // Rethrowing here ends the object initialiser, so the first access fails
                        // with ExceptionInInitializerError and every later access fails with
                        // NoClassDefFoundError.
                        throw e
                    }
                else -> {}
            }
        }
    }

    object BravoSlot: ControlSlots() {
        /**
         * seed is 1 here, not 0 as in AlphaSlot, so it adds one to the sum.
         */
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 89
            state = sum % 128
            // 1 + 89 = 90 is even, so the test is false and 99 falls to the empty else.
            when (if (sum % 2 != 0) 61 else 99) {
                61 ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
                else -> {}
            }
        }
    }

    object DeltaSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 77
            state = sum % 128
            val parity = sum % 2
        }
    }

    object TangoSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 73
            state = sum % 128
            // 1 + 73 = 74 is even, so 0 is picked and the branch for 1 is skipped.
            when (if (sum % 2 != 0) 1 else 0) {
                1 ->
                    try {
                        (null as Any).hashCode()
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
                else -> {}
            }
        }
    }

    object EchoSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 85
            state = sum % 128
            val parity = sum % 2
        }
    }

    object XraySlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 31
            state = sum % 128
            val parity = sum % 2
        }
    }

    object JulietSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 89
            state = sum % 128
            val parity = sum % 2
        }
    }

    object HotelSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 83
            state = sum % 128
            // 1 + 83 = 84 is even, so 24 selects the empty branch; any other selector would throw.
            when (if (sum % 2 != 0) 93 else 24) {
                24 -> {}
                else ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
            }
        }
    }

    object QuebecSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 81
            state = sum % 128
            // 1 + 81 = 82 is even, so 0 is picked and the division never runs.
            when (if (sum % 2 == 0) 0 else 1) {
                1 ->
                    try {
                        // Integer division by zero throws ArithmeticException at runtime.
                        val quotient = 81 / 0
                    } catch (e: Throwable) {
                        throw e
                    }
                else -> {}
            }
        }
    }

    object GolfSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 93
            state = sum % 128
            // 0 + 93 = 93 is odd, so 95 is picked and the branch for 45 is skipped.
            when (if (sum % 2 == 0) 45 else 95) {
                45 ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
                else -> {}
            }
        }
    }

    object KiloSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 73
            state = sum % 128
            // 1 + 73 = 74 is even, so the test is false and 1 selects the empty branch.
            when (if (sum % 2 != 0) 0 else 1) {
                1 -> {}
                else ->
                    try {
                        val quotient = 32 / 0
                    } catch (e: Throwable) {
                        throw e
                    }
            }
        }
    }

    object LimaSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 1
            state = sum % 128
            // 1 + 1 = 2 is even, so 25 selects the empty branch.
            when (if (sum % 2 != 0) 99 else 25) {
                25 -> {}
                else ->
                    try {
                        (null as Any).hashCode()
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
            }
        }
    }

    object MikeSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 101
            state = sum % 128
            val parity = sum % 2
        }
    }

    object OscarSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 115
            state = sum % 128
            val parity = sum % 2
        }
    }

    object IndiaSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 37
            state = sum % 128
            // 1 + 37 = 38 is even, so 77 selects the empty branch.
            when (if (sum % 2 != 0) 4 else 77) {
                77 -> {}
                else ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
            }
        }
    }

    object PapaSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 99
            state = sum % 128
            // 0 + 99 = 99 is odd, so 1 is picked and the branch for 0 is skipped.
            when (if (sum % 2 != 0) 1 else 0) {
                0 ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
                else -> {}
            }
        }
    }

    object RomeoSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 29
            state = sum % 128
            val parity = sum % 2
        }
    }

    object UniformSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 125
            state = sum % 128
            val parity = sum % 2
        }
    }

    object SierraSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 29
            state = sum % 128
            // 0 + 29 = 29 is odd, so 1 is picked and the branch for 0 is skipped.
            when (if (sum % 2 != 0) 1 else 0) {
                0 ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
                else -> {}
            }
        }
    }

    object ZuluSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 1
            state = sum % 128
            val parity = sum % 2
        }
    }

    object CharlieSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 85
            state = sum % 128
            val parity = sum % 2
        }
    }

    object VictorSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 111
            state = sum % 128
            val parity = sum % 2
        }
    }

    object WhiskeySlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 75
            state = sum % 128
            // 1 + 75 = 76 is even, so 28 falls to the empty else.
            when (if (sum % 2 != 0) 45 else 28) {
                45 ->
                    try {
                        (null as Any).hashCode()
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
                else -> {}
            }
        }
    }

    object NovemberSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 43
            state = sum % 128
            // 0 + 43 = 43 is odd, so 50 selects the empty branch.
            when (if (sum % 2 == 0) 57 else 50) {
                50 -> {}
                else ->
                    try {
                        (null as Any).hashCode()
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
            }
        }
    }

    object YankeeSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 7
            state = sum % 128
            // 0 + 7 = 7 is odd, so 62 selects the empty branch.
            when (if (sum % 2 == 0) 51 else 62) {
                62 -> {}
                else ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
            }
        }
    }

    object FoxtrotSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 47
            state = sum % 128
            // 0 + 47 = 47 is odd, so 42 selects the empty branch and the division never runs.
            when (if (sum % 2 == 0) 77 else 42) {
                42 -> {}
                else ->
                    try {
                        val quotient = 7 / 0
                    } catch (e: Throwable) {
                        throw e
                    }
            }
        }
    }

    object AmberSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 63
            state = sum % 128
            val parity = sum % 2
        }
    }

    object BasilSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 41
            state = sum % 128
            val parity = sum % 2
        }
    }

    object CedarSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 15
            state = sum % 128
            val parity = sum % 2
        }
    }

    object DunesSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 69
            state = sum % 128
            val parity = sum % 2
        }
    }

    object EmberSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 3
            state = sum % 128
            // 0 + 3 = 3 is odd, so 53 selects the empty branch.
            when (if (sum % 2 == 0) 19 else 53) {
                53 -> {}
                else ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
            }
        }
    }

    object FernSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 31
            state = sum % 128
            // 0 + 31 = 31 is odd, so 56 selects the empty branch.
            when (if (sum % 2 == 0) 90 else 56) {
                56 -> {}
                else ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
            }
        }
    }

    object GroveSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 19
            state = sum % 128
            val parity = sum % 2
        }
    }

    object HazelSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 23
            state = sum % 128
            val parity = sum % 2
        }
    }

    object IvorySlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 93
            state = sum % 128
            // 1 + 93 = 94 is even, so 1 selects the empty branch.
            when (if (sum % 2 == 0) 1 else 0) {
                1 -> {}
                else ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
            }
        }
    }

    object LinenSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 83
            state = sum % 128
            val parity = sum % 2
        }
    }

    object KestrelSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 87
            state = sum % 128
            // 0 + 87 = 87 is odd, so 1 is picked and the branch for 0 is skipped.
            when (if (sum % 2 != 0) 1 else 0) {
                0 ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
                else -> {}
            }
        }
    }

    object OnyxSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 57
            state = sum % 128
            // 0 + 57 = 57 is odd, so 1 is picked and the division in the branch for 0 never runs.
            when (if (sum % 2 == 0) 0 else 1) {
                0 ->
                    try {
                        val quotient = 40 / 0
                    } catch (e: Throwable) {
                        throw e
                    }
                else -> {}
            }
        }
    }

    object MarbleSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 11
            state = sum % 128
            // 1 + 11 = 12 is even, so 2 selects the empty branch.
            when (if (sum % 2 != 0) 95 else 2) {
                2 -> {}
                else ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
            }
        }
    }

    object NimbusSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 17
            state = sum % 128
            // 1 + 17 = 18 is even, so 63 is picked and the branch for 61 is skipped.
            when (if (sum % 2 != 0) 61 else 63) {
                61 ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
                else -> {}
            }
        }
    }

    object PebbleSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            val sum = seed + 27
            state = sum % 128
            // 1 + 27 = 28 is even, so 1 selects the empty branch.
            when (if (sum % 2 == 0) 1 else 0) {
                1 -> {}
                else ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
            }
        }
    }

    object RavenSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 117
            state = sum % 128
            // 0 + 117 = 117 is odd, so 0 is picked and the branch for 1 is skipped.
            when (if (sum % 2 == 0) 1 else 0) {
                1 ->
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        throw e
                    }
                else -> {}
            }
        }
    }

    object QuartzSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            val sum = seed + 89
            state = sum % 128
            // 1 + 89 = 90 is even, so 0 is picked and the division never runs.
            when (if (sum % 2 != 0) 0 else 1) {
                1 ->
                    try {
                        val quotient = 22 / 0
                    } catch (e: Throwable) {
                        throw e
                    }
                else -> {}
            }
        }
    }
}

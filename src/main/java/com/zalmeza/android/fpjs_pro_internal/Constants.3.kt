package com.zalmeza.android.fpjs_pro_internal

// Marker objects whose initializers do small arithmetic on two fields and then run guarded checks.
sealed class Constants {

    /**
     * The starting base in each marker has the parity that keeps its guard false. Every sum stays
     * below 128, so slot always ends up equal to the sum.
     */
    object RetryMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            // 1 + 27 = 28, which is even, so the odd-check below is skipped and slot becomes 28.
            val i1 = base + 27
            slot = i1 % 128
            // If base or the added constant changes so the sum turns odd, this throws inside the
            // object initializer. That shows up on first access as ExceptionInInitializerError,
            // and later accesses to the object fail as well.
            if (i1 % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object QueueMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            // 1 + 125 = 126, which is still under 128, so slot is 126.
            val i1 = base + 125
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object OffsetMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            // 0 + 103 = 103, which is odd, so the even-check is skipped. This guard tests the
            // opposite parity from RetryMarker, which is why base starts at 0 here.
            val i1 = base + 103
            slot = i1 % 128
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StackMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 9
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object PipeMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 3
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object WindowMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 29
            slot = i1 % 128
            // 29 is odd, so the cast is skipped. With an even sum, casting null to a non-null
            // String would fail before length is read.
            if (i1 % 2 == 0) {
                (null as String).length
            }
        }
    }

    object UnitMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 25
            slot = i1 % 128
            // 25 is odd, so the division is skipped. An even sum would divide an integer by zero,
            // which throws ArithmeticException during initialization.
            if (i1 % 2 == 0) {
                val i2 = 61 / 0
            }
        }
    }

    object ValveMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 97
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object TokenMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 37
            slot = i1 % 128
            if (i1 % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object XrayMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 103
            slot = i1 % 128
            if (i1 % 2 == 0) {
                val i2 = 54 / 0
            }
        }
    }

    object AlphaBetaMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 103
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object AlphaMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 35
            slot = i1 % 128
            if (i1 % 2 == 0) {
                (null as String).length
            }
        }
    }

    object GammaMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 65
            slot = i1 % 128
            // 1 + 65 = 66, which is even, so the division by zero is skipped and slot is 66.
            if (i1 % 2 != 0) {
                val i2 = 81 / 0
            }
        }
    }

    object ZetaMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 99
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object MaskMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 5
            slot = i1 % 128
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object FoxtrotMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 85
            slot = i1 % 128
            if (i1 % 2 == 0) {
                val i2 = 15 / 0
            }
        }
    }

    object KiloMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 31
            slot = i1 % 128
            // 1 + 31 = 32, which is even, so the odd-check is skipped and slot is 32.
            if (i1 % 2 != 0) {
                val i2 = 31 / 0
            }
        }
    }

    object MikeMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 89
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object JuliettMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 71
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object IndiaMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 125
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object LimaMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 85
            slot = i1 % 128
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object PapaMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 121
            slot = i1 % 128
            // 1 + 121 = 122, which is even and under 128, so slot is 122 and the null cast is
            // skipped.
            if (i1 % 2 != 0) {
                (null as String).length
            }
        }
    }

    object NovemberMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 77
            slot = i1 % 128
            if (i1 % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object DeltaMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 53
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object OscarMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 19
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object WhiskeyMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 39
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object QuebecMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 103
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object EchoMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 9
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object LoopMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 49
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object YankeeMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 59
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object XrayAlphaMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 61
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object JumpMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 69
            slot = i1 % 128
            // 1 + 69 = 70, which is even, so the division is skipped. Adding or removing 1 from
            // either operand would make initializing this object throw.
            if (i1 % 2 != 0) {
                val i2 = 56 / 0
            }
        }
    }

    object GolfMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 97
            slot = i1 % 128
            if (i1 % 2 != 0) {
                (null as String).length
            }
        }
    }

    object BravoMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 51
            slot = i1 % 128
            // 0 + 51 = 51, which is odd, so the even-check is skipped and slot is 51.
            if (i1 % 2 == 0) {
                (null as String).length
            }
        }
    }

    object YankMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 85
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object CharlieMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 109
            slot = i1 % 128
            if (i1 % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ZuluMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 119
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object VictorMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 109
            slot = i1 % 128
            if (i1 % 2 != 0) {
                val i2 = 76 / 0
            }
        }
    }

    object HotelMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 105
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object RomeoMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 73
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object NullMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 43
            slot = i1 % 128
            // 1 + 43 = 44, which is even, so the odd-check is skipped and slot is 44.
            if (i1 % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SierraMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 113
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object TangoMarker : Constants() {
        private var base = 1
        private var slot = 0

        init {
            val i1 = base + 71
            slot = i1 % 128
            if (i1 % 2 != 0) {
                (null as String).length
            }
        }
    }

    object KeyMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 13
            slot = i1 % 128
            // 0 + 13 = 13, which is odd, so the even-check is skipped and slot is 13.
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object UndefMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            val i1 = base + 117
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }
}

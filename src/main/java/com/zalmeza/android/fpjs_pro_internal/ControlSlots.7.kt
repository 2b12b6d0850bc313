package com.zalmeza.android.fpjs_pro_internal

// Nested singleton subclasses of ControlSlots. Each one sets up its own private
// counters in an init block and does no other work.
sealed class ControlSlots {

    /**
     * All singletons here follow one rule: each init block must pick a branch that does not throw.
     * An exception there fails the object's first access with ExceptionInInitializerError.
     */
    object Alder : ControlSlots() {
        private var counter: Int
        private var offset: Int

        init {
            offset = 0
            counter = 1
            // offset is 0, so i is 103, and 103 % 128 leaves counter at 103.
            val i = offset + 103
            counter = i % 128
            // 103 is odd, so the selector is 30 and the empty branch runs. Only an even i would
            // reach the division by zero.
            when (if (i % 2 == 0) 49 else 30) {
                49 -> {
                    val i2 = 48 / 0
                }
                else -> {
                }
            }
        }
    }

    object Amber2 : ControlSlots() {
        private var offset = 0
        private var seed: Int

        init {
            seed = 1
            // offset keeps its initializer 0, so i is 81 and seed becomes 81.
            val i = offset + 81
            seed = i % 128
            // 81 is odd, which gives 56 and skips the division by zero.
            when (if (i % 2 == 0) 55 else 56) {
                55 -> {
                    val i2 = 39 / 0
                }
                else -> {
                }
            }
        }
    }

    object Aspen : ControlSlots() {
        private var counter = 0
        private var seed: Int

        init {
            seed = 1
            // i = 0 + 1 = 1, so seed ends up at 1 again.
            val i = counter + 1
            seed = i % 128
            // 1 is odd, so the selector is 0 and the throwing branch is skipped.
            when (if (i % 2 == 0) 1 else 0) {
                1 -> {
                    throw NullPointerException()
                }
                else -> {
                }
            }
        }
    }

    object Basil : ControlSlots() {
        private var counter = 0
        private var seed: Int

        init {
            counter = 0
            seed = 1
            // seed is read after being set to 1, so i is 78 and counter becomes 78.
            val i = seed + 77
            counter = i % 128
            // 78 is even, which gives 45. Any odd i would take the branch that divides by zero.
            when (if (i % 2 != 0) 87 else 45) {
                45 -> {}
                else -> {
                    val i2 = 21 / 0
                }
            }
        }
    }

    object Birch2 : ControlSlots() {
        private var seed: Int
        private var offset: Int

        init {
            seed = 0
            offset = 1
            // offset is 1 at this point, so i is 114 and seed becomes 114.
            val i = offset + 113
            seed = i % 128
            // 114 is even, which selects 8 and its empty branch.
            when (if (i % 2 != 0) 70 else 8) {
                8 -> {}
                /* unreachable */ else -> {
                throw NullPointerException()
            }
            }
        }
    }

    object Cedar2 : ControlSlots() {
        private var counter: Int
        private var seed = 1

        init {
            counter = 0
            seed = 1
            // 1 + 37 gives 38, and the modulo leaves it unchanged.
            counter = seed + 37
            counter %= 128
            // Both branches are empty, so the parity of counter has no effect.
            when (counter % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Cobalt : ControlSlots() {
        private var seed: Int
        private var counter = 0

        init {
            counter = 1
            // counter was reassigned to 1 just above, so i is 120, not 119. With counter left at
            // 0, i would be odd and initialization would throw.
            val i = counter + 119
            seed = i % 128
            // 120 is even, so the selector is 0 and nothing is thrown.
            when (if (i % 2 != 0) 1 else 0) {
                1 -> {
                    throw NullPointerException()
                }
                else -> {
                }
            }
        }
    }

    object Dune2 : ControlSlots() {
        private var seed: Int
        private var counter = 0

        init {
            seed = 0
            counter = 1
            // The assignment of 1 to counter makes i 120. This keeps the parity even.
            val i = counter + 119
            seed = i % 128
            // Even i selects 37; an odd i would select 3 and throw NullPointerException.
            when (if (i % 2 != 0) 3 else 37) {
                3 -> {
                    throw NullPointerException()
                }
                else -> {
                }
            }
        }
    }

    object Egret : ControlSlots() {
        private var seed: Int
        private var offset = 0

        init {
            seed = 1
            val i = offset + 17
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Fern : ControlSlots() {
        private var seed: Int
        private var offset = 0

        init {
            seed = 1
            val i = offset + 93
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Fjord : ControlSlots() {
        private var offset = 0
        private var seed: Int

        init {
            seed = 1
            val i = seed + 67
            offset = i % 128
            when (offset % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Gale : ControlSlots() {
        private var counter = 0
        private var seed: Int

        init {
            seed = 1
            // seed is 1, so i is 50 and counter becomes 50.
            val i = seed + 49
            counter = i % 128
            // 50 is even, which gives 13 and its empty branch.
            when (if (i % 2 != 0) 28 else 13) {
                13 -> {}
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    object Garnet : ControlSlots() {
        private var seed: Int
        private var offset = 0

        init {
            seed = 1
            val i = offset + 31
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Harbor2 : ControlSlots() {
        private var seed: Int
        private var counter = 0

        init {
            seed = 1
            val i = seed + 13
            counter = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Hazel : ControlSlots() {
        private var counter: Int
        private var seed: Int

        init {
            counter = 0
            seed = 1
            val i = seed + 65
            counter = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Heron : ControlSlots() {
        private var counter = 0
        private var offset = 0

        init {
            counter = 1
            // Only counter was reassigned, so offset is still 0 and i is 107.
            val i = offset + 107
            counter = i % 128
            // 107 is odd, so the selector is 12 and the throwing else branch is skipped.
            when (if (i % 2 == 0) 30 else 12) {
                12 -> {}
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    object Indigo : ControlSlots() {
        private var counter: Int
        private var seed = 0

        init {
            counter = 0
            seed = 1
            val i = counter + 27
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Ivory : ControlSlots() {
        private var seed: Int
        private var offset = 0

        init {
            seed = 1
            val i = offset + 67
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Jasper : ControlSlots() {
        private var offset = 0
        private var counter = 0

        init {
            offset = 0
            counter = 1
            val i = offset + 117
            counter = i % 128
            // 117 is odd, which gives 0. An even i would divide by zero.
            when (if (i % 2 != 0) 0 else 1) {
                0 -> {}
                else -> {
                    val i2 = 8 / 0
                }
            }
        }
    }

    object Juniper : ControlSlots() {
        private var seed: Int
        private var offset = 0

        init {
            offset = 0
            seed = 1
            val i = offset + 59
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Kelp : ControlSlots() {
        private var seed: Int
        private var offset = 0

        init {
            seed = 1
            val i = seed + 3
            offset = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Kestrel2 : ControlSlots() {
        private var counter = 0
        private var seed: Int

        init {
            seed = 1
            val i = counter + 99
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Larch : ControlSlots() {
        private var offset: Int
        private var seed = 0

        init {
            seed = 0
            offset = 1
            val i = offset + 87
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Lumen : ControlSlots() {
        private var seed: Int
        private var offset = 0

        init {
            seed = 1
            val i = offset + 71
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Maple2 : ControlSlots() {
        private var counter: Int
        private var offset: Int

        init {
            offset = 0
            counter = 1
            val i = offset + 101
            counter = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Mesa : ControlSlots() {
        private var offset = 0
        private var seed: Int

        init {
            offset = 0
            seed = 1
            // seed was just set to 1, so i is 58 and offset becomes 58. With seed left at 0, i
            // would be odd and the throw would run.
            val i = seed + 57
            offset = i % 128
            // 58 is even, so the selector is 82 and the empty branch runs.
            when (if (i % 2 != 0) 27 else 82) {
                27 -> {
                    throw NullPointerException()
                }
                else -> {
                }
            }
        }
    }

    object Nectar : ControlSlots() {
        private var seed: Int
        private var counter = 0

        init {
            seed = 0
            counter = 1
            val i = counter + 49
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Nimbus : ControlSlots() {
        private var counter: Int
        private var offset: Int

        init {
            counter = 0
            offset = 1
            val i = counter + 11
            offset = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Onyx2 : ControlSlots() {
        private var seed: Int
        private var offset = 0

        init {
            offset = 1
            val i = offset + 15
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Opal : ControlSlots() {
        private var seed: Int
        private var offset = 0

        init {
            seed = 1
            val i = offset + 95
            seed = i % 128
            // 95 is odd, which selects 1 and skips the division by zero.
            when (if (i % 2 == 0) 0 else 1) {
                1 -> {}
                else -> {
                    val i2 = 37 / 0
                }
            }
        }
    }

    object Pebble : ControlSlots() {
        private var seed: Int
        private var counter = 0

        init {
            seed = 1
            val i = counter + 5
            seed = i % 128
            // counter is 0, so i is 5 and seed becomes 5.
            when (if (i % 2 == 0) 81 else 11) {
                11 -> {}
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    object Prism : ControlSlots() {
        private var seed: Int
        private var offset = 0

        init {
            seed = 1
            val i = offset + 117
            seed = i % 128
            // 117 is odd, which gives 86 and the empty branch.
            when (if (i % 2 == 0) 83 else 86) {
                83 -> {
                    throw NullPointerException()
                }
                else -> {
                }
            }
        }
    }

    object Quartz : ControlSlots() {
        private var offset = 0
        private var seed: Int

        init {
            seed = 1
            val i = seed + 69
            offset = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Raven : ControlSlots() {
        private var seed: Int
        private var counter: Int

        init {
            counter = 0
            seed = 1
            val i = seed + 13
            counter = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Reed : ControlSlots() {
        private var counter: Int
        private var seed: Int

        init {
            seed = 0
            counter = 1
            // seed holds 0, not 1, so i is 57. Swapping the two assignments would make i 58 and
            // take the throwing branch.
            val i = seed + 57
            counter = i % 128
            // 57 is odd, so the selector is 0 and the empty branch runs.
            when (if (i % 2 == 0) 1 else 0) {
                1 -> {
                    throw NullPointerException()
                }
                else -> {
                }
            }
        }
    }

    object Sable : ControlSlots() {
        private var offset = 0
        private var seed: Int

        init {
            offset = 0
            seed = 1
            val i = offset + 113
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Sorrel : ControlSlots() {
        private var seed: Int
        private var offset: Int

        init {
            seed = 1
            offset = 0
            val i = seed + 63
            offset = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Thistle : ControlSlots() {
        private var counter = 0
        private var offset: Int

        init {
            counter = 1
            offset = 0
            val i = counter + 121
            offset = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Tundra : ControlSlots() {
        private var offset: Int
        private var counter = 0

        init {
            offset = 1
            val i = counter + 89
            offset = i % 128
            // offset is 89 here, which is odd, and both branches are empty.
            when (offset % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Umber : ControlSlots() {
        private var offset = 0
        private var seed: Int

        init {
            offset = 0
            seed = 1
            val i = offset + 35
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Ursa : ControlSlots() {
        private var offset = 0
        private var seed: Int

        init {
            offset = 0
            seed = 1
            // seed is 1, so i is 106 and offset becomes 106.
            val i = seed + 105
            offset = i % 128
            // 106 is even, which gives 68. Any odd i would throw NullPointerException.
            when (if (i % 2 != 0) 65 else 68) {
                68 -> {}
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    object Vale : ControlSlots() {
        private var offset = 0
        private var counter: Int

        init {
            offset = 0
            counter = 1
            val i = counter + 9
            offset = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Velvet : ControlSlots() {
        private var seed: Int
        private var counter: Int

        init {
            counter = 0
            seed = 1
            val i = counter + 91
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Willow : ControlSlots() {
        private var seed: Int
        private var offset: Int

        init {
            offset = 0
            seed = 1
            // seed is 1, so i is 70 and offset becomes 70.
            val i = seed + 69
            offset = i % 128
            // 70 is even, so the selector is 91 and the division by zero under 54 is skipped.
            when (if (i % 2 != 0) 54 else 91) {
                54 -> {
                    val i2 = 3 / 0
                }
                else -> {
                }
            }
        }
    }

    object Xenon : ControlSlots() {
        private var seed: Int
        private var counter: Int

        init {
            counter = 1
            seed = 0
            val i = counter + 103
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Yarrow : ControlSlots() {
        private var seed: Int
        private var counter = 0

        init {
            seed = 1
            val i = counter + 97
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Zephyr : ControlSlots() {
        private var offset = 0
        private var counter: Int

        init {
            offset = 1
            counter = 0
            val i = offset + 83
            counter = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }
}

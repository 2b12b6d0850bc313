package com.zalmeza.android.fpjs_pro_internal

// Nested singleton objects whose initializers compute and store cycling values.
internal sealed class ControlSlots constructor()
 {
  /**
   * Each nested object runs its init block once, on first access, after its property initializers
   * in declaration order. So the second field already holds its start value when idx reads it.
   * Every sum here stays below 128, so the modulo leaves it unchanged.
   */
  object Alpha : ControlSlots()
   {
        private var cycle = 0
        private var stateC = 1
        init {
              val idx = stateC + 105
               val pos = idx % 128
               cycle = pos
               (idx % 2).let { y ->
                }
       }
    }

  object Bravo : ControlSlots( )
   {
        private var cycle = 0
        private var seed = 1
        
        init
         {
             val idx = seed + 7
              val pos = idx % 128
              cycle = pos
              (idx % 2).also { r ->
                }
          }
    }

  object Charlie : ControlSlots()
   {
        private var cycle = 0
        private var seed = 1
        init
         {
             val idx = seed + 123
              val pos = idx % 128
              cycle = pos
            // idx is 1 + 123 = 124, which is even, so the empty branch runs. An odd idx would send
            // the NullPointerException out of the initializer, and first access to Charlie would
            // fail with ExceptionInInitializerError.
            if (( idx % 2)==0) {
                  } else
                    { try { throw NullPointerException() } catch (fault : Throwable) {
                        throw fault
                    }
                  }
            }
    }

object Delta : ControlSlots() {
        private var stateC = 0
        private var stateD = 1

        init {
            val idx = stateD + 49
            val pos = idx % 128
            stateC = pos
            val chk = (idx) % 2
        }
    }

  object Echo : ControlSlots() {

        private var seed = 0
        private var stateC = 1

        init {
            val idx = seed + 49
            val pos = idx % 128
            stateC = pos
            val chk = (idx) % 2
        }
    }

object Foxtrot : ControlSlots() {

        private var stateD = 0
        private var cycle = 1

        init {
            val idx = stateD + 33
            val pos = idx % 128
            cycle = pos
            val chk = (idx) % 2
        }
    }

  object Golf  : ControlSlots()
   {

        private var cycle = 0
        private var seed = 1
        init {
             val idx = seed + 115
              val pos = idx % 128
              cycle = pos
            // 1 + 115 = 116 is even, which selects 19. An odd sum would reach the division by zero
            // and fail initialization with an ArithmeticException.
            when (if(  (idx % 2) != 0)  75 else 19) {
                19 -> {}
                else -> try{  val div = idx /0 } catch (ex : Throwable) { throw ex }
              }
            }
    }

  object Hotel  : ControlSlots()
   {
        private var cycle = 0
        private var stateC = 1
        init
         {
             val idx = stateC + 47
              val pos = idx % 128
              cycle = pos
            // 1 + 47 = 48 is even, which picks the empty 86 branch.
            when (if( ( idx % 2) == 0)  86 else 89) {
                86 -> {}
                else -> try {throw NullPointerException()} catch (e : Throwable ) {throw  e}
              }   }
    }

  object India : ControlSlots()
   {

        private var stateD = 0
        private var seed = 1

        init {
            val idx = seed + 99
            val pos = idx % 128
            stateD = pos
            // 1 + 99 = 100 is even, so 24 falls to the empty else. Only the 81 branch divides by
            // zero.
            when (if( ( idx % 2).equals(0))  24 else 81) {
                81 -> try{  val div = idx /0 } catch (ex : Throwable) { throw ex }
                else -> {}
            }
            }
    }

  object Juliet  : ControlSlots()
   {

        private var stateD = 0
        private var cycle = 1
        init
         {
             val idx = stateD + 27
              val pos = idx % 128
              cycle = pos
        // 0 + 27 = 27 is odd, which gives 1 and the empty branch. An even sum here would run the
        // division by zero.
        when ( if(  (idx % 2) ==0)  0 else 1) {
            1 -> {}
            else -> try{  val div = idx /0 } catch (ex : Throwable) { throw ex }
            }   }
    }

  object Kilo  : ControlSlots()
   {

        private var stateC = 0
        private var seed = 1

        init {
            val idx = seed + 85
            val pos = idx % 128
            stateC = pos
            // 1 + 85 = 86 is even, so the else branch is taken and nothing throws.
            when (if (( idx %2) == 0)  0 else 1) {
                1 -> try{  val div = idx /0 } catch (ex : Throwable) { throw ex }
                else -> {}
            }
            }
    }

  object Lima : ControlSlots()
   {

        private var seed = 0
        private var stateC = 1
        
        init {
            val idx = seed + 87
            val pos = idx % 128
            stateC = pos
            val chk = (idx) % 2
        }
    }

  object Mike : ControlSlots()
   {

        private var cycle = 0
        private var stateC = 1

        init
         {
             val idx = stateC + 81
              val pos = idx % 128
              cycle = pos
          // 1 + 81 = 82 is even, which selects the empty 0 branch. In the other branch, null!!
          // throws before the explicit throw is reached.
          when (if (idx %2 !=0)  1 else 0) {
                0 -> {}
               else -> try {null!!.hashCode()
                        throw NullPointerException()} catch (e : Throwable ) {throw  e}
            }
            }
    }

  object November: ControlSlots()
   {

        private var seed = 0
        private var stateD = 1
        init {
            val idx = seed + 17
            val pos = idx % 128
            stateD = pos
            // 0 + 17 = 17 is odd, which selects 14.
            when (if (idx %2 ==0)  91 else 14) {
                14 -> {}
                else -> try {null!!.hashCode()
                        throw NullPointerException()} catch (e : Throwable ) {throw  e}
            }
            }
    }

  object Oscar  : ControlSlots()
   {

        private var cycle = 0
        private var seed = 1
        init
         {
             val idx = seed + 121
              val pos = idx % 128
              cycle = pos
          // 1 + 121 = 122 is even, so 92 falls to the empty else.
          when (if( (idx % 2) !=0)  18 else 92) {
                18 -> try{  val div = idx /0 } catch (ex : Throwable) { throw ex }
                else -> {}
            }   }
    }

  object Papa : ControlSlots()
   {

        private var cycle = 0
        private var seed = 1

        init
         {
             val idx = seed + 9
              val pos = idx % 128
              cycle = pos
        val chk = (idx % 2)
            }
    }

  object Quebec  : ControlSlots()
   {

        private var stateC = 0
        private var stateD = 1

        init
         {
             val idx = stateC + 115
              val pos = idx % 128
              stateD = pos
            // The check reads stateC, which starts at 0. 0 + 115 = 115 is odd, so 20 falls to the
            // empty else. Starting stateC at 1 would make this initializer throw.
            when (if( (idx % 2)!= 0)  20 else 0) {
                0 -> try {null!!.hashCode()
                        throw NullPointerException()} catch (e : Throwable ) {throw  e}
                else -> {}
            }   }
    }

  object Romeo   : ControlSlots()
   {

        private var stateD = 0
        private var seed = 1
        
        init
         {
             val idx = seed + 91
              val pos = idx % 128
              stateD = pos
            // 1 + 91 = 92 is even, which gives 33 and the empty else.
            when (if( (idx % 2).equals( 0) )  33 else 32) {
                32 -> try{  val div = idx /0 } catch (ex : Throwable) { throw ex }
                else -> {}
            }   }
    }

  object Sierra : ControlSlots()
   {

        private var seed = 0
        private var stateC = 1

        init
         {
             val idx = seed + 7
              val pos = idx % 128
              stateC = pos
            // 0 + 7 = 7 is odd, which selects the empty 24 branch.
            when (if( (idx % 2) == 0 ) 35 else 24) {
                24 -> {}
                else -> try{  val div = idx /0 } catch (ex : Throwable) { throw ex }
            }  }
    }

  object Tango : ControlSlots()
   {

        private var stateD = 0
        private var seed = 1

        init {
            val idx = seed + 67
            val pos = idx % 128
            stateD = pos
            // 1 + 67 = 68 is even, so the division is skipped.
            if (  (idx % 2) == 0) {} else
            { try{  val div = idx /0 } catch (ex : Throwable) { throw ex }          }
        }
    }

object Uniform : ControlSlots()
   {

        private var seed = 0
        private var cycle = 1
         init {
            val idx = seed + 65
            val pos = idx % 128
            cycle = pos
          // 0 + 65 = 65 is odd, which selects 67.
          when (if(  (idx % 2) ==0)  86 else 67 ) {
                67 -> {}
                else -> try {null!!.hashCode()
                        throw NullPointerException()} catch (e : Throwable ) {throw  e}
            }
            }
    }

  object Victor   : ControlSlots()
   {

        private var cycle = 0
        private var stateC = 1

        init
         {
             val idx = stateC + 115
              val pos = idx % 128
              cycle = pos
          val chk = (idx % 2)
        }
    }

  object Whiskey   : ControlSlots()
   {

        private var cycle = 0
        private var stateD = 1

        init {
            val idx = stateD + 101
            val pos = idx % 128
            cycle = pos
            // Both branches are empty, so the parity has no effect here.
            if (idx % 2 == 0) {} else {}
            }
    }

  object Xray : ControlSlots()
   {

        private var cycle = 0
        private var seed = 1

        init
         {
             val idx = seed + 49
              val pos = idx % 128
              cycle = pos
              // 1 + 49 = 50 is even, so 0 falls to the empty else.
              when (if((idx % 2) != 0 ) 1 else 0 ) {
                1 -> try {null!!.hashCode()

                        throw NullPointerException()} catch (e : Throwable ) {throw  e}
                else -> {}
            }
            }
    }

  object  Yankee  : ControlSlots()
   {

        private var cycle = 0
        private var seed = 1
        init
         {
             val idx = seed + 49
              val pos = idx % 128
              cycle = pos
            // This is the same sum as Xray, 50, which selects 89.
            when (if( (idx % 2) !=0 )  96 else 89) {
                89 ->{}
                else -> try {null!!.hashCode()
                        throw NullPointerException()} catch (e : Throwable ) {throw  e}
            }}
    }

  object Zulu   : ControlSlots()
   {

        private var cycle = 0
        private var stateC = 1

        init
         {
             val idx = stateC + 31
              val pos = idx % 128
              cycle = pos
    // 1 + 31 = 32 is even, which selects 47.
    when(if(  (idx % 2)!= 0)  43 else 47 ) {
                47 -> {}
                else -> try {null!!.hashCode()
                        throw NullPointerException()} catch (e : Throwable ) {throw  e}
            }}
    }

 object Amber : ControlSlots() {
     private var cycle = 0
     private var stateC = 1
     init {
         val idx = stateC + 13
         cycle = idx % 128
         val chk = idx % 2
     }
 }

 object Birch : ControlSlots() {
     private var stateD = 0
     private var cycle = 1
     init {
         val idx = stateD + 13
         cycle = idx % 128
         val chk = idx % 2
     }
 }

 object Cedar : ControlSlots() {
     private var cycle = 0
     private var seed = 1
     init {
         val idx = seed + 7
         cycle = idx % 128
         val chk = idx % 2
     }
 }

 object Dune : ControlSlots() {
     private var stateD = 0
     private var stateC = 1
     init {
         val idx = stateC + 101
         stateD = idx % 128
         // The sum reads stateC, not stateD. 1 + 101 = 102 is even, which selects 78.
         when (if (idx % 2 != 0) 15 else 78) {
             78 -> {}
             else -> try { val div = idx / 0 } catch (ex: Throwable) { throw ex }
         }
     }
 }

 object Ember : ControlSlots() {
     private var stateC = 0
     private var seed = 1
     init {
         val idx = seed + 117
         stateC = idx % 128
         // 1 + 117 = 118 is even, which selects 1.
         when (if (idx % 2 == 0) 1 else 0) {
             1 -> {}
             else -> try { val div = idx / 0 } catch (ex: Throwable) { throw ex }
         }
     }
 }

 object Flint : ControlSlots() {
     private var stateC = 0
     private var seed = 1
     init {
         val idx = seed + 95
         stateC = idx % 128
         val chk = idx % 2
     }
 }

 object Grove : ControlSlots() {
     private var stateC = 0
     private var cycle = 1
     init {
         val idx = stateC + 9
         cycle = idx % 128
         val chk = idx % 2
     }
 }

 object Harbor : ControlSlots() {
     private var stateC = 0
     private var cycle = 1
     init {
         val idx = stateC + 125
         cycle = idx % 128
         val chk = idx % 2
     }
 }

 object Iris : ControlSlots() {
     private var seed = 0
     private var stateD = 1
     init {
         val idx = seed + 17
         stateD = idx % 128
         // 0 + 17 = 17 is odd, which selects 15.
         when (if (idx % 2 == 0) 23 else 15) {
             15 -> {}
             else -> try { throw NullPointerException() } catch (e: Throwable) { throw e }
         }
     }
 }

 object Jasper : ControlSlots() {
     private var stateC = 0
     private var cycle = 1
     init {
         val idx = stateC + 15
         cycle = idx % 128
         // 0 + 15 = 15 is odd, which selects 51.
         when (if (idx % 2 == 0) 53 else 51) {
             51 -> {}
             else -> try { null!!.hashCode(); throw NullPointerException() } catch (e: Throwable) { throw e }
         }
     }
 }

 object Kestrel : ControlSlots() {
     private var stateC = 0
     private var seed = 1
     init {
         val idx = seed + 3
         stateC = idx % 128
         val chk = idx % 2
     }
 }

 object Lotus : ControlSlots() {
     private var stateD = 0
     private var seed = 1
     init {
         val idx = seed + 73
         stateD = idx % 128
         // 1 + 73 = 74 is even, so the inner when yields 1 and the outer takes the empty branch.
         when (when (idx % 2) { 0 -> 1; else -> 0 }) {
             1 -> {}
             else -> try { throw NullPointerException() } catch (e: Throwable) { throw e }
         }
     }
 }

 object Maple : ControlSlots() {
     private var stateC = 0
     private var seed = 1
     init {
         val idx = seed + 69
         stateC = idx % 128
         val chk = idx % 2
     }
 }

 object Nova : ControlSlots() {
     private var stateD = 0
     private var stateC = 1
     init {
         val idx = stateD + 89
         stateC = idx % 128
         val chk = idx % 2
     }
 }

 object Onyx : ControlSlots() {
     private var stateC = 0
     private var seed = 1
     init {
         val idx = seed + 49
         stateC = idx % 128
         val chk = idx % 2
     }
 }

 object Amethyst : ControlSlots() {
     private var stateD = 0
     private var seed = 1
     init {
         val idx = seed + 93
         stateD = idx % 128
         // 1 + 93 = 94 is even, which selects 1.
         when (if (idx % 2 == 0) 1 else 0) {
             1 -> {}
             else -> try { null!!.hashCode(); throw NullPointerException() } catch (e: Throwable) { throw e }
         }
     }
 }

 object Basalt : ControlSlots() {
     private var cycle = 0
     private var stateC = 1
     init {
         val idx = stateC + 21
         cycle = idx % 128
         val chk = idx % 2
     }
 }


}

/*
 * Provides a closed set of singleton objects that act as named keys, and each object answers its
 * accessors with its own simple class name. The name is read by reflection on every call rather
 * than stored, so key(), value(), label(), tag, pattern(), command, algorithm() and the rest all
 * give one string, for example "IntValueSlot" for IntValueSlot. decodeName takes a different path:
 * it finds the object's position among the nested classes, reads that entry from a byte table and
 * turns the decoder's output into a String. Many objects also hold two private ints that their
 * init block writes once, on first access: a fixed start plus a constant, reduced mod 128, then a
 * parity test that picks a branch, some of which throw. The converters further down read these
 * keys, and that read is what first loads the objects they use.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Sealed, so the nested objects are the only subtypes, and the base declares no per-object field,
 * so an object's identity comes only from its class.
 */
internal sealed class ControlSlots {
    // Creates a SaltedXorCipher whose two inputs share one ConfigBuilder.
    private val config = {
        val configBuilder = ConfigBuilder()
        SaltedXorCipher(configBuilder, configBuilder, false)
    }


    /**
     * Goes from object to table entry to text: the object's position indexes the byte table, and
     * the decoder's output becomes the returned String. The table and the decoder instance are
     * fetched again on each call, not kept.
     */
    fun decodeName(): String {
        // The position is this object's index in ControlSlots' declaredClasses, so it follows
        // whatever order reflection reports; adding or removing a nested object can shift the
        // index, and so the table entry, of other objects.
        val entryIndex = entryPrimaryCode
        // The table must hold an entry at this index; a shorter table makes the access throw an
        // IndexOutOfBoundsException before any decoding happens.
        val encodedName = EncodedByteTable.getByteTable()[entryIndex]
        val decryptedName = DecoderProvider.getInstance().decode(encodedName)
        // The String is built from whatever the decoder returned, with no trimming and no check
        // for an empty result.
        return String(decryptedName)
    }

    /**
     * The entry's place among the slots, as the byte table is ordered.
     */
    private val entryPrimaryCode: Int
        get() = ControlSlots::class.java.declaredClasses.indexOf(javaClass)

    /**
     * The byte table holds no entries in this tree, so a slot answers with its own name; the same
     * name comes back from each accessor the callers use.
     */
    val name: String
        get() = javaClass.simpleName

    /**
     * This accessor and the ones after it evaluate name again, so each read repeats the reflective
     * simpleName lookup; for ContentTypeKey every one of them yields "ContentTypeKey".
     */
    val value: String
        get() = name

    val key: String
        get() = name

    fun value(): String = name

    /**
     * key() is the accessor that the int and location converters call to label their results; the
     * key property above returns the same string.
     */
    fun key(): String = name

    fun label(): String = name

    fun getLabel(): String = name

    fun offset(): String = name

    fun commonValue(): String = name

    fun defaultValue(): String = name

    fun pivotName(): String = name

    val tag: String
        get() = name

    /**
     * Objects without a body, like ContentTypeKey, run no code of their own when loaded, and their
     * only content is the class name.
     */
    object ContentTypeKey : ControlSlots()

    object SdkVersionKey : ControlSlots()

    object ApiKeyName : ControlSlots()

    object PairSeparatorKey : ControlSlots()

    object ValueKey : ControlSlots()

    object AcquiredState : ControlSlots()

    object Tracker : ControlSlots()

    /**
     * The numbering from Slot01 has gaps: there is no Slot09 or Slot14, and IdleState sits between
     * Slot08 and Slot10.
     */
    object Slot01 : ControlSlots()

    object Slot02 : ControlSlots()

    object Slot03 : ControlSlots()

    object Slot04 : ControlSlots()

    object Slot05 : ControlSlots()

    object Slot06 : ControlSlots()

    object Slot07 : ControlSlots()

    object Slot08 : ControlSlots()

    object IdleState : ControlSlots()

    object Slot10 : ControlSlots()

    object Slot11 : ControlSlots()

    object Slot12 : ControlSlots()

    object Slot13 : ControlSlots()

    object Slot15 : ControlSlots()

    object Slot16 : ControlSlots()

    object Slot17 : ControlSlots()

    object Slot18 : ControlSlots()

    object Slot19 : ControlSlots()

    object Slot20 : ControlSlots()

    object Slot21 : ControlSlots()

    object Slot22 : ControlSlots()

    object Slot23 : ControlSlots()

    object Slot24 : ControlSlots()

    object Slot25 : ControlSlots()

    object Slot26 : ControlSlots()

    object Slot27 : ControlSlots()

    object Slot28 : ControlSlots()

    object Slot29 : ControlSlots()

    object Slot30 : ControlSlots()

    object Slot31 : ControlSlots()

    object Slot32 : ControlSlots()

    object Slot33 : ControlSlots()

    object Slot34 : ControlSlots()

    object Slot35 : ControlSlots()

    object Slot36 : ControlSlots()

    object Slot37 : ControlSlots()

    object Slot38 : ControlSlots()

    object Slot39 : ControlSlots()

    object Slot40 : ControlSlots()

    object Slot41 : ControlSlots()

    // Singleton subtypes; each one updates its private counters once when the object is loaded.
    object StateHolder31 : ControlSlots() {
        private var marker = 0
        private var counter = 1

        // Kotlin runs the property initializers above before this block, so counter already holds
        // 1 here; the JVM runs the block once, under the class initialization lock, when the
        // object is first touched.
        init {
            // Worked through: counter starts at 1, next = 78 and marker = 78; 78 is even, so the
            // odd-only throw is skipped. Changing 77 to an even constant would make next odd and
            // fail the first access with ExceptionInInitializerError.
            val next = counter + 77
            marker = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SequenceHolder : ControlSlots() {
        private var counter = 0
        private var marker = 1

        init {
            // 0 + 1 = 1 goes into marker; the trailing parity expression is evaluated and
            // discarded, so this block has no branch that can throw.
            val next = counter + 1
            marker = next % 128
            next % 2
        }
    }

    object StateHolder37 : ControlSlots() {
        private var limit = 0
        private var seed = 1

        init {
            // limit 0 plus 103 gives 103, which is stored in seed; the parity result is dropped.
            val next = limit + 103
            seed = next % 128
            next % 2
        }
    }

    object StateHolder11 : ControlSlots() {
        private var seed = 0
        private var counter = 1

        init {
            // seed 0 plus 45 gives 45 for counter; the parity is computed and not used.
            val next = seed + 45
            counter = next % 128
            next % 2
        }
    }

    object EntriesHolder : ControlSlots() {
        private var seed = 0
        private var pivot = 1

        init {
            // 0 + 37 = 37 becomes pivot; 37 is odd, so the even-only throw does not run.
            val next = seed + 37
            pivot = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder17 : ControlSlots() {
        private var counter = 0
        private var seed = 1

        init {
            // seed 1 plus 37 gives 38 for counter; 38 is even, so the division by zero behind the
            // odd test is not reached.
            val next = seed + 37
            counter = next % 128
            if (next % 2 != 0) {
                26 / 0
            }
        }
    }

    object MenuInfoHolder : ControlSlots() {
        private var marker = 0
        private var limit = 1

        init {
            // 0 + 3 = 3 goes to limit; an odd sum skips the even-only NullPointerException.
            val next = marker + 3
            limit = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ElapsedHolder : ControlSlots() {
        private var pivot = 0
        private var counter = 1

        init {
            // pivot 0 plus 23 gives counter 23; the parity is discarded.
            val next = pivot + 23
            counter = next % 128
            next % 2
        }
    }

    object StateHolder33 : ControlSlots() {
        private var counter = 0
        private var limit = 1

        init {
            // limit 1 plus 53 gives 54 for counter; nothing branches on it.
            val next = limit + 53
            counter = next % 128
            next % 2
        }
    }

    object StateHolder35 : ControlSlots() {
        private var marker = 0
        private var limit = 1

        init {
            // 0 + 69 = 69 becomes limit; the parity line has no effect.
            val next = marker + 69
            limit = next % 128
            next % 2
        }
    }

    object StateHolder23 : ControlSlots() {
        private var seed = 0
        private var counter = 1

        init {
            // counter 1 plus 97 gives 98 for seed; 98 is below 128, so the modulo leaves it
            // unchanged.
            val next = counter + 97
            seed = next % 128
            next % 2
        }
    }

    object StateHolder29 : ControlSlots() {
        private var limit = 0
        private var counter = 1

        init {
            // 1 + 53 = 54 lands in limit, and the parity value is not used.
            val next = counter + 53
            limit = next % 128
            next % 2
        }
    }

    object XHolder2 : ControlSlots() {
        private var marker = 0
        private var seed = 1

        init {
            // seed 1 plus 51 gives marker 52; the parity is not used.
            val next = seed + 51
            marker = next % 128
            next % 2
        }
    }

    object XHolder : ControlSlots() {
        private var pivot = 0
        private var marker = 1

        init {
            // 0 + 7 = 7 becomes marker; nothing branches on it.
            val next = pivot + 7
            marker = next % 128
            next % 2
        }
    }

    object RightHolder : ControlSlots() {
        private var limit = 0
        private var marker = 1

        init {
            // marker 1 plus 117 gives 118 for limit; 118 is even, so the odd-only division by zero
            // is skipped.
            val next = marker + 117
            limit = next % 128
            if (next % 2 != 0) {
                76 / 0
            }
        }
    }

    object StateHolder34 : ControlSlots() {
        private var pivot = 0
        private var marker = 1

        init {
            // pivot 0 plus 13 gives marker 13; the parity is discarded.
            val next = pivot + 13
            marker = next % 128
            next % 2
        }
    }

    object CopyHolder : ControlSlots() {
        private var limit = 0
        private var counter = 1

        init {
            // 1 + 67 = 68 goes to limit; it is even, so the division behind the odd test is not
            // executed.
            val next = counter + 67
            limit = next % 128
            if (next % 2 != 0) {
                73 / 0
            }
        }
    }

    object AutofillHolder : ControlSlots() {
        private var counter = 0
        private var marker = 1

        init {
            // counter 0 plus 83 gives marker 83; the parity is not used.
            val next = counter + 83
            marker = next % 128
            next % 2
        }
    }

    object StateHolder30 : ControlSlots() {
        private var limit = 0
        private var seed = 1

        init {
            // 0 + 5 = 5 becomes seed; it is odd, so the even-only throw is skipped.
            val next = limit + 5
            seed = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder10 : ControlSlots() {
        private var seed = 0
        private var pivot = 1

        init {
            // seed 0 plus 39 gives 39 for pivot; the throw needs an even sum and does not run.
            val next = seed + 39
            pivot = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ScreenOnHolder : ControlSlots() {
        private var marker = 0
        private var pivot = 1

        init {
            // 0 + 93 = 93 goes to pivot; it is odd, so no NullPointerException is raised.
            val next = marker + 93
            pivot = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder09 : ControlSlots() {
        private var seed = 0
        private var pivot = 1

        init {
            // pivot 1 plus 71 gives 72 for seed; it is even, so the odd-only throw is skipped.
            val next = pivot + 71
            seed = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder28 : ControlSlots() {
        private var counter = 0
        private var seed = 1

        init {
            // 1 + 125 = 126 becomes counter; 126 is still under 128, so the modulo leaves it as
            // is, and the parity is not used.
            val next = seed + 125
            counter = next % 128
            next % 2
        }
    }

    object StateHolder24 : ControlSlots() {
        private var limit = 0
        private var seed = 1

        init {
            // limit 0 plus 39 gives seed 39; the parity is discarded.
            val next = limit + 39
            seed = next % 128
            next % 2
        }
    }

    object StateHolder01 : ControlSlots() {
        private var counter = 0
        private var pivot = 1

        init {
            // pivot 1 plus 39 gives counter 40; the parity is discarded.
            val next = pivot + 39
            counter = next % 128
            next % 2
        }
    }

    object ContextClickHolder : ControlSlots() {
        private var marker = 0
        private var counter = 1

        init {
            // 1 + 99 = 100 goes into marker; no branch follows.
            val next = counter + 99
            marker = next % 128
            next % 2
        }
    }

    object LimitHolder : ControlSlots() {
        private var counter = 0
        private var limit = 1

        init {
            // 0 + 47 = 47 becomes limit; it is odd, so the even-only throw does not fire.
            val next = counter + 47
            limit = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder08 : ControlSlots() {
        private var seed = 0
        private var limit = 1

        init {
            // limit 1 plus 39 gives 40 for seed; an even sum skips the odd-only throw.
            val next = limit + 39
            seed = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder14 : ControlSlots() {
        private var seed = 0
        private var pivot = 1

        init {
            // 1 + 119 = 120 goes to seed; it is even, so the division by zero under the odd test
            // is skipped.
            val next = pivot + 119
            seed = next % 128
            if (next % 2 != 0) {
                87 / 0
            }
        }
    }

    object ParserHolder : ControlSlots() {
        private var limit = 0
        private var marker = 1

        init {
            // 0 + 5 = 5 becomes marker; it is odd, so the even-only throw is skipped.
            val next = limit + 5
            marker = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder25 : ControlSlots() {
        private var limit = 0
        private var marker = 1

        init {
            // marker 1 plus 3 gives limit 4; it is even, so the odd-only throw is skipped.
            val next = marker + 3
            limit = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder13 : ControlSlots() {
        private var pivot = 0
        private var counter = 1

        init {
            // 1 + 1 = 2 lands in pivot; the parity is dropped.
            val next = counter + 1
            pivot = next % 128
            next % 2
        }
    }

    object LongClickHolder : ControlSlots() {
        private var marker = 0
        private var limit = 1

        init {
            // limit 1 plus 21 gives 22 for marker; it is even, so the throw behind the odd test
            // does not run.
            val next = limit + 21
            marker = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ClickHolder : ControlSlots() {
        private var limit = 0
        private var marker = 1

        init {
            // 0 + 13 = 13 becomes marker; the parity is not used.
            val next = limit + 13
            marker = next % 128
            next % 2
        }
    }

    object SlotHolder : ControlSlots() {
        private var marker = 0
        private var counter = 1

        init {
            // marker 0 plus 13 gives counter 13; it is odd, so the even-guarded division is not
            // reached.
            val next = marker + 13
            counter = next % 128
            if (next % 2 == 0) {
                21 / 0
            }
        }
    }

    object StateHolder19 : ControlSlots() {
        private var seed = 0
        private var limit = 1

        init {
            // 0 + 49 = 49 becomes limit; an odd sum skips the even-only throw.
            val next = seed + 49
            limit = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder12 : ControlSlots() {
        private var pivot = 0
        private var counter = 1

        init {
            // counter 1 plus 91 gives pivot 92; an even sum skips the odd-only throw.
            val next = counter + 91
            pivot = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder16 : ControlSlots() {
        private var marker = 0
        private var pivot = 1

        init {
            // 0 + 23 = 23 becomes pivot; it is odd, so the even-only throw is skipped.
            val next = marker + 23
            pivot = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object StateHolder04 : ControlSlots() {
        private var seed = 0
        private var pivot = 1

        init {
            // pivot 1 plus 19 gives seed 20; nothing branches on the parity.
            val next = pivot + 19
            seed = next % 128
            next % 2
        }
    }

    // Nested singleton objects whose initializers compute and store cycling values.
  object Alpha : ControlSlots()
   {
        private var cycle = 0
        private var stateC = 1
        init {
              // Here the sum is held in idx and reduced into pos before it is stored, with the
              // same arithmetic as above: stateC 1 plus 105 gives 106 for cycle, and the parity
              // goes to a let block whose body is empty.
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
             // seed 1 + 7 = 8, so cycle becomes 8; the also block is empty, so the parity has no
             // effect.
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
             // seed 1 plus 123 gives 124 for cycle; 124 is even, so the empty first branch below
             // is the one taken.
             val idx = seed + 123
              val pos = idx % 128
              cycle = pos
            if (( idx % 2)==0) {
                  } else
                    { try { throw NullPointerException() } catch (fault : Throwable) {
                        // The catch rethrows the same exception object, so wrapping the throw in
                        // try changes neither its type nor its stack trace.
                        throw fault
                    }
                  }
            }
    }

object Delta : ControlSlots() {
        private var stateC = 0
        private var stateD = 1

        init {
            // stateD 1 plus 49 gives 50 for stateC; chk is never read.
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
            // 0 + 49 = 49 becomes stateC; chk is left unread.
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
            // stateD 0 plus 33 gives cycle 33; chk is not read.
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
             // The if maps parity to a code that the when switches on: seed 1 + 115 = 116 is even,
             // so the code is 19 and the empty branch runs; only code 75 reaches the division.
             val idx = seed + 115
              val pos = idx % 128
              cycle = pos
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
             // stateC 1 + 47 = 48 is even, so the code is 86 and the empty branch runs; code 89
             // would go to the throw, which the catch rethrows unchanged.
             val idx = stateC + 47
              val pos = idx % 128
              cycle = pos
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
            // seed 1 + 99 = 100 is even, so equals(0) holds, the code is 24 and control falls to
            // the empty else; only 81 leads to the division.
            val idx = seed + 99
            val pos = idx % 128
            stateD = pos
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
             // stateD 0 + 27 = 27 is odd, which gives code 1 and the empty branch; code 0 would
             // fall through to the division.
             val idx = stateD + 27
              val pos = idx % 128
              cycle = pos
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
            // seed 1 + 85 = 86 is even, so the code is 0, the empty else runs and the division in
            // branch 1 is skipped.
            val idx = seed + 85
            val pos = idx % 128
            stateC = pos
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
            // seed 0 plus 87 gives stateC 87; chk is not read.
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
             // stateC 1 + 81 = 82 is even, so the code is 0 and the empty branch runs; the else
             // path would fail at null!! before it reached its explicit throw.
             val idx = stateC + 81
              val pos = idx % 128
              cycle = pos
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
            // 0 + 17 = 17 is odd, so code 14 selects the empty branch, and the null!! path in else
            // is skipped.
            val idx = seed + 17
            val pos = idx % 128
            stateD = pos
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
             // seed 1 + 121 = 122 is even, which gives code 92 and the empty else; only code 18
             // divides by zero.
             val idx = seed + 121
              val pos = idx % 128
              cycle = pos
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
             // seed 1 plus 9 gives cycle 10; chk is not read.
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
             // stateC 0 + 115 = 115 is odd, so the code is 20 and the empty else runs, while code
             // 0 holds the null!! path; here the sum is written to stateD, not stateC.
             val idx = stateC + 115
              val pos = idx % 128
              stateD = pos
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
             // seed 1 + 91 = 92 is even, so the code is 33 and the empty else runs; code 32 would
             // divide.
             val idx = seed + 91
              val pos = idx % 128
              stateD = pos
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
             // 0 + 7 = 7 is odd, so code 24 picks the empty branch and the division in else is
             // skipped.
             val idx = seed + 7
              val pos = idx % 128
              stateC = pos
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
            // seed 1 + 67 = 68 is even, so the empty first branch is taken; an odd sum would reach
            // the division.
            val idx = seed + 67
            val pos = idx % 128
            stateD = pos
            if (  (idx % 2) == 0) {} else
            { try{  val div = idx /0 } catch (ex : Throwable) { throw ex }          }
        }
    }

object Uniform : ControlSlots()
   {

        private var seed = 0
        private var cycle = 1
         init {
            // 0 + 65 = 65 is odd, so code 67 picks the empty branch and the else path with null!!
            // is skipped.
            val idx = seed + 65
            val pos = idx % 128
            cycle = pos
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
             // stateC 1 + 115 = 116 goes to cycle; chk is not read.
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
            // stateD 1 + 101 = 102 is stored in cycle; both arms of the if below are empty, so the
            // parity changes nothing.
            val idx = stateD + 101
            val pos = idx % 128
            cycle = pos
            if (idx % 2 == 0) {} else {}
            }
    }

  object Xray : ControlSlots()
   {

        private var cycle = 0
        private var seed = 1

        init
         {
             // seed 1 + 49 = 50 is even, so the code is 0 and the empty else runs; code 1 carries
             // the null!! path.
             val idx = seed + 49
              val pos = idx % 128
              cycle = pos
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
             // Same sum as Xray, 1 + 49 = 50, but the codes differ: even gives 89, which here is
             // the empty branch.
             val idx = seed + 49
              val pos = idx % 128
              cycle = pos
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
             // stateC 1 + 31 = 32 is even, so code 47 runs the empty branch; 43 would take the
             // null!! path.
             val idx = stateC + 31
              val pos = idx % 128
              cycle = pos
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
         // stateC 1 + 13 = 14 is stored straight into cycle without a pos temporary; chk is not
         // read.
         val idx = stateC + 13
         cycle = idx % 128
         val chk = idx % 2
     }
 }

 object Birch : ControlSlots() {
     private var stateD = 0
     private var cycle = 1
     init {
         // stateD 0 + 13 = 13 becomes cycle; chk is not read.
         val idx = stateD + 13
         cycle = idx % 128
         val chk = idx % 2
     }
 }

 object Cedar : ControlSlots() {
     private var cycle = 0
     private var seed = 1
     init {
         // seed 1 + 7 = 8 becomes cycle; chk is not read.
         val idx = seed + 7
         cycle = idx % 128
         val chk = idx % 2
     }
 }

 object Dune : ControlSlots() {
     private var stateD = 0
     private var stateC = 1
     init {
         // stateC 1 + 101 = 102 is even, which gives code 78 and the empty branch; code 15 would
         // divide.
         val idx = stateC + 101
         stateD = idx % 128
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
         // seed 1 + 117 = 118 is even, so the code is 1 and the empty branch runs.
         val idx = seed + 117
         stateC = idx % 128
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
         // seed 1 + 95 = 96 becomes stateC; chk is not read.
         val idx = seed + 95
         stateC = idx % 128
         val chk = idx % 2
     }
 }

 object Grove : ControlSlots() {
     private var stateC = 0
     private var cycle = 1
     init {
         // stateC 0 + 9 = 9 becomes cycle and stateC stays 0; chk is not read.
         val idx = stateC + 9
         cycle = idx % 128
         val chk = idx % 2
     }
 }

 object Harbor : ControlSlots() {
     private var stateC = 0
     private var cycle = 1
     init {
         // 0 + 125 = 125 becomes cycle; chk is not read.
         val idx = stateC + 125
         cycle = idx % 128
         val chk = idx % 2
     }
 }

 object Iris : ControlSlots() {
     private var seed = 0
     private var stateD = 1
     init {
         // seed 0 + 17 = 17 is odd, which gives code 15 and the empty branch; an even sum would
         // throw.
         val idx = seed + 17
         stateD = idx % 128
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
         // stateC 0 + 15 = 15 is odd, which gives code 51 and the empty branch; the else path hits
         // null!! first.
         val idx = stateC + 15
         cycle = idx % 128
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
         // seed 1 + 3 = 4 becomes stateC; chk is not read.
         val idx = seed + 3
         stateC = idx % 128
         val chk = idx % 2
     }
 }

 object Lotus : ControlSlots() {
     private var stateD = 0
     private var seed = 1
     init {
         // The inner when turns parity into 1 for even and 0 for odd; seed 1 + 73 = 74 is even, so
         // code 1 picks the empty branch.
         val idx = seed + 73
         stateD = idx % 128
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
         // seed 1 + 69 = 70 becomes stateC; chk is not read.
         val idx = seed + 69
         stateC = idx % 128
         val chk = idx % 2
     }
 }

 object Nova : ControlSlots() {
     private var stateD = 0
     private var stateC = 1
     init {
         // stateD 0 + 89 = 89 becomes stateC; chk is not read.
         val idx = stateD + 89
         stateC = idx % 128
         val chk = idx % 2
     }
 }

 object Onyx : ControlSlots() {
     private var stateC = 0
     private var seed = 1
     init {
         // seed 1 + 49 = 50 becomes stateC; chk is not read.
         val idx = seed + 49
         stateC = idx % 128
         val chk = idx % 2
     }
 }

 object Amethyst : ControlSlots() {
     private var stateD = 0
     private var seed = 1
     init {
         // seed 1 + 93 = 94 is even, so the code is 1 and the empty branch runs.
         val idx = seed + 93
         stateD = idx % 128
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
         // stateC 1 + 21 = 22 becomes cycle; chk is not read.
         val idx = stateC + 21
         cycle = idx % 128
         val chk = idx % 2
     }
 }

    // Nested singleton slot objects of ControlSlots. Each object keeps a pair of private
    // counters; its initialiser mixes them and runs a guard branch picked by the parity of the sum.

    object AlphaSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            // seed 0 + 33 = 33 goes to state; an odd sum selects code 80, so the empty else runs
            // and the null cast under 90 is skipped.
            val sum = seed + 33
            state = sum % 128
            when (if (sum % 2 == 0) 90 else 80) {
                90 ->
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

    object BravoSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            // seed 1 + 89 = 90 is even, so the code is 99 and the empty else runs; code 61 holds
            // the throw.
            val sum = seed + 89
            state = sum % 128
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
            // seed 1 + 77 = 78 becomes state; the parity is not used.
            val sum = seed + 77
            state = sum % 128
            val parity = sum % 2
        }
    }

    object TangoSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            // seed 1 + 73 = 74 is even, so the code is 0 and the empty else runs; code 1 leads to
            // the null cast.
            val sum = seed + 73
            state = sum % 128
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
            // seed 1 + 85 = 86 becomes state; the parity is not used.
            val sum = seed + 85
            state = sum % 128
            val parity = sum % 2
        }
    }

    object XraySlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            // seed 0 + 31 = 31 becomes state; the parity is not used.
            val sum = seed + 31
            state = sum % 128
            val parity = sum % 2
        }
    }

    object JulietSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            // seed 1 + 89 = 90 becomes state; the parity is not used.
            val sum = seed + 89
            state = sum % 128
            val parity = sum % 2
        }
    }

    object HotelSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            // seed 1 + 83 = 84 is even, so code 24 runs the empty branch and the throw in else is
            // skipped.
            val sum = seed + 83
            state = sum % 128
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
            // seed 1 + 81 = 82 is even, so the code is 0 and the empty else runs; code 1 would
            // divide.
            val sum = seed + 81
            state = sum % 128
            when (if (sum % 2 == 0) 0 else 1) {
                1 ->
                    try {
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
            // seed 0 + 93 = 93 is odd, so the code is 95 and the empty else runs; code 45 would
            // throw.
            val sum = seed + 93
            state = sum % 128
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
            // seed 1 + 73 = 74 is even, so the code is 1 and the empty branch runs; an odd sum
            // would pick 0 and the division.
            val sum = seed + 73
            state = sum % 128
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
            // seed 1 + 1 = 2 is even, so code 25 runs the empty branch.
            val sum = seed + 1
            state = sum % 128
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
            // seed 1 + 101 = 102 becomes state; the parity is not used.
            val sum = seed + 101
            state = sum % 128
            val parity = sum % 2
        }
    }

    object OscarSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            // seed 1 + 115 = 116 becomes state; the parity is not used.
            val sum = seed + 115
            state = sum % 128
            val parity = sum % 2
        }
    }

    object IndiaSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            // seed 1 + 37 = 38 is even, so code 77 runs the empty branch; code 4 would throw.
            val sum = seed + 37
            state = sum % 128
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
            // seed 0 + 99 = 99 is odd, so the code is 1 and the empty else runs; code 0 throws.
            val sum = seed + 99
            state = sum % 128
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
            // seed 0 + 29 = 29 becomes state; the parity is not used.
            val sum = seed + 29
            state = sum % 128
            val parity = sum % 2
        }
    }

    object UniformSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            // seed 0 + 125 = 125 becomes state; the parity is not used.
            val sum = seed + 125
            state = sum % 128
            val parity = sum % 2
        }
    }

    object SierraSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            // seed 0 + 29 = 29 is odd, so the code is 1 and the empty else runs.
            val sum = seed + 29
            state = sum % 128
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
            // seed 1 + 1 = 2 becomes state; the parity is not used.
            val sum = seed + 1
            state = sum % 128
            val parity = sum % 2
        }
    }

    object CharlieSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            // seed 1 + 85 = 86 becomes state; the parity is not used.
            val sum = seed + 85
            state = sum % 128
            val parity = sum % 2
        }
    }

    object VictorSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            // seed 1 + 111 = 112 becomes state; the parity is not used.
            val sum = seed + 111
            state = sum % 128
            val parity = sum % 2
        }
    }

    object WhiskeySlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            // seed 1 + 75 = 76 is even, so the code is 28 and the empty else runs; code 45 holds
            // the null cast.
            val sum = seed + 75
            state = sum % 128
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
            // seed 0 + 43 = 43 is odd, so code 50 runs the empty branch.
            val sum = seed + 43
            state = sum % 128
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
            // seed 0 + 7 = 7 is odd, so code 62 runs the empty branch.
            val sum = seed + 7
            state = sum % 128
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
            // seed 0 + 47 = 47 is odd, so code 42 runs the empty branch and the division in else
            // is skipped.
            val sum = seed + 47
            state = sum % 128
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
            // seed 1 + 63 = 64 becomes state; the parity is not used.
            val sum = seed + 63
            state = sum % 128
            val parity = sum % 2
        }
    }

    object BasilSlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            // seed 1 + 41 = 42 becomes state; the parity is not used.
            val sum = seed + 41
            state = sum % 128
            val parity = sum % 2
        }
    }

    object CedarSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            // seed 0 + 15 = 15 becomes state; the parity is not used.
            val sum = seed + 15
            state = sum % 128
            val parity = sum % 2
        }
    }

    object DunesSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            // seed 0 + 69 = 69 becomes state; the parity is not used.
            val sum = seed + 69
            state = sum % 128
            val parity = sum % 2
        }
    }

    object EmberSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            // seed 0 + 3 = 3 is odd, so code 53 runs the empty branch.
            val sum = seed + 3
            state = sum % 128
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
            // seed 0 + 31 = 31 is odd, so code 56 runs the empty branch.
            val sum = seed + 31
            state = sum % 128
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
            // seed 1 + 19 = 20 becomes state; the parity is not used.
            val sum = seed + 19
            state = sum % 128
            val parity = sum % 2
        }
    }

    object HazelSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            // seed 0 + 23 = 23 becomes state; the parity is not used.
            val sum = seed + 23
            state = sum % 128
            val parity = sum % 2
        }
    }

    object IvorySlot: ControlSlots() {
        private var state = 0
        private var seed = 1
        init {
            // seed 1 + 93 = 94 is even, so code 1 runs the empty branch.
            val sum = seed + 93
            state = sum % 128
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
            // seed 0 + 83 = 83 becomes state; the parity is not used.
            val sum = seed + 83
            state = sum % 128
            val parity = sum % 2
        }
    }

    object KestrelSlot: ControlSlots() {
        private var seed = 0
        private var state = 1
        init {
            // seed 0 + 87 = 87 is odd, so the code is 1 and the empty else runs; code 0 throws.
            val sum = seed + 87
            state = sum % 128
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
            // seed 0 + 57 = 57 is odd, so code 1 picks the empty else; code 0 would divide.
            val sum = seed + 57
            state = sum % 128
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
            // seed 1 + 11 = 12 is even, so code 2 runs the empty branch.
            val sum = seed + 11
            state = sum % 128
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
            // seed 1 + 17 = 18 is even, so the code is 63 and the empty else runs; code 61 throws.
            val sum = seed + 17
            state = sum % 128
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
            // seed 1 + 27 = 28 is even, so code 1 runs the empty branch.
            val sum = seed + 27
            state = sum % 128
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
            // seed 0 + 117 = 117 is odd, so the code is 0 and the empty else runs; code 1 throws.
            val sum = seed + 117
            state = sum % 128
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
            // seed 0 + 89 = 89 is odd, so the code is 0 and the empty else runs; code 1 would
            // divide.
            val sum = seed + 89
            state = sum % 128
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

    // Each object's initializer advances its own two counters; the parity branches fail on purpose when taken.

    object ControlSlot01 : ControlSlots() {
        /**
         * Some objects here add to slotSeed and store into nextSlot, others do the reverse; which
         * field starts at 1 decides the sum, as ControlSlot01 (1 + 101) and ControlSlot03 (0 + 51)
         * show.
         */
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // slotSeed 1 + 101 = 102 goes to nextSlot; it is even, so the odd-guarded division is
            // skipped.
            val sum = slotSeed + 101
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                val quotient = 70 / 0
            }
        }
    }

    object ControlSlot02 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // slotSeed 1 + 97 = 98 goes to nextSlot; it is even, so the odd-only throw is skipped.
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

        init {
            // nextSlot 0 + 51 = 51 goes to slotSeed; it is odd, so the even-guarded division is
            // skipped.
            val sum = nextSlot + 51
            slotSeed = sum % 128
            if (sum % 2 == 0) {
                val quotient = 67 / 0
            }
        }
    }

    object ControlSlot04 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // slotSeed 1 + 121 = 122; it is even, so the division is skipped.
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
            // slotSeed 1 + 69 = 70; it is even, so the throw is skipped.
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
            // slotSeed 1 + 109 = 110 goes into nextSlot; i is never read.
            val sum = slotSeed + 109
            nextSlot = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot07 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // nextSlot 0 + 69 = 69 goes into slotSeed; i is never read.
            val sum = nextSlot + 69
            slotSeed = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot08 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // slotSeed 1 + 109 = 110; it is even, so the odd-only throw is skipped.
            val sum = slotSeed + 109
            nextSlot = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot09 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // nextSlot 0 + 107 = 107 goes into slotSeed; it is odd, so the division is skipped.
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
            // nextSlot 0 + 93 = 93; it is odd, so the even-guarded division is skipped.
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
            // nextSlot 0 + 103 = 103; it is odd, so the even-only throw is skipped.
            val sum = nextSlot + 103
            slotSeed = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot12 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // slotSeed 1 + 49 = 50; it is even, so the odd-only throw is skipped.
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
            // slotSeed 1 + 45 = 46; it is even, so the throw is skipped.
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
            // slotSeed 1 + 55 = 56; it is even, so the throw is skipped.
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
            // slotSeed 1 + 33 = 34 goes into nextSlot; i is never read.
            val sum = slotSeed + 33
            nextSlot = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot16 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // nextSlot 0 + 89 = 89 goes into slotSeed; it is odd, so the even-only throw is
            // skipped.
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
            // slotSeed 1 + 81 = 82; it is even, so the odd-guarded division is skipped.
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
            // nextSlot 0 + 109 = 109; it is odd, so the even-guarded division is skipped.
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
            // nextSlot 0 + 43 = 43; it is odd, so the throw is skipped.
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
            // slotSeed 1 + 121 = 122; it is even, so the odd-only throw is skipped.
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
            // slotSeed 1 + 47 = 48; it is even, so the throw is skipped.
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
            // nextSlot 0 + 117 = 117; it is odd, so the even-guarded division is skipped.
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
            // nextSlot 0 + 77 = 77 goes into slotSeed; i is never read.
            val sum = nextSlot + 77
            slotSeed = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot24 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // slotSeed 1 + 113 = 114; it is even, so the odd-only throw is skipped.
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
            // nextSlot 0 + 11 = 11 goes into slotSeed; i is never read.
            val sum = nextSlot + 11
            slotSeed = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot26 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // nextSlot 0 + 125 = 125; it is odd, so the even-only throw is skipped.
            val sum = nextSlot + 125
            slotSeed = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ControlSlot27 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // nextSlot 0 + 105 = 105 goes into slotSeed; i is never read.
            val sum = nextSlot + 105
            slotSeed = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot28 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // nextSlot 0 + 25 = 25 goes into slotSeed; i is never read.
            val sum = nextSlot + 25
            slotSeed = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot29 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // nextSlot 0 + 35 = 35; it is odd, so the throw is skipped.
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
            // nextSlot 0 + 79 = 79; it is odd, so the division is skipped.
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
            // nextSlot 0 + 23 = 23 goes into slotSeed; i is never read.
            val sum = nextSlot + 23
            slotSeed = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot32 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // slotSeed 1 + 45 = 46; it is even, so the odd-only throw is skipped.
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
            // slotSeed 1 + 109 = 110; it is even, so the division is skipped.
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
            // nextSlot 0 + 37 = 37; it is odd, so the even-only throw is skipped.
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
            // slotSeed 1 + 89 = 90 goes into nextSlot; i is never read.
            val sum = slotSeed + 89
            nextSlot = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot36 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // slotSeed 1 + 71 = 72; it is even, so the odd-guarded division is skipped.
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
            // nextSlot 0 + 59 = 59 goes into slotSeed; i is never read.
            val sum = nextSlot + 59
            slotSeed = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot38 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // slotSeed 1 + 9 = 10 goes into nextSlot; i is never read.
            val sum = slotSeed + 9
            nextSlot = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot39 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // slotSeed 1 + 63 = 64 goes into nextSlot; i is never read.
            val sum = slotSeed + 63
            nextSlot = sum % 128
            val i = sum % 2
        }
    }

    object ControlSlot40 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // nextSlot 0 + 77 = 77; it is odd, so the even-guarded division is skipped.
            val sum = nextSlot + 77
            slotSeed = sum % 128
            if (sum % 2 == 0) {
                val quotient = 39 / 0
            }
        }
    }

    object ControlSlot41 : ControlSlots() {
        private var nextSlot = 0
        private var slotSeed = 1

        init {
            // slotSeed 1 + 65 = 66 goes into nextSlot; i is never read.
            val sum = slotSeed + 65
            nextSlot = sum % 128
            val i = sum % 2
        }
    }

    // Nested singleton subclasses of ControlSlots. Each one sets up its own private
    // counters in an init block and does no other work.

    object Alder : ControlSlots() {
        /**
         * Declared without an initializer, so Kotlin requires the init block to assign counter and
         * offset before they are read; the block does so in its first two lines.
         */
        private var counter: Int
        private var offset: Int

        init {
            offset = 0
            counter = 1
            // offset 0 + 103 = 103 becomes counter; an odd sum maps to code 30, so the empty else
            // runs and the division under 49 is skipped.
            val i = offset + 103
            counter = i % 128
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
            // offset 0 + 81 = 81 replaces the 1 that seed was given just above; an odd sum gives
            // code 56 and the empty else.
            val i = offset + 81
            seed = i % 128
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
            // counter 0 + 1 = 1 becomes seed; an odd sum gives code 0, so the throw under 1 is
            // skipped.
            val i = counter + 1
            seed = i % 128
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
            // The first two assignments repeat the field values; seed 1 + 77 = 78 becomes counter,
            // which is even, so code 45 runs the empty branch.
            val i = seed + 77
            counter = i % 128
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
            // offset 1 + 113 = 114 goes to seed; an even sum gives code 8, the empty branch.
            val i = offset + 113
            seed = i % 128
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
            // counter is built in place: 1 + 37 = 38, and %= 128 keeps 38; both arms of the when
            // are empty.
            counter = seed + 37
            counter %= 128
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
            // counter 1 + 119 = 120 becomes seed, which gets its only value here; an even sum
            // gives code 0 and the empty else.
            val i = counter + 119
            seed = i % 128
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
            // Same sum as Cobalt, 1 + 119 = 120; an even sum gives code 37 and the empty else, so
            // the throw under 3 is skipped.
            val i = counter + 119
            seed = i % 128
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
            // offset 0 + 17 = 17 overwrites seed; both arms of the when are empty.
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
            // offset 0 + 93 = 93 goes into seed; both parity arms are empty.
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
            // seed 1 + 67 = 68 goes into offset; the when reads offset's parity, even here, and
            // both arms are empty.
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
            // seed 1 + 49 = 50 goes into counter; an even sum gives code 13 and the empty branch.
            val i = seed + 49
            counter = i % 128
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
            // offset 0 + 31 = 31 goes into seed; both arms are empty.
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
            // seed 1 + 13 = 14 goes into counter; both arms are empty.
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
            // seed 1 + 65 = 66 goes into counter; both arms are empty.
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
            // counter is set to 1 and then overwritten without being read: offset 0 + 107 = 107,
            // which is odd, gives code 12 and the empty branch.
            val i = offset + 107
            counter = i % 128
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
            // counter 0 + 27 = 27 goes into seed; both arms are empty.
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
            // offset 0 + 67 = 67 goes into seed; both arms are empty.
            val i = offset + 67
            seed = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    object Juniper : ControlSlots() {
        private var seed: Int
        private var offset = 0

        init {
            offset = 0
            seed = 1
            // offset 0 + 59 = 59 goes into seed; both arms are empty.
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
            // seed 1 + 3 = 4 goes into offset; both arms are empty.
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
            // counter 0 + 99 = 99 goes into seed; both arms are empty.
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
            // offset 1 + 87 = 88 goes into seed; both arms are empty.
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
            // offset 0 + 71 = 71 goes into seed; both arms are empty.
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
            // offset 0 + 101 = 101 goes into counter; both arms are empty.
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
            // seed 1 + 57 = 58 goes into offset; an even sum gives code 82 and the empty else, so
            // the throw under 27 is skipped.
            val i = seed + 57
            offset = i % 128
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
            // counter 1 + 49 = 50 goes into seed; both arms are empty.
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
            // counter 0 + 11 = 11 goes into offset; both arms are empty.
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
            // offset is set to 1 first, so 1 + 15 = 16 becomes seed, which gets its only value
            // here.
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
            // offset 0 + 95 = 95 goes into seed; an odd sum gives code 1, the empty branch, so the
            // division is skipped.
            val i = offset + 95
            seed = i % 128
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
            // counter 0 + 5 = 5 goes into seed; an odd sum gives code 11, the empty branch.
            val i = counter + 5
            seed = i % 128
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
            // offset 0 + 117 = 117 goes into seed; an odd sum gives code 86 and the empty else, so
            // the throw under 83 is skipped.
            val i = offset + 117
            seed = i % 128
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
            // seed 1 + 69 = 70 goes into offset; both arms are empty.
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
            // seed 1 + 13 = 14 goes into counter; both arms are empty.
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
            // seed 0 + 57 = 57 goes into counter; an odd sum gives code 0 and the empty else.
            val i = seed + 57
            counter = i % 128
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
            // offset 0 + 113 = 113 goes into seed; both arms are empty.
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
            // seed 1 + 63 = 64 goes into offset; both arms are empty.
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
            // counter 1 + 121 = 122 goes into offset; both arms are empty.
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
            // counter 0 + 89 = 89 replaces offset's 1; the when tests offset, odd here, and both
            // arms are empty.
            val i = counter + 89
            offset = i % 128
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
            // offset 0 + 35 = 35 goes into seed; both arms are empty.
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
            // seed 1 + 105 = 106 goes into offset; an even sum gives code 68, the empty branch.
            val i = seed + 105
            offset = i % 128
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
            // counter 1 + 9 = 10 goes into offset; both arms are empty.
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
            // counter 0 + 91 = 91 goes into seed; both arms are empty.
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
            // seed 1 + 69 = 70 goes into offset; an even sum gives code 91 and the empty else, so
            // the division under 54 is skipped.
            val i = seed + 69
            offset = i % 128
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
            // counter 1 + 103 = 104 goes into seed; both arms are empty.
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
            // counter 0 + 97 = 97 goes into seed; both arms are empty.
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
            // offset 1 + 83 = 84 goes into counter; both arms are empty.
            val i = offset + 83
            counter = i % 128
            when (i % 2) {
                0 -> {}
                else -> {}
            }
        }
    }

    // Nested marker objects of ControlSlots. Each one runs its static setup once, when the object
    // is first used. Depending on the parity of its counter, that setup may throw on purpose.

    object Slot04Sentinel04 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            // seed 1 + 65 = 66 becomes state; the parity is only computed.
            val sum = seed + 65
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot07Sentinel07 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 25 = 25 becomes state; the parity is not used.
            val sum = seed + 25
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot01Sentinel05 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 51 = 51 becomes state; the parity is not used.
            val sum = seed + 51
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot07Sentinel11 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            // seed 1 + 113 = 114 becomes state; it is even, so the odd-guarded division is
            // skipped.
            val sum = seed + 113
            state = sum % 128
            if (sum % 2 != 0) {
                val quotient = 30 / 0
            }
        }
    }

    object Slot03Sentinel03 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 85 = 85 becomes state; it is odd, so the even-guarded division is skipped.
            val sum = seed + 85
            state = sum % 128
            if (sum % 2 == 0) {
                val quotient = 66 / 0
            }
        }
    }

    object Slot08Sentinel08 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            // seed 1 + 35 = 36 becomes state; it is even, so the odd-only throw is skipped.
            val sum = seed + 35
            state = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot04Sentinel10 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 37 = 37 becomes state; the parity is not used.
            val sum = seed + 37
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot06Sentinel22 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 31 = 31 becomes state; the parity is not used.
            val sum = seed + 31
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot09Sentinel09 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 13 = 13 becomes state; the parity is not used.
            val sum = seed + 13
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot03Sentinel21 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            // seed 1 + 17 = 18 becomes state; the parity is not used.
            val sum = seed + 17
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot09Sentinel24 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            // seed 1 + 15 = 16 becomes state; it is even, so the odd-guarded division is skipped.
            val sum = seed + 15
            state = sum % 128
            if (sum % 2 != 0) {
                val quotient = 78 / 0
            }
        }
    }

    object Slot08Sentinel14 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 75 = 75 becomes state; it is odd, so the even-guarded division is skipped.
            val sum = seed + 75
            state = sum % 128
            if (sum % 2 == 0) {
                val quotient = 90 / 0
            }
        }
    }

    object Slot09Sentinel15 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 95 = 95 becomes state; it is odd, so the even-only throw is skipped.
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
            // seed 1 + 83 = 84 becomes state; it is even, so the odd-only throw is skipped.
            val sum = seed + 83
            state = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot20Sentinel29 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 61 = 61 becomes state; it is odd, so the even-only throw is skipped.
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
            // seed 1 + 95 = 96 becomes state; it is even, so the odd-only throw is skipped.
            val sum = seed + 95
            state = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot05Sentinel28 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 1 = 1 becomes state; the parity is not used.
            val sum = seed + 1
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot18Sentinel34 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 7 = 7 becomes state; it is odd, so the even-guarded division is skipped.
            val sum = seed + 7
            state = sum % 128
            if (sum % 2 == 0) {
                val quotient = 15 / 0
            }
        }
    }

    object Slot22Sentinel26 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 13 = 13 becomes state; it is odd, so the division is skipped.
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
            // seed 0 + 63 = 63 becomes state; the parity is not used.
            val sum = seed + 63
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot30Sentinel36 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 7 = 7 becomes state; the parity is not used.
            val sum = seed + 7
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot01Sentinel02 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 25 = 25 becomes state; it is odd, so the even-only throw is skipped.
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
            // seed 0 + 21 = 21 becomes state; the parity is not used.
            val sum = seed + 21
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot15Sentinel13 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            // seed 1 + 111 = 112 becomes state; the parity is not used.
            val sum = seed + 111
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot05Sentinel39 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 111 = 111 becomes state; it is odd, so the even-only throw is skipped.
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
            // seed 0 + 57 = 57 becomes state; it is odd, so the even-guarded division is skipped.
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
            // seed 0 + 15 = 15 becomes state; it is odd, so the throw is skipped.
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
            // seed 0 + 81 = 81 becomes state; the parity is not used.
            val sum = seed + 81
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot13Sentinel19 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            // seed 1 + 29 = 30 becomes state; the parity is not used.
            val sum = seed + 29
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot17Sentinel38 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 51 = 51 becomes state; it is odd, so the even-only throw is skipped.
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
            // seed 1 + 55 = 56 becomes state; it is even, so the odd-only throw is skipped.
            val sum = seed + 55
            state = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot06Sentinel43 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 101 = 101 becomes state; the parity is not used.
            val sum = seed + 101
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot20Sentinel42 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 59 = 59 becomes state; it is odd, so the throw is skipped.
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
            // seed 1 + 117 = 118 becomes state; it is even, so the odd-only throw is skipped.
            val sum = seed + 117
            state = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot19Sentinel31 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            // seed 1 + 95 = 96 becomes state; the parity is not used.
            val sum = seed + 95
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot19Sentinel40 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            // seed 1 + 15 = 16 becomes state; it is even, so the odd-only throw is skipped.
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
            // seed 0 + 61 = 61 becomes state; it is odd, so the even-only throw is skipped.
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
            // seed 1 + 7 = 8 becomes state; it is even, so the odd-only throw is skipped.
            val sum = seed + 7
            state = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Slot21Sentinel30 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            // seed 1 + 51 = 52 becomes state; the parity is not used.
            val sum = seed + 51
            state = sum % 128
            val parity = sum % 2
        }
    }

    object Slot08Sentinel35 : ControlSlots() {
        private var seed = 0
        private var state = 1

        init {
            // seed 0 + 71 = 71 becomes state; it is odd, so the even-only throw is skipped.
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
            // seed 0 + 77 = 77 becomes state; it is odd, so the throw is skipped.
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
            // seed 1 + 21 = 22 becomes state; it is even, so the odd-guarded division is skipped.
            val sum = seed + 21
            state = sum % 128
            if (sum % 2 != 0) {
                val quotient = 4 / 0
            }
        }
    }

    object Slot04Sentinel41 : ControlSlots() {
        private var state = 0
        private var seed = 1

        init {
            // seed 1 + 77 = 78 becomes state; it is even, so the odd-guarded division is skipped.
            val sum = seed + 77
            state = sum % 128
            if (sum % 2 != 0) {
                val quotient = 36 / 0
            }
        }
    }

    /**
     * From here on the objects have no body: loading one runs no custom code, and each accessor
     * returns the class name, so BatteryLevelKey.key() is "BatteryLevelKey".
     */
    object BatteryLevelKey : ControlSlots()

    object BatteryPresentKey : ControlSlots()

    object ChargeCounterKey : ControlSlots()

    object BatteryHealthKey : ControlSlots()

    object PluggedSourceKey : ControlSlots()

    object BatteryTechnologyKey : ControlSlots()

    object BatteryTemperatureKey : ControlSlots()

    object BatteryVoltageKey : ControlSlots()

    object AvailMemKey : ControlSlots()

    object LowMemoryKey : ControlSlots()

    object ThresholdKey : ControlSlots()

    object RootFreeKey : ControlSlots()

    object ExternalStorageKey : ControlSlots()

    object MemorySnapshotKey : ControlSlots()

    object TotalMemKey : ControlSlots()

    /**
     * Renaming one of these objects changes the string its accessors return, since the name comes
     * straight from the class; DisplayWidthKey gives "DisplayWidthKey".
     */
    object DisplayWidthKey : ControlSlots()

    object DisplayHeightKey : ControlSlots()

    object DisplayDensityKey : ControlSlots()

    object DisplayDensityDpiKey : ControlSlots()

    object NetworkCountryIsoKey : ControlSlots()

    object AutoTimeZoneKey : ControlSlots()

    object TimeZoneIdKey : ControlSlots()

    object LanguageTagKey : ControlSlots()

    object LocationProvidersKey : ControlSlots()

    object LocationAgeKey : ControlSlots()

    object LocationMockKey : ControlSlots()

    object CacheDirKey : ControlSlots()

    object PrimaryAbiKey : ControlSlots()

    object GlEsVersionKey : ControlSlots()

    object UserProfileCountKey : ControlSlots()

    object ManagedProfileKey : ControlSlots()

    object SystemUserKey : ControlSlots()

    object AppDataDirKey : ControlSlots()

    object BooleanFlag : ControlSlots()

    object NullableFlag : ControlSlots()

    object SeedValue : ControlSlots()

    object FetchSource : ControlSlots()

    object Slot3 : ControlSlots()

    /**
     * IntResultConverter takes its source name from this object, so its success and failure
     * results both carry "IntValueSlot".
     */
    object IntValueSlot : ControlSlots()

    object LeftSeed : ControlSlots()

    object LongValue : ControlSlots()

    object SeedHolder : ControlSlots()

    object SeedSlot : ControlSlots()

    /**
     * StateHolder32 has no init block, unlike StateHolder31 and StateHolder33, so loading it
     * touches no counters.
     */
    object StateHolder32 : ControlSlots()

    object ContentSensitivity : ControlSlots()

    object TokenSlot : ControlSlots()

    object PhoneTypeCode : ControlSlots()

    object CallbackSlot : ControlSlots()

    object ExplicitStyle : ControlSlots()

    object StepCountKey : ControlSlots()

    /**
     * The all-caps name carries through unchanged: ENTRIES.key() returns "ENTRIES".
     */
    object ENTRIES : ControlSlots()

    object StringListSlot : ControlSlots()

    object InterfaceListSlot : ControlSlots()

    object NegotiatingState : ControlSlots()

    object Jade : ControlSlots()

    object ConnectedState : ControlSlots()

    object OpalSlot : ControlSlots()

    /** The slot's name, read by callers that take it as a regex pattern or a shell command. */
    fun pattern(): String = name

    /**
     * Like the other accessors, command reads the simple class name again on each access instead
     * of caching it.
     */
    val command: String
        get() = name

    /** The slot's name, read by callers that take it as a digest algorithm. */
    fun algorithm(): String = name

    /**
     * KeyPValue and the objects after it are more slots without a body; decodeName would use their
     * position in declaredClasses, not their name.
     */
    object KeyPValue : ControlSlots()

    object RevertedState : ControlSlots()

    object KeyHValue : ControlSlots()

    object KeyZValue : ControlSlots()

    object HandshakeState : ControlSlots()

    object KeyUValue : ControlSlots()

    object KeyKValue : ControlSlots()

    object StateHolder39 : ControlSlots()

    object WindowKey : ControlSlots()

    object LimitKey : ControlSlots()

    object PageSizeKey : ControlSlots()

    object StrictKey : ControlSlots()

    object DelayKey : ControlSlots()

    object VerboseKey : ControlSlots()

    object LockedKey : ControlSlots()

    object TimeoutKey : ControlSlots()

    object RetryCountKey : ControlSlots()

    object EnabledKey : ControlSlots()

    object SilentKey : ControlSlots()

    object ConfigKeyP : ControlSlots()

    object LinesTagSlot : ControlSlots()

    object PrairieSlot : ControlSlots()

    object StateHolder18 : ControlSlots()

    object StateHolder20 : ControlSlots()

    object StateHolder21 : ControlSlots()

    object StateHolder22 : ControlSlots()

    object StateHolder26 : ControlSlots()

    object OpenState : ControlSlots()

    object Delta2 : ControlSlots()

    object Ember2 : ControlSlots()

    /**
     * Sentinel03 is a separate class from Slot03Sentinel03, so the two give different names and
     * different decodeName indices.
     */
    object Sentinel03 : ControlSlots()

    object Sentinel04 : ControlSlots()

    object Sentinel05 : ControlSlots()

    object Sentinel06 : ControlSlots()

    object Sentinel32 : ControlSlots()

    object Sentinel35 : ControlSlots()

    object Sentinel36 : ControlSlots()

    object Sentinel37 : ControlSlots()

    object Sentinel38 : ControlSlots()

    object Sentinel39 : ControlSlots()

    object Sentinel40 : ControlSlots()

    object Sentinel41 : ControlSlots()

    object Sentinel42 : ControlSlots()

    object Sentinel43 : ControlSlots()

    /**
     * Suffixed variants such as IdleState2 are distinct classes from IdleState and return
     * "IdleState2", not the name without the suffix.
     */
    object IdleState2 : ControlSlots()

    object ReadyState2 : ControlSlots()

    object PausedState : ControlSlots()

    object StoppedState2 : ControlSlots()

    object ErrorState : ControlSlots()

    object ClosingState : ControlSlots()

    object OpeningState : ControlSlots()

    object BufferingState : ControlSlots()

    object DrainingState : ControlSlots()

    object SeekingState : ControlSlots()

    object MutedState2 : ControlSlots()

    object RetryState : ControlSlots()

    object ResumingState : ControlSlots()

    object FlushingState : ControlSlots()

    object LoadingState : ControlSlots()

    object TimeoutState : ControlSlots()

    object StartingState : ControlSlots()

    object SyncingState2 : ControlSlots()

    object ArmedState : ControlSlots()

    object PrimingState : ControlSlots()

    object CancelledState : ControlSlots()

    object FinishedState2 : ControlSlots()

    object SuspendedState2 : ControlSlots()

    object WaitingState2 : ControlSlots()

    object IdleWaitState : ControlSlots()

    object ActiveState : ControlSlots()

    object StalledState : ControlSlots()

    object DormantState : ControlSlots()

    object RecoveringState : ControlSlots()

    object SettlingState : ControlSlots()

    object LockedState : ControlSlots()

    object UnlockedState : ControlSlots()

    object ProbingState : ControlSlots()

    object CommittedState : ControlSlots()

    object QueuedState : ControlSlots()

    object StateHolder27 : ControlSlots()

    object MutedState : ControlSlots()

    object EmptyState : ControlSlots()

    object ReadyState : ControlSlots()

    object Sentinel01 : ControlSlots()

    object Sentinel02 : ControlSlots()

    object ValidatingState : ControlSlots()

    object Sentinel33 : ControlSlots()

    object HotelMarker : ControlSlots()

    object Sentinel07 : ControlSlots()

    object Sentinel21 : ControlSlots()

    object Sentinel22 : ControlSlots()

    object Sentinel23 : ControlSlots()

    object Sentinel26 : ControlSlots()

    object Sentinel27 : ControlSlots()

    object Sentinel25 : ControlSlots()

    object Sentinel24 : ControlSlots()

    object Sentinel16 : ControlSlots()

    object Sentinel17 : ControlSlots()

    object Sentinel19 : ControlSlots()

    object Sentinel20 : ControlSlots()

    object Sentinel18 : ControlSlots()

    object Sentinel31 : ControlSlots()

    object Sentinel28 : ControlSlots()

    object Sentinel30 : ControlSlots()

    object Sentinel29 : ControlSlots()

    object Sentinel10 : ControlSlots()

    object Sentinel09 : ControlSlots()

    object Sentinel12 : ControlSlots()

    object Sentinel11 : ControlSlots()

    object Sentinel14 : ControlSlots()

    object Sentinel13 : ControlSlots()

    object JadeSlot : ControlSlots()

    object ConfigKeyK : ControlSlots()

    object DisconnectedState2 : ControlSlots()

    object ClaimedState : ControlSlots()

    /**
     * LocationResultConverter reads this key, so "LocationSlot" labels every location result it
     * builds, success or failure.
     */
    object LocationSlot : ControlSlots()
}

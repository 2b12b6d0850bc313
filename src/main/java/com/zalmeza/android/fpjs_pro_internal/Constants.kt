/*
 * Defines a closed set of singleton objects that each answer with their own class name and map to
 * a fixed integer index, plus a companion that hands out one shared cipher instance. The
 * companion's getShared goes through sharedValue, which reads the cipher from a lazy property
 * wrapped by getLazyFactory, and both calls step a pair of companion counters on the way.
 * stateIndex walks a sealed when over every object, and ten of its branches also step the
 * companion's branchSeed and branchCounter. Many objects carry two private counters set once in
 * their init blocks, where a parity test decides whether an exception is thrown; with the start
 * values shown, that test never fires.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * The sealed modifier and private constructor mean only the objects nested here can be Constants,
 * which is what lets stateIndex's when list them without an else branch.
 */
sealed class Constants private constructor() {
    /**
     * Companion state is static to Constants, so its property initializers and init block run
     * once, in declaration order, when Constants is first loaded, which happens before any nested
     * object finishes its own init.
     */
    companion object {
        /**
         * Written only by the companion init block below, where it ends at 92.
         */
        private var initCounter = 0
        private var initSeed = 1
        /**
         * branchCounter and branchSeed are shared by every stateIndex call. Each stepping branch
         * adds an odd constant to one of them and stores the result, mod 128, in the other.
         * Starting from 0 and 1, and with calls made one at a time, branchCounter stays even and
         * branchSeed stays odd, since writes to branchCounter start from the odd seed and writes
         * to branchSeed start from the even counter.
         */
        private var branchCounter = 0
        private var branchSeed = 1

        /**
         * Built on first read and then kept; Kotlin's lazy defaults to synchronized creation, so
         * concurrent first reads still produce a single SaltedXorCipher.
         */
        private val lazyCipher by lazy { SaltedXorCipher() }

        /**
         * Worked trace: initSeed 1 plus 91 gives 92, and 92 % 128 stays 92, so initCounter ends at
         * 92.
         */
        init {
            val next = initSeed + 91
            initCounter = next % 128
        }

        /**
         * Declared after the init block, so they take 0 and 1 only after it has run; the init
         * block does not touch them. getShared and sharedValue both write these two fields on
         * every call.
         */
        private var callCounter = 0
        private var stepCounter = 1

        /**
         * Steps stepCounter, delegates to sharedValue for the cipher, then recomputes callCounter
         * from the stepCounter value sharedValue left behind, overwriting the callCounter that
         * sharedValue stored.
         */
        fun getShared(): SharedComponent {
            // First call: callCounter 0 gives stepCounter 19, which sharedValue overwrites right
            // away.
            val sum = callCounter + 19
            stepCounter = sum % 128
            // The returned object is the same cipher instance on every call, because lazyCipher is
            // created once.
            val shared = sharedValue()
            // First call: sharedValue leaves stepCounter at 31, so next is 114 and callCounter
            // ends at 114. Second call: 114 + 19 wraps to 5, sharedValue's 114 + 31 wraps to 17,
            // and callCounter becomes 17 + 83 = 100.
            val next = stepCounter + 83
            callCounter = next % 128
            return shared
        }

        /**
         * Reads the cipher through getLazyFactory and steps the counters; callers reach it only
         * through getShared.
         */
        private fun sharedValue(): SharedComponent {
            // stepCounter becomes callCounter + 31 mod 128, which is odd whenever callCounter is
            // even; taking mod 128 keeps parity because 128 is even.
            val sum = callCounter + 31
            stepCounter = sum % 128
            // getLazyFactory already returns Lazy<SharedComponent>, so the cast matches the
            // declared type; each call builds a new Lazy that wraps the same cipher.
            val value = getLazyFactory().value as SharedComponent
            // next is stepCounter + 117, so its parity equals that of callCounter + 148, that is,
            // of callCounter itself.
            val next = stepCounter + 117
            callCounter = next % 128
            // callCounter starts at 0, and getShared leaves it even after each call (odd
            // stepCounter + 83), so with one call at a time next is even and this throw is
            // skipped. Example: 31 + 117 = 148, even, so callCounter becomes 20.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

        // The shared cipher as a Lazy, as sharedValue reads it.
        private fun getLazyFactory(): Lazy<SharedComponent> = lazyOf(lazyCipher)
    }

    /**
     * As with ControlSlots, an object answers with its own class name through each accessor.
     */
    val name: String
        get() = javaClass.simpleName

    /**
     * Returns the same string as name. value(), key, key() and pivotName() all return that string,
     * so renaming an object changes what each of them gives back; for example, PathConstants
     * answers "PathConstants".
     */
    fun value(): String = name

    /**
     * Another alias for name, reached from Kotlin as key and from Java as getKey().
     */
    val key: String
        get() = name

    /**
     * Kotlin allows this function beside the key property because the property compiles to a
     * getter named getKey, not key.
     */
    fun key(): String = name

    /**
     * Same value again under a third name.
     */
    fun pivotName(): String = name

    // Maps each object of this class to its fixed index.
    fun stateIndex(): Int = when (this) {
        // Each branch compares this with an object by equality, in order. A lookup therefore reads
        // every object listed before the match and loads any that are not yet loaded, running its
        // init block once. Because the when is an expression over a sealed class, the compiler
        // rejects it if any object is left out.
        IdleState -> 0

        StepSlot05 -> 1

        StepSlot09 -> 2

        StepSlotPivot -> 3

        StepSlotTop -> 4

        Slot07 -> 5

        StepSlot13 -> 6

        Slot101 -> 7

        Slot10 -> 8

        Slot11 -> 9

        Slot12 -> 10

        Slot13 -> 11

        Slot102 -> 12

        Slot15 -> 13

        Slot16 -> 14

        Slot17 -> 15

        Slot18 -> 16

        Slot19 -> 17

        Slot103 -> 18

        Slot21 -> 19

        Slot104 -> 20

        Slot23 -> 21

        Slot105 -> 22

        Slot25 -> 23

        Slot106 -> 24

        Slot27 -> 25

        Slot31 -> 26

        Slot107 -> 27

        StateHolder12 -> 28

        StateHolder22 -> 29

        StateHolder33 -> 30

        Slot108 -> 31

        Slot109 -> 32

        StateHolder39 -> 33

        ConfigKeyUh -> 34

        Slot110 -> 35

        Slot111 -> 36

        Slot112 -> 37

        Slot113 -> 38

        Slot114 -> 39

        Slot115 -> 40

        Slot116 -> 41

        Slot117 -> 42

        SdkVersionKey -> 43

        Slot118 -> 44

        ConfigKeyHo -> 45

        Slot119 -> 46

        ConfigKeyK -> 47

        Slot120 -> 48

        Slot121 -> 49

        Golf -> 50

        Yankee -> 51

        Ember -> 52

        Flint -> 53

        Iris -> 54

        Lotus -> 55

        Nova -> 56

        Onyx -> 57

        Amethyst -> 58

        Basalt -> 59

        Slot122 -> 60

        Slot123 -> 61

        Slot124 -> 62

        Slot125 -> 63

        ConfigKeyDp -> 64

        ConfigKeyDw -> 65

        Slot126 -> 66

        // Slot127 returns an index and also steps the shared counters.
        Slot127 -> {
            // branchSeed is odd, so next is even: from the start, 1 + 5 = 6 sets branchCounter to
            // 6.
            val next = branchSeed + 5
            branchCounter = next % 128
            // With next even, the result is 67, which keeps the sequence unbroken.
            if (next % 2 != 0) 53 else 67
        }

        ControlSlot02 -> 68

        ControlSlot09 -> 69

        ControlSlot13 -> 70

        ControlSlot19 -> 71

        ControlSlot20 -> 72

        ControlSlot22 -> 73

        ControlSlot23 -> 74

        ControlSlot24 -> 75

        ControlSlot25 -> 76

        ControlSlot28 -> 77

        HandshakeState -> 78

        RevertedState -> 79

        ReleasedState -> 80

        PendingState -> 81

        ClaimedState -> 82

        ConfigKeyP -> 83

        PendingState2 -> 84

        Slot128 -> 85

        Slot129 -> 86

        Slot130 -> 87

        ControlSlot01 -> 88

        ControlSlot08 -> 89

        ControlSlot12 -> 90

        ConnectedState -> 91

        NegotiatingState -> 92

        AcquiredState -> 93

        ValueKey -> 94

        ApiKeyName -> 95

        PairSeparatorKey -> 96

        Slot28 -> 97

        Slot131 -> 98

        Slot30 -> 99

        Slot214 -> 100

        Slot215 -> 101

        Slot212 -> 102

        Slot213 -> 103

        ControlSlot04 -> 104

        Slot211 -> 105

        ControlSlot21 -> 106

        Slot34 -> 107

        Slot189 -> 108

        Maple -> 109

        ConfigKeyDr -> 110

        Slot190 -> 111

        Slot191 -> 112

        Slot192 -> 113

        Slot193 -> 114

        Slot40 -> 115

        StateHolder02 -> 116

        ConfigKeyDo -> 117

        ConfigKeyDn -> 118

        ConfigKeyDm -> 119

        ControlSlot07 -> 120

        Slot132 -> 121

        Zulu -> 122

        Cedar -> 123

        ConfigKeyEm -> 124

        Slot194 -> 125

        Slot195 -> 126

        Slot196 -> 127

        Slot197 -> 128

        CancelledState2 -> 129

        SyncingState -> 130

        Victor -> 131

        ControlSlot14 -> 132

        ControlSlot27 -> 133

        Juniper -> 134

        Kestrel2 -> 135

        Raven -> 136

        Sable -> 137

        Cobalt -> 138

        Sentinel08 -> 139

        Sentinel15 -> 140

        Sentinel34 -> 141

        StateHolder04 -> 142

        Slot198 -> 143

        Slot199 -> 144

        ControlSlot03 -> 145

        Slot200 -> 146

        Jade -> 147

        Kestrel -> 148

        Dune -> 149

        ControlSlot10 -> 150

        Xray -> 151

        ControlSlot11 -> 152

        DisconnectedState2 -> 153

        ControlSlot26 -> 154

        ControlSlot16 -> 155

        ControlSlot15 -> 156

        Slot201 -> 157

        Slot202 -> 158

        Birch -> 159

        Slot203 -> 160

        StateHolder07 -> 161

        ConfigKeyEg -> 162

        StateHolder08 -> 163

        // ClosedState: odd branchSeed + 99 is even, so 164 is returned; from the start, 1 + 99 =
        // 100 sets branchCounter to 100.
        ClosedState -> {
            val next = branchSeed + 99
            branchCounter = next % 128
            if (next % 2 != 0) 3806 else 164
        }

        StoppedState -> 165

        FailedState -> 166

        Slot204 -> 167

        Slot205 -> 168

        TimedOutState -> 169

        RetryingState -> 170

        SuspendedState -> 171

        Slot206 -> 172

        Slot207 -> 173

        ReleasedState2 -> 174

        Slot208 -> 175

        DisconnectedState -> 176

        BlockedState -> 177

        ReplacedState -> 178

        ValidState -> 179

        InvalidState -> 180

        FinishedState -> 181

        Slot209 -> 182

        WaitingState -> 183

        LoadedState -> 184

        FullState -> 185

        MergedState -> 186

        SplitState -> 187

        RecycledState -> 188

        NullMarker -> 189

        LoopMarker -> 190

        MaskMarker -> 191

        KeyMarker -> 192

        RetryMarker -> 193

        QueueMarker -> 194

        OffsetMarker -> 195

        StackMarker -> 196

        PipeMarker -> 197

        WindowMarker -> 198

        // UnitMarker always yields 199 and only writes branchCounter, from branchSeed + 55; from
        // the start that gives 56.
        UnitMarker -> {
            val next = branchSeed + 55
            branchCounter = next % 128
            199
        }

        ValveMarker -> 200

        TokenMarker -> 201

        XrayMarker -> 202

        AlphaBetaMarker -> 203

        AlphaMarker -> 204

        GammaMarker -> 205

        ZetaMarker -> 206

        YankMarker -> 207

        EchoMarker -> 208

        DeltaMarker -> 209

        GolfMarker -> 210

        FoxtrotMarker -> 211

        KiloMarker -> 212

        MikeMarker -> 213

        JuliettMarker -> 214

        IndiaMarker -> 215

        LimaMarker -> 216

        PapaMarker -> 217

        NovemberMarker -> 218

        QuebecMarker -> 219

        OscarMarker -> 220

        RomeoMarker -> 221

        TangoMarker -> 222

        VictorMarker -> 223

        WhiskeyMarker -> 224

        SierraMarker -> 225

        UniformMarker -> 226

        XrayAlphaMarker -> 227

        JumpMarker -> 228

        BravoMarker -> 229

        YankeeMarker -> 230

        CharlieMarker -> 231

        ZuluMarker -> 232

        Alpha -> 233

        Bravo -> 234

        Charlie -> 235

        Delta -> 236

        Echo -> 237

        PausedState2 -> 238

        Slot210 -> 239

        ControlSlot17 -> 240

        ControlSlot18 -> 241

        Slot141 -> 242

        StateHolder09 -> 243

        Slot01 -> 244

        // Slot142 is one of four branches that write branchSeed. Each adds an odd constant to the
        // even branchCounter, which keeps branchSeed odd; from the start, 0 + 9 = 9.
        Slot142 -> {
            val next = branchCounter + 9
            branchSeed = next % 128
            245
        }

        ReservedState -> 246

        Slot143 -> 247

        Slot144 -> 248

        Slot145 -> 249

        Slot146 -> 250

        StateHolder13 -> 251

        Slot147 -> 252

        Slot148 -> 253

        Slot149 -> 254

        Slot150 -> 255

        Slot151 -> 256

        Slot152 -> 257

        Slot153 -> 258

        Slot154 -> 259

        Slot155 -> 260

        Slot156 -> 261

        Slot157 -> 262

        Slot158 -> 263

        Slot159 -> 264

        OpenState -> 265

        Foxtrot -> 266

        Juliet -> 267

        // Kilo always returns 268; from the start, 1 + 31 = 32 becomes branchCounter.
        Kilo -> {
            val next = branchSeed + 31
            branchCounter = next % 128
            268
        }

        Hotel -> 269

        India -> 270

        November -> 271

        Oscar -> 272

        Papa -> 273

        Quebec -> 274

        Romeo -> 275

        Uniform -> 276

        Lima -> 277

        Whiskey -> 278

        Grove -> 279

        Slot160 -> 280

        Slot161 -> 281

        Slot162 -> 282

        VariantKappa -> 283

        Slot163 -> 284

        Slot164 -> 285

        Slot165 -> 286

        Slot166 -> 287

        Slot167 -> 288

        Slot168 -> 289

        Slot169 -> 290

        Slot170 -> 291

        Sentinel41 -> 292

        Sentinel42 -> 293

        IdleState2 -> 294

        Sentinel43 -> 295

        ReadyState2 -> 296

        PausedState -> 297

        SeekingState -> 298

        MutedState2 -> 299

        RetryState -> 300

        ResumingState -> 301

        TimeoutState -> 302

        StartingState -> 303

        SyncingState2 -> 304

        ArmedState -> 305

        PrimingState -> 306

        CancelledState -> 307

        FinishedState2 -> 308

        SuspendedState2 -> 309

        WaitingState2 -> 310

        IdleWaitState -> 311

        ActiveState -> 312

        StalledState -> 313

        DormantState -> 314

        RecoveringState -> 315

        SettlingState -> 316

        LockedState -> 317

        ControlSlot29 -> 318

        ControlSlot38 -> 319

        ControlSlot39 -> 320

        ControlSlot41 -> 321

        Amber2 -> 322

        Basil -> 323

        Cedar2 -> 324

        Delta2 -> 325

        Ember2 -> 326

        Fern -> 327

        Garnet -> 328

        Harbor2 -> 329

        Indigo -> 330

        Lumen -> 331

        Nimbus -> 332

        Onyx2 -> 333

        Prism -> 334

        Quartz -> 335

        Umber -> 336

        Tundra -> 337

        Velvet -> 338

        Birch2 -> 339

        Dune2 -> 340

        Egret -> 341

        Sentinel37 -> 342

        Sentinel38 -> 343

        Sentinel39 -> 344

        Fjord -> 345

        Gale -> 346

        Heron -> 347

        Kelp -> 348

        Larch -> 349

        Pebble -> 350

        Reed -> 351

        Sorrel -> 352

        Thistle -> 353

        Ursa -> 354

        Vale -> 355

        Sentinel03 -> 356

        Sentinel04 -> 357

        // Sentinel05 adds 85 to the even branchCounter, so next is odd and 358 is returned; from
        // the start, branchSeed becomes 85.
        Sentinel05 -> {
            val next = branchCounter + 85
            branchSeed = next % 128
            if (next % 2 == 0) 18026 else 358
        }

        Sentinel06 -> 359

        Sentinel32 -> 360

        ProbingState -> 361

        QueuedState -> 362

        StoppedState2 -> 363

        ErrorState -> 364

        CommittedState2 -> 365

        OpeningState -> 366

        BufferingState -> 367

        DrainingState -> 368

        LoadingState -> 369

        FlushingState -> 370

        UnlockedState -> 371

        Sentinel35 -> 372

        Sentinel36 -> 373

        CommittedState -> 374

        Slot171 -> 375

        MutedState -> 376

        EmptyState -> 377

        Amber -> 378

        Harbor -> 379

        ReadyState -> 380

        Zephyr -> 381

        Alder -> 382

        Willow -> 383

        // Xenon: odd branchSeed + 53 is even, so the result is 384; from the start, branchCounter
        // becomes 54.
        Xenon -> {
            val next = branchSeed + 53
            branchCounter = next % 128
            if (next % 2 != 0) 9854 else 384
        }

        Yarrow -> 385

        Jasper -> 386

        Sentinel01 -> 387

        Sentinel02 -> 388

        ValidatingState -> 389

        Sentinel33 -> 390

        HotelMarker -> 391

        Sentinel07 -> 392

        ControlSlot40 -> 393

        Ivory -> 394

        // Sentinel21 stores branchCounter + 15 into branchSeed and always returns 395; from the
        // start, branchSeed becomes 15.
        Sentinel21 -> {
            val next = branchCounter + 15
            branchSeed = next % 128
            395
        }

        Sentinel22 -> 396

        Sentinel23 -> 397

        Sentinel26 -> 398

        Sentinel27 -> 399

        Sentinel25 -> 400

        Sentinel24 -> 401

        Sentinel16 -> 402

        Sentinel17 -> 403

        Sentinel19 -> 404

        Sentinel20 -> 405

        Sentinel18 -> 406

        Sentinel31 -> 407

        Sentinel28 -> 408

        Sentinel30 -> 409

        Sentinel29 -> 410

        Mesa -> 411

        Opal -> 412

        Nectar -> 413

        ControlSlot34 -> 414

        // ControlSlot35: odd + 1 is even, so 415 is returned; from the start, branchCounter
        // becomes 2.
        ControlSlot35 -> {
            val next = branchSeed + 1
            branchCounter = next % 128
            if (next % 2 != 0) 6327 else 415
        }

        ControlSlot37 -> 416

        ControlSlot36 -> 417

        ControlSlot30 -> 418

        ControlSlot31 -> 419

        // ControlSlot32: even branchCounter + 125 is odd, so 420 is returned; from the start,
        // branchSeed becomes 125.
        ControlSlot32 -> {
            val next = branchCounter + 125
            branchSeed = next % 128
            if (next % 2 == 0) 13430 else 420
        }

        ControlSlot33 -> 421

        Sentinel10 -> 422

        Sentinel09 -> 423

        Sentinel12 -> 424

        Sentinel11 -> 425

        Sentinel14 -> 426

        Sentinel13 -> 427

        Maple2 -> 428

        Mike -> 429

        Tango -> 430

        Sierra -> 431

        Slot172 -> 432

        Slot173 -> 433

        Slot174 -> 434

        Slot175 -> 435

        Slot176 -> 436

        StateHolder17 -> 437

        AvailMemKey -> 438

        LowMemoryKey -> 439

        ThresholdKey -> 440

        Slot177 -> 441

        ExternalStorageKey -> 442

        Slot178 -> 443

        StateHolder19 -> 444

        Slot179 -> 445

        Slot180 -> 446

        Slot181 -> 447

        Slot182 -> 448

        StateHolder25 -> 449

        Slot183 -> 450

        Slot184 -> 451

        Slot185 -> 452

        Slot186 -> 453

        StateHolder30 -> 454

        StateHolder31 -> 455

        StateHolder32 -> 456

        StateHolder34 -> 457

        Slot187 -> 458

        ControlSlot05 -> 459

        ControlSlot06 -> 460

        Slot188 -> 461

        // Objects declared without a branch above continue the numbering.
        GestureState -> 462

        BottomState -> 463

        TextState -> 464

        SevenState -> 465

        AutofillState -> 466

        ExtraState -> 467

        ScrollState -> 468

        ThirdState -> 469

        DescriptionState -> 470

        TouchState -> 471

        UndefMarker -> 472

        StringValidatorTag -> 473

        BooleanResultTag -> 474

        CheckResultTag -> 475

        StringListTag -> 476

        NamedValue -> 477

        ResultMapperTag -> 478

        Coordinates -> 479

        Altitude -> 480

        Accuracy -> 481

        VerticalAccuracy -> 482

        IsMock -> 483

        Provider -> 484

        Time -> 485

        DescriptionCode -> 486

        ElapsedTime -> 487

        TimingStart -> 488

        TimingEnd -> 489

        LocationTaskLabel -> 490

        PathConstants -> 491

        // Last index, so the indexes run from 0 to 492, one per object, 493 in all. Under the
        // parity rule above, every counter-stepping branch returns its in-sequence value.
        ReaderFilePath -> 492

    }

    /**
     * Loading Slot01 adds 85 to seed 1. The sum, 86, is even, so the NullPointerException branch
     * is skipped and step settles at 86. An init block runs only once per object, so this test is
     * made only once.
     */
    object Slot01 : Constants() {
        private var step = 0
        private var seed = 1

        init {
            val next = seed + 85
            step = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    /**
     * IdleState holds index 0, so every stateIndex call compares against it first.
     */
    object IdleState : Constants() {
        private var seed = 0
        private var counter = 1

        /**
         * seed 0 + 9 = 9 is odd, so the division is never reached; counter ends at 9.
         */
        init {
            val sum = seed + 9
            counter = sum % 128
            if (sum % 2 == 0) {
                val quotient = 23 / 0
            }
        }
    }

    object StepSlot05 : Constants() {
        private var seed = 0
        private var step = 1

        /**
         * 0 + 31 = 31 is odd, so the ArithmeticException is not thrown; step becomes 31.
         */
        init {
            val next = seed + 31
            step = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    object StepSlot09 : Constants() {
        private var step = 0
        private var seed = 1

        /**
         * This init has no test: step is set to 1 + 7 = 8 on load.
         */
        init {
            val next = seed + 7
            step = next % 128
        }
    }

    object StepSlotPivot : Constants() {
        private var seed = 0
        private var step = 1

        /**
         * step becomes 0 + 9 = 9 on load, with no test.
         */
        init {
            val next = seed + 9
            step = next % 128
        }
    }

    object StepSlotTop : Constants() {
        private var seed = 0
        private var step = 1

        /**
         * 109 is odd, so the even test fails and loading completes with step 109.
         */
        init {
            val next = seed + 109
            step = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    object Slot07 : Constants() {
        private var step = 0
        private var seed = 1

        /**
         * 1 + 117 = 118 is even, so the odd test fails and no exception escapes; step is 118.
         */
        init {
            val next = seed + 117
            step = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object StepSlot13 : Constants() {
        private var seed = 0
        private var step = 1

        /**
         * This init has no test; step becomes 35.
         */
        init {
            val next = seed + 35
            step = next % 128
        }
    }

    object Slot13 : Constants() {
        private var seed = 0
        private var step = 1

        /**
         * step becomes 93 with no test; stateIndex maps Slot13 to 11.
         */
        init {
            val next = seed + 93
            step = next % 128
        }
    }

    object VariantKappa : Constants() {
        private var step = 0
        private var seed = 1

        /**
         * 1 + 81 = 82 is even, so the throw guarded by an odd test is skipped; VariantKappa's
         * index is 283.
         */
        init {
            val next = seed + 81
            step = next % 128
            if (next % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    // Every state object keeps two private counters that are stepped once when the object is loaded.
    object ReadyState : Constants() {
        private var counter = 0
        private var seed = 1

        /**
         * 1 + 1 = 2 is even, so the throw on odd is skipped; counter becomes 2.
         */
        init {
            val sum = seed + 1
            counter = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }


    object PendingState2 : Constants() {
        private var seed = 0
        private var counter = 1

        /**
         * 0 + 43 = 43 is odd and passes the even check; counter is 43.
         */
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

        /**
         * counter becomes 87. ClosedState's stateIndex branch is one of those that step the
         * companion counters.
         */
        init {
            val sum = seed + 87
            counter = sum % 128
        }
    }

    object OpenState : Constants() {
        private var seed = 0
        private var counter = 1

        /**
         * counter becomes 51; OpenState's index is 265.
         */
        init {
            val sum = seed + 51
            counter = sum % 128
        }
    }

    object PausedState2 : Constants() {
        private var seed = 0
        private var counter = 1

        /**
         * counter becomes 93; PausedState2's index is 238.
         */
        init {
            val sum = seed + 93
            counter = sum % 128
        }
    }

    object GestureState : Constants() {
        private var counter = 0
        private var seed = 1

        /**
         * 1 + 105 = 106 is even, so the division is skipped; GestureState's index is 462.
         */
        init {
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
            // counter becomes 54 with no test.
            val sum = seed + 53
            counter = sum % 128
        }
    }

    object FailedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            // 0 + 99 = 99 is odd, so the even-guarded division is skipped.
            val sum = seed + 99
            counter = sum % 128
            if (sum % 2 == 0) {
                val quotient = 98 / 0
            }
        }
    }

    object BottomState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            // 1 + 57 = 58 is even, so the odd-guarded division is skipped.
            val sum = seed + 57
            counter = sum % 128
            if (sum % 2 != 0) {
                val quotient = 6 / 0
            }
        }
    }

    object TextState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            // 73 is odd, so no NullPointerException is thrown on load.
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
            // 1 + 51 = 52 is even, so loading finishes with counter 52.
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
            // 1 + 81 = 82 is even, so the division is skipped.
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
            // counter becomes 30 with no test.
            val sum = seed + 29
            counter = sum % 128
        }
    }

    object TimedOutState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            // counter becomes 118 with no test.
            val sum = seed + 117
            counter = sum % 128
        }
    }

    object RetryingState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            // 1 + 119 = 120 is even, so the odd test does not throw.
            val sum = seed + 119
            counter = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SuspendedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            // 0 + 9 = 9 is odd, so the even test does not throw.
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
            // counter becomes 13 with no test.
            val sum = seed + 13
            counter = sum % 128
        }
    }

    object FinishedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            // counter becomes 29 with no test.
            val sum = seed + 29
            counter = sum % 128
        }
    }

    object ScrollState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            // 97 is odd, so the even-guarded throw is skipped.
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
            // counter becomes 89 with no test.
            val sum = seed + 89
            counter = sum % 128
        }
    }

    object WaitingState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            // counter becomes 111 with no test.
            val sum = seed + 111
            counter = sum % 128
        }
    }

    object LoadedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            // 121 is odd, so the division is skipped.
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
            // 1 + 3 = 4 is even, so the division is skipped.
            val sum = seed + 3
            counter = sum % 128
            if (sum % 2 != 0) {
                val quotient = 88 / 0
            }
        }
    }

    object DescriptionState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            // 1 + 75 = 76 is even, so loading completes with counter 76.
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
            // counter becomes 29 with no test.
            val sum = seed + 29
            counter = sum % 128
        }
    }

    object BlockedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            // 41 is odd, so the even-guarded division is skipped.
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
            // counter becomes 97 with no test.
            val sum = seed + 97
            counter = sum % 128
        }
    }

    object MutedState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            // 1 + 27 = 28 is even, so no exception is thrown.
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
            // counter becomes 9 with no test.
            val sum = seed + 9
            counter = sum % 128
        }
    }

    object ValidState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            // counter becomes 16 with no test.
            val sum = seed + 15
            counter = sum % 128
        }
    }

    object InvalidState : Constants() {
        private var counter = 0
        private var seed = 1

        init {
            // 1 + 23 = 24 is even, so the division is skipped.
            val sum = seed + 23
            counter = sum % 128
            if (sum % 2 != 0) {
                val quotient = 43 / 0
            }
        }
    }

    object EmptyState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            // 35 is odd, so the even-guarded division is skipped.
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
            // counter becomes 123 with no test.
            val sum = seed + 123
            counter = sum % 128
        }
    }

    object SyncingState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            // counter becomes 37 with no test.
            val sum = seed + 37
            counter = sum % 128
        }
    }

    object MergedState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            // 105 is odd, so the even-guarded throw is skipped.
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
            // 1 + 25 = 26 is even, so the odd-guarded throw is skipped.
            val sum = seed + 25
            counter = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object RecycledState : Constants() {
        private var seed = 0
        private var counter = 1

        init {
            // counter becomes 109 with no test; RecycledState's index is 188.
            val sum = seed + 109
            counter = sum % 128
        }
    }

    // Marker objects whose initializers do small arithmetic on two fields and then run guarded checks.
    object RetryMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * 1 + 27 = 28 is even, so the throw is skipped and slot ends at 28.
         */
        init {
            val i1 = base + 27
            slot = i1 % 128
            if (i1 % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object QueueMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * 1 + 125 = 126; the parity is computed, but nothing branches on it.
         */
        init {
            val i1 = base + 125
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object OffsetMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * 103 is odd, so the even-guarded throw is skipped.
         */
        init {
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

        /**
         * slot becomes 10 with no branch.
         */
        init {
            val i1 = base + 9
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object PipeMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * slot becomes 3 with no branch.
         */
        init {
            val i1 = base + 3
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object WindowMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * 29 is odd, so the null cast inside the even branch is never evaluated.
         */
        init {
            val i1 = base + 29
            slot = i1 % 128
            if (i1 % 2 == 0) {
                (null as String).length
            }
        }
    }

    object UnitMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * 25 is odd, so the division is skipped; UnitMarker's index branch also writes
         * branchCounter.
         */
        init {
            val i1 = base + 25
            slot = i1 % 128
            if (i1 % 2 == 0) {
                val i2 = 61 / 0
            }
        }
    }

    object ValveMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * slot becomes 97 with no branch.
         */
        init {
            val i1 = base + 97
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object TokenMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * 1 + 37 = 38 is even, so no exception is thrown.
         */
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

        /**
         * 103 is odd, so the division is skipped.
         */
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

        /**
         * slot becomes 104 with no branch.
         */
        init {
            val i1 = base + 103
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object AlphaMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * 35 is odd, so the null cast is not evaluated.
         */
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

        /**
         * 1 + 65 = 66 is even, so the odd-guarded division is skipped.
         */
        init {
            val i1 = base + 65
            slot = i1 % 128
            if (i1 % 2 != 0) {
                val i2 = 81 / 0
            }
        }
    }

    object ZetaMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * slot becomes 99 with no branch.
         */
        init {
            val i1 = base + 99
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object MaskMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * 5 is odd, so the even-guarded throw is skipped.
         */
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

        /**
         * 85 is odd, so the division is skipped.
         */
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

        /**
         * 1 + 31 = 32 is even, so the division is skipped.
         */
        init {
            val i1 = base + 31
            slot = i1 % 128
            if (i1 % 2 != 0) {
                val i2 = 31 / 0
            }
        }
    }

    object MikeMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * slot becomes 90 with no branch.
         */
        init {
            val i1 = base + 89
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object JuliettMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * slot becomes 72 with no branch.
         */
        init {
            val i1 = base + 71
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object IndiaMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * slot becomes 126 with no branch.
         */
        init {
            val i1 = base + 125
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object LimaMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * 85 is odd, so no exception is thrown.
         */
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

        /**
         * 1 + 121 = 122 is even, so the null cast is not evaluated.
         */
        init {
            val i1 = base + 121
            slot = i1 % 128
            if (i1 % 2 != 0) {
                (null as String).length
            }
        }
    }

    object NovemberMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * 1 + 77 = 78 is even, so the throw is skipped.
         */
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

        /**
         * slot becomes 53 with no branch.
         */
        init {
            val i1 = base + 53
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object OscarMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * slot becomes 20 with no branch.
         */
        init {
            val i1 = base + 19
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object WhiskeyMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * slot becomes 40 with no branch.
         */
        init {
            val i1 = base + 39
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object QuebecMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * slot becomes 103 with no branch.
         */
        init {
            val i1 = base + 103
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object EchoMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * slot becomes 9 with no branch.
         */
        init {
            val i1 = base + 9
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object LoopMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * slot becomes 49 with no branch.
         */
        init {
            val i1 = base + 49
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object YankeeMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * slot becomes 60 with no branch.
         */
        init {
            val i1 = base + 59
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object XrayAlphaMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * slot becomes 61 with no branch.
         */
        init {
            val i1 = base + 61
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object JumpMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * 1 + 69 = 70 is even, so the division is skipped.
         */
        init {
            val i1 = base + 69
            slot = i1 % 128
            if (i1 % 2 != 0) {
                val i2 = 56 / 0
            }
        }
    }

    object GolfMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * 1 + 97 = 98 is even, so the null cast is not evaluated.
         */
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

        /**
         * 51 is odd, so the even-guarded null cast is skipped.
         */
        init {
            val i1 = base + 51
            slot = i1 % 128
            if (i1 % 2 == 0) {
                (null as String).length
            }
        }
    }

    object YankMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * slot becomes 85 with no branch.
         */
        init {
            val i1 = base + 85
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object CharlieMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * 1 + 109 = 110 is even, so the throw is skipped.
         */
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

        /**
         * slot becomes 120 with no branch.
         */
        init {
            val i1 = base + 119
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object VictorMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * 1 + 109 = 110 is even, so the division is skipped.
         */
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

        /**
         * slot becomes 105 with no branch; HotelMarker's index is 391, outside the other markers'
         * run.
         */
        init {
            val i1 = base + 105
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object RomeoMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * slot becomes 74 with no branch.
         */
        init {
            val i1 = base + 73
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object NullMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * 1 + 43 = 44 is even, so the throw is skipped; NullMarker heads the marker indexes at
         * 189.
         */
        init {
            val i1 = base + 43
            slot = i1 % 128
            if (i1 % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SierraMarker : Constants() {
        private var base = 0
        private var slot = 1

        /**
         * slot becomes 113 with no branch.
         */
        init {
            val i1 = base + 113
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    object TangoMarker : Constants() {
        private var base = 1
        private var slot = 0

        /**
         * 1 + 71 = 72 is even, so the null cast is not evaluated.
         */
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

        /**
         * 13 is odd, so the even-guarded throw is skipped.
         */
        init {
            val i1 = base + 13
            slot = i1 % 128
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object UndefMarker : Constants() {
        private var base = 0
        private var slot = 1

        init {
            // slot becomes 117 with no branch; UndefMarker's index is 472.
            val i1 = base + 117
            slot = i1 % 128
            val i2 = i1 % 2
        }
    }

    /**
     * Objects from here on have no body, so they add only their type: their behaviour is the
     * inherited name accessors and their stateIndex entry. Slot101, for example, answers "Slot101"
     * and 7.
     */
    object Slot101 : Constants()

    object Slot10 : Constants()

    object Slot11 : Constants()

    object Slot12 : Constants()

    object Slot102 : Constants()

    object Slot15 : Constants()

    object Slot16 : Constants()

    object Slot17 : Constants()

    object Slot18 : Constants()

    object Slot19 : Constants()

    object Slot103 : Constants()

    object Slot21 : Constants()

    object Slot104 : Constants()

    object Slot23 : Constants()

    object Slot105 : Constants()

    object Slot25 : Constants()

    object Slot106 : Constants()

    object Slot27 : Constants()

    object Slot31 : Constants()

    object Slot107 : Constants()

    object StateHolder12 : Constants()

    object StateHolder22 : Constants()

    object StateHolder33 : Constants()

    object Slot108 : Constants()

    object Slot109 : Constants()

    object StateHolder39 : Constants()

    object ConfigKeyUh : Constants()

    object Slot110 : Constants()

    object Slot111 : Constants()

    object Slot112 : Constants()

    object Slot113 : Constants()

    object Slot114 : Constants()

    object Slot115 : Constants()

    object Slot116 : Constants()

    object Slot117 : Constants()

    /**
     * SdkVersionKey answers "SdkVersionKey" and index 43.
     */
    object SdkVersionKey : Constants()

    object Slot118 : Constants()

    object ConfigKeyHo : Constants()

    object Slot119 : Constants()

    object ConfigKeyK : Constants()

    object Slot120 : Constants()

    object Slot121 : Constants()

    object Golf : Constants()

    object Yankee : Constants()

    object Ember : Constants()

    object Flint : Constants()

    object Iris : Constants()

    object Lotus : Constants()

    object Nova : Constants()

    object Onyx : Constants()

    object Amethyst : Constants()

    object Basalt : Constants()

    object Slot122 : Constants()

    object Slot123 : Constants()

    object Slot124 : Constants()

    object Slot125 : Constants()

    object ConfigKeyDp : Constants()

    object ConfigKeyDw : Constants()

    object Slot126 : Constants()

    /**
     * Slot127's index, 67, comes from a branch that also steps branchCounter.
     */
    object Slot127 : Constants()

    object ControlSlot02 : Constants()

    object ControlSlot09 : Constants()

    object ControlSlot13 : Constants()

    object ControlSlot19 : Constants()

    object ControlSlot20 : Constants()

    object ControlSlot22 : Constants()

    object ControlSlot23 : Constants()

    object ControlSlot24 : Constants()

    object ControlSlot25 : Constants()

    object ControlSlot28 : Constants()

    object HandshakeState : Constants()

    object RevertedState : Constants()

    object ReleasedState : Constants()

    object PendingState : Constants()

    object ClaimedState : Constants()

    object ConfigKeyP : Constants()

    object Slot128 : Constants()

    object Slot129 : Constants()

    object Slot130 : Constants()

    object ControlSlot01 : Constants()

    object ControlSlot08 : Constants()

    object ControlSlot12 : Constants()

    object ConnectedState : Constants()

    object NegotiatingState : Constants()

    object AcquiredState : Constants()

    object ValueKey : Constants()

    /**
     * ApiKeyName answers "ApiKeyName" and index 95.
     */
    object ApiKeyName : Constants()

    object PairSeparatorKey : Constants()

    object Slot28 : Constants()

    object Slot131 : Constants()

    object Slot30 : Constants()

    object Slot214 : Constants()

    object Slot215 : Constants()

    object Slot212 : Constants()

    object Slot213 : Constants()

    object ControlSlot04 : Constants()

    object Slot211 : Constants()

    object ControlSlot21 : Constants()

    object Slot34 : Constants()

    object Slot189 : Constants()

    object Maple : Constants()

    object ConfigKeyDr : Constants()

    object Slot190 : Constants()

    object Slot191 : Constants()

    object Slot192 : Constants()

    object Slot193 : Constants()

    object Slot40 : Constants()

    object StateHolder02 : Constants()

    object ConfigKeyDo : Constants()

    object ConfigKeyDn : Constants()

    object ConfigKeyDm : Constants()

    object ControlSlot07 : Constants()

    object Slot132 : Constants()

    object Zulu : Constants()

    object Cedar : Constants()

    object ConfigKeyEm : Constants()

    object Slot194 : Constants()

    object Slot195 : Constants()

    object Slot196 : Constants()

    object Slot197 : Constants()

    object Victor : Constants()

    object ControlSlot14 : Constants()

    object ControlSlot27 : Constants()

    object Juniper : Constants()

    object Kestrel2 : Constants()

    object Raven : Constants()

    object Sable : Constants()

    object Cobalt : Constants()

    object Sentinel08 : Constants()

    object Sentinel15 : Constants()

    object Sentinel34 : Constants()

    object StateHolder04 : Constants()

    object Slot198 : Constants()

    object Slot199 : Constants()

    object ControlSlot03 : Constants()

    object Slot200 : Constants()

    object Jade : Constants()

    object Kestrel : Constants()

    object Dune : Constants()

    object ControlSlot10 : Constants()

    object Xray : Constants()

    object ControlSlot11 : Constants()

    object DisconnectedState2 : Constants()

    object ControlSlot26 : Constants()

    object ControlSlot16 : Constants()

    object ControlSlot15 : Constants()

    object Slot201 : Constants()

    object Slot202 : Constants()

    object Birch : Constants()

    object Slot203 : Constants()

    object StateHolder07 : Constants()

    object ConfigKeyEg : Constants()

    object StateHolder08 : Constants()

    object Slot204 : Constants()

    object Slot205 : Constants()

    object Slot206 : Constants()

    object Slot207 : Constants()

    object Slot208 : Constants()

    object Slot209 : Constants()

    /**
     * UniformMarker has no init block, unlike the other markers; its index is 226.
     */
    object UniformMarker : Constants()

    object Alpha : Constants()

    object Bravo : Constants()

    object Charlie : Constants()

    object Delta : Constants()

    object Echo : Constants()

    object Slot210 : Constants()

    object ControlSlot17 : Constants()

    object ControlSlot18 : Constants()

    object Slot141 : Constants()

    object StateHolder09 : Constants()

    /**
     * Slot142's index, 245, comes from a branch that writes branchSeed.
     */
    object Slot142 : Constants()

    object ReservedState : Constants()

    object Slot143 : Constants()

    object Slot144 : Constants()

    object Slot145 : Constants()

    object Slot146 : Constants()

    object StateHolder13 : Constants()

    object Slot147 : Constants()

    object Slot148 : Constants()

    object Slot149 : Constants()

    object Slot150 : Constants()

    object Slot151 : Constants()

    object Slot152 : Constants()

    object Slot153 : Constants()

    object Slot154 : Constants()

    object Slot155 : Constants()

    object Slot156 : Constants()

    object Slot157 : Constants()

    object Slot158 : Constants()

    object Slot159 : Constants()

    object Foxtrot : Constants()

    object Juliet : Constants()

    /**
     * Kilo's index, 268, comes from a branch that writes branchCounter.
     */
    object Kilo : Constants()

    object Hotel : Constants()

    object India : Constants()

    object November : Constants()

    object Oscar : Constants()

    object Papa : Constants()

    object Quebec : Constants()

    object Romeo : Constants()

    object Uniform : Constants()

    object Lima : Constants()

    object Whiskey : Constants()

    object Grove : Constants()

    object Slot160 : Constants()

    object Slot161 : Constants()

    object Slot162 : Constants()

    object Slot163 : Constants()

    object Slot164 : Constants()

    object Slot165 : Constants()

    object Slot166 : Constants()

    object Slot167 : Constants()

    object Slot168 : Constants()

    object Slot169 : Constants()

    object Slot170 : Constants()

    object Sentinel41 : Constants()

    object Sentinel42 : Constants()

    object IdleState2 : Constants()

    object Sentinel43 : Constants()

    object ReadyState2 : Constants()

    object PausedState : Constants()

    object SeekingState : Constants()

    object MutedState2 : Constants()

    object RetryState : Constants()

    object ResumingState : Constants()

    object TimeoutState : Constants()

    object StartingState : Constants()

    object SyncingState2 : Constants()

    object ArmedState : Constants()

    object PrimingState : Constants()

    object CancelledState : Constants()

    object FinishedState2 : Constants()

    object SuspendedState2 : Constants()

    object WaitingState2 : Constants()

    object IdleWaitState : Constants()

    object ActiveState : Constants()

    object StalledState : Constants()

    object DormantState : Constants()

    object RecoveringState : Constants()

    object SettlingState : Constants()

    object LockedState : Constants()

    object ControlSlot29 : Constants()

    object ControlSlot38 : Constants()

    object ControlSlot39 : Constants()

    object ControlSlot41 : Constants()

    object Amber2 : Constants()

    object Basil : Constants()

    object Cedar2 : Constants()

    object Delta2 : Constants()

    object Ember2 : Constants()

    object Fern : Constants()

    object Garnet : Constants()

    object Harbor2 : Constants()

    object Indigo : Constants()

    object Lumen : Constants()

    object Nimbus : Constants()

    object Onyx2 : Constants()

    object Prism : Constants()

    object Quartz : Constants()

    object Umber : Constants()

    object Tundra : Constants()

    object Velvet : Constants()

    object Birch2 : Constants()

    object Dune2 : Constants()

    object Egret : Constants()

    object Sentinel37 : Constants()

    object Sentinel38 : Constants()

    object Sentinel39 : Constants()

    object Fjord : Constants()

    object Gale : Constants()

    object Heron : Constants()

    object Kelp : Constants()

    object Larch : Constants()

    object Pebble : Constants()

    object Reed : Constants()

    object Sorrel : Constants()

    object Thistle : Constants()

    object Ursa : Constants()

    object Vale : Constants()

    object Sentinel03 : Constants()

    object Sentinel04 : Constants()

    /**
     * Sentinel05's index branch returns 358 because branchCounter is even.
     */
    object Sentinel05 : Constants()

    object Sentinel06 : Constants()

    object Sentinel32 : Constants()

    object ProbingState : Constants()

    object QueuedState : Constants()

    object StoppedState2 : Constants()

    object ErrorState : Constants()

    object CommittedState2 : Constants()

    object OpeningState : Constants()

    object BufferingState : Constants()

    object DrainingState : Constants()

    object LoadingState : Constants()

    object FlushingState : Constants()

    object UnlockedState : Constants()

    object Sentinel35 : Constants()

    object Sentinel36 : Constants()

    object CommittedState : Constants()

    object Slot171 : Constants()

    object Amber : Constants()

    object Harbor : Constants()

    object Zephyr : Constants()

    object Alder : Constants()

    object Willow : Constants()

    /**
     * Xenon's index branch returns 384 because branchSeed is odd.
     */
    object Xenon : Constants()

    object Yarrow : Constants()

    object Jasper : Constants()

    object Sentinel01 : Constants()

    object Sentinel02 : Constants()

    object ValidatingState : Constants()

    object Sentinel33 : Constants()

    object Sentinel07 : Constants()

    object ControlSlot40 : Constants()

    object Ivory : Constants()

    /**
     * Sentinel21 maps to 395 and resets branchSeed on each lookup.
     */
    object Sentinel21 : Constants()

    object Sentinel22 : Constants()

    object Sentinel23 : Constants()

    object Sentinel26 : Constants()

    object Sentinel27 : Constants()

    object Sentinel25 : Constants()

    object Sentinel24 : Constants()

    object Sentinel16 : Constants()

    object Sentinel17 : Constants()

    object Sentinel19 : Constants()

    object Sentinel20 : Constants()

    object Sentinel18 : Constants()

    object Sentinel31 : Constants()

    object Sentinel28 : Constants()

    object Sentinel30 : Constants()

    object Sentinel29 : Constants()

    object Mesa : Constants()

    object Opal : Constants()

    object Nectar : Constants()

    object ControlSlot34 : Constants()

    /**
     * ControlSlot35 maps to 415 while branchSeed stays odd.
     */
    object ControlSlot35 : Constants()

    object ControlSlot37 : Constants()

    object ControlSlot36 : Constants()

    object ControlSlot30 : Constants()

    object ControlSlot31 : Constants()

    /**
     * ControlSlot32 maps to 420 while branchCounter stays even.
     */
    object ControlSlot32 : Constants()

    object ControlSlot33 : Constants()

    object Sentinel10 : Constants()

    object Sentinel09 : Constants()

    object Sentinel12 : Constants()

    object Sentinel11 : Constants()

    object Sentinel14 : Constants()

    object Sentinel13 : Constants()

    object Maple2 : Constants()

    object Mike : Constants()

    object Tango : Constants()

    object Sierra : Constants()

    object Slot172 : Constants()

    object Slot173 : Constants()

    object Slot174 : Constants()

    object Slot175 : Constants()

    object Slot176 : Constants()

    object StateHolder17 : Constants()

    /**
     * AvailMemKey answers "AvailMemKey" and index 438.
     */
    object AvailMemKey : Constants()

    object LowMemoryKey : Constants()

    object ThresholdKey : Constants()

    object Slot177 : Constants()

    object ExternalStorageKey : Constants()

    object Slot178 : Constants()

    object StateHolder19 : Constants()

    object Slot179 : Constants()

    object Slot180 : Constants()

    object Slot181 : Constants()

    object Slot182 : Constants()

    object StateHolder25 : Constants()

    object Slot183 : Constants()

    object Slot184 : Constants()

    object Slot185 : Constants()

    object Slot186 : Constants()

    object StateHolder30 : Constants()

    object StateHolder31 : Constants()

    object StateHolder32 : Constants()

    object StateHolder34 : Constants()

    object Slot187 : Constants()

    object ControlSlot05 : Constants()

    object ControlSlot06 : Constants()

    object Slot188 : Constants()

    /**
     * StringValidatorTag answers "StringValidatorTag" and index 473.
     */
    object StringValidatorTag : Constants()

    object BooleanResultTag : Constants()

    object CheckResultTag : Constants()

    object StringListTag : Constants()

    object NamedValue : Constants()

    object ResultMapperTag : Constants()

    /**
     * Coordinates answers "Coordinates" and index 479.
     */
    object Coordinates : Constants()

    object Altitude : Constants()

    object Accuracy : Constants()

    object VerticalAccuracy : Constants()

    object IsMock : Constants()

    object Provider : Constants()

    object Time : Constants()

    object DescriptionCode : Constants()

    object ElapsedTime : Constants()

    object TimingStart : Constants()

    object TimingEnd : Constants()

    /**
     * LocationTaskLabel answers "LocationTaskLabel" and index 490.
     */
    object LocationTaskLabel : Constants()

    /**
     * The only object with a member of its own: path reads the inherited name, so it is
     * "PathConstants", and its index is 491.
     */
    object PathConstants : Constants() {
        /** The base path FileTimestampsReader joins a file name onto. */
        val path: String
            get() = name
    }

    /**
     * ReaderFilePath is the last object compared in stateIndex, so looking it up loads every other
     * object first; its index is 492.
     */
    object ReaderFilePath : Constants()
}

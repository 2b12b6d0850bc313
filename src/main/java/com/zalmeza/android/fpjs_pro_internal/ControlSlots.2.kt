package com.zalmeza.android.fpjs_pro_internal

/**
 * Each entry is an object, so there is one instance per slot, and a `when` over ControlSlots is
 * exhaustive without an else branch.
 */
sealed class ControlSlots {

    /**
     * Nothing is cached: every call looks the entry up in the byte table by its index and decodes
     * it again, so callers that need the name often should keep the returned string.
     */
    fun decodeName(): String {
        val entryIndex = entryPrimaryCode
        val encodedName = EncodedByteTable.getByteTable()[entryIndex]
        val decryptedName = DecoderProvider.getInstance().decode(encodedName)
        return String(decryptedName)
    }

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

}

package com.zalmeza.android.fpjs_pro_internal

/**
 * Throws on a null manager or any phoneType outside 0..3.
 */
internal class PhoneTypeLambda(private val owner: TelephonyProvider) :
    Function0<PhoneType> {
    // Maps the TelephonyManager.PHONE_TYPE_* values (0..3) to their PhoneType.
    override operator fun invoke(): PhoneType = when (owner.telephonyManager!!.phoneType) {
        0 -> PhoneType.None
        1 -> PhoneType.Gsm
        2 -> PhoneType.Cdma
        3 -> PhoneType.Sip
        else -> throw Exception()
    }
}

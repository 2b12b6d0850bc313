/*
 * Reads the phone radio type from the owner's TelephonyManager each time it is invoked and returns
 * the matching PhoneType object. A null manager throws NullPointerException, and an unlisted code
 * throws a plain Exception.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.telephony.TelephonyManager

internal class PhoneTypeLambda(private val owner: TelephonyProvider) :
    Function0<PhoneType> {
    // Maps the TelephonyManager.PHONE_TYPE_* values (0..3) to their PhoneType.
    override operator fun invoke(): PhoneType = when (owner.telephonyManager!!.phoneType) {
        // Only these four codes are mapped, so any other value returned by phoneType reaches the
        // else branch.
        TelephonyManager.PHONE_TYPE_NONE -> PhoneType.None
        TelephonyManager.PHONE_TYPE_GSM -> PhoneType.Gsm
        TelephonyManager.PHONE_TYPE_CDMA -> PhoneType.Cdma
        TelephonyManager.PHONE_TYPE_SIP -> PhoneType.Sip
        else -> throw Exception()
    }
}

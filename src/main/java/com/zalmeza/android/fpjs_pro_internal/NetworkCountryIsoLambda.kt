/*
 * Returns the network country ISO string from the owner's TelephonyManager, throwing
 * NullPointerException if the manager or the string is null.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class NetworkCountryIsoLambda(private val owner: TelephonyProvider) :
    Function0<String> {
    override operator fun invoke(): String = owner.telephonyManager!!.networkCountryIso!!
}

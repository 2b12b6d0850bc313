/*
 * Reads the OpenGL ES version from the device configuration info; any null step throws.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class GlVersionLambda(private val owner: ActivityManagerHolder) : () -> String {
    override fun invoke(): String {
        return ActivityManagerHolder.activityManager(owner)!!.deviceConfigurationInfo!!.glEsVersion!!
    }
}

package com.ixrevan.sns.internal.core.presentation.android

import android.Manifest

/**
 * What a step needs from the device. A permission with a name is a runtime permission; a
 * required one also has a message to show when it is refused; a special one is a setting.
 */
internal sealed class Permission(
    val id: String,
    val name: String?,
    val group: Group,
) {

    enum class Group(val value: String) {
        CAMERA("camera"),
    }

    open class Required(id: String, name: String?, group: Group, val messageKey: String) : Permission(id, name, group)

    open class Special(id: String, val type: Type, group: Group, messageKey: String) : Required(id, null, group, messageKey) {
        enum class Type { NFC }
    }

    object Camera : Required("camera", Manifest.permission.CAMERA, Group.CAMERA, "sns_alert_lackOfCameraPermissions")
}

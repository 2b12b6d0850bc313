package com.ixrevan.sns.core.presentation.base

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.ixrevan.sns.internal.core.presentation.common.SdkOptions

/**
 * What a screen gives its layout handlers: its views, context, view lifecycle and options.
 */
internal interface ScreenHost {
    fun hostView(): View?
    fun hostContext(): Context
    fun hostLifecycleOwner(): LifecycleOwner
    fun sdkOptions(): SdkOptions
}

package com.ixrevan.sns.internal.core.presentation.common

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import androidx.lifecycle.lifecycleScope
import com.ixrevan.sns.core.presentation.base.ScreenHost
import com.ixrevan.sns.internal.core.analytics.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.properties.ReadOnlyProperty

/**
 * The view side of part of a screen. A handler made with a parent is attached and detached with
 * it, after it.
 */
internal abstract class LayoutHandler private constructor(
    private val screenHost: ScreenHost,
    parent: LayoutHandler?,
) {

    constructor(host: ScreenHost) : this(host, null)

    constructor(parent: LayoutHandler) : this(parent.screenHost, parent)

    private val children = mutableListOf<LayoutHandler>()

    private val observerJobs = mutableListOf<Job>()

    init {
        parent?.children?.add(this)
    }

    abstract fun screenTag(): String

    open fun onAttach() {}

    open fun onDetach() {}

    fun attach() {
        onAttach()
        children.forEach { it.attach() }
    }

    fun detach() {
        observerJobs.forEach { it.cancel() }
        observerJobs.clear()
        children.forEach { it.detach() }
        onDetach()
    }

    /**
     * The view is looked up in the host's view on every read, so it follows view recreation.
     */
    fun <T : View> bindView(@IdRes id: Int): ReadOnlyProperty<Any?, T?> =
        ReadOnlyProperty { _, _ -> screenHost.hostView()?.findViewById<T>(id) }

    fun <S> observeState(controller: StateController<S>, onState: (S) -> Unit) {
        observerJobs += screenHost.hostLifecycleOwner().lifecycleScope.launch(Dispatchers.Main.immediate) {
            controller.state.collect { onState(it) }
        }
    }

    fun hostContext(): Context = screenHost.hostContext()

    fun analyticsContext(): Analytics = Analytics

    fun sdkOptions(): SdkOptions = screenHost.sdkOptions()
}

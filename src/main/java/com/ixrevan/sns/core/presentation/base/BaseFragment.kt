/*
 * Base for the SDK's step fragments. Subclasses register UI components with addComponent, and the
 * fragment drives them: it starts their observers when a view is created, notifies them on resume
 * and clears the observers when the view is destroyed. componentState is restored in onCreate and
 * written back in onSaveInstanceState, so values that components store there survive recreation.
 */
package com.ixrevan.sns.core.presentation.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.domain.ServiceLocator
import com.ixrevan.sns.internal.core.presentation.common.UiComponent
import com.ixrevan.sns.internal.core.presentation.common.UiComponentHost

/**
 * A step screen of the SDK. Its UI components follow its view lifecycle; their saved values
 * live in componentState, which survives recreation.
 */
internal abstract class BaseFragment(@LayoutRes layout: Int) : Fragment(layout), UiComponentHost, ScreenHost {

    private val components = mutableListOf<UiComponent>()

    var componentState = Bundle()
        private set

    abstract fun screen(): Screen

    abstract fun serviceLocator(): ServiceLocator

    /**
     * A component added after onViewCreated misses initObservers until the next view is created.
     */
    fun addComponent(component: UiComponent) {
        components += component
    }

    override fun hostFragment(): BaseFragment = this

    override fun hostView(): View? = view

    override fun hostContext(): Context = requireContext()

    /**
     * The view's lifecycle, so observers bound to it stop with the view; reading it while there is
     * no view throws.
     */
    override fun hostLifecycleOwner(): LifecycleOwner = viewLifecycleOwner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before any view exists, so components can read saved values from their first
        // initObservers.
        savedInstanceState?.getBundle(KEY_COMPONENT_STATE)?.let { componentState = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        components.forEach { it.initObservers() }
    }

    override fun onResume() {
        super.onResume()
        components.forEach { it.onResume() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(KEY_COMPONENT_STATE, componentState)
    }

    override fun onDestroyView() {
        components.forEach { it.clearObservers() }
        super.onDestroyView()
    }

    private companion object {
        const val KEY_COMPONENT_STATE = "sns_component_state"
    }
}

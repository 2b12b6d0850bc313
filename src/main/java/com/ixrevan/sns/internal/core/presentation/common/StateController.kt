package com.ixrevan.sns.internal.core.presentation.common

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A screen part's state holder; components and layout handlers observe its state.
 */
internal abstract class StateController<S>(initial: S) : ViewModel() {

    private val mutableState = MutableStateFlow(initial)

    val state: StateFlow<S> = mutableState.asStateFlow()

    protected fun setState(newState: S) {
        mutableState.value = newState
    }
}

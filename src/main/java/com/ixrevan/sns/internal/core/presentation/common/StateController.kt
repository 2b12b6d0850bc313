package com.ixrevan.sns.internal.core.presentation.common

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A screen part's state holder; components and layout handlers observe its state. Its work runs
 * in scope, on the main thread, until the holder is cleared.
 */
internal abstract class StateController<S>(initial: S) : ViewModel() {

    private val mutableState = MutableStateFlow(initial)

    val state: StateFlow<S> = mutableState.asStateFlow()

    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    protected fun setState(newState: S) {
        mutableState.value = newState
    }

    override fun onCleared() {
        scope.cancel()
    }
}

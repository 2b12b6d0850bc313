/*
 * Keeps SignalBundle listeners in a RecordRepository; methods synchronize on this instance, so
 * addListener's load, append and save run as one step.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class ListenerStore(private val store: RecordRepository) {

    @Synchronized
    fun addListener(m: SignalBundle) {
        val updated = when (val listeners = getListeners()) {
            is Ok -> Ok(listeners.value + listOf(m))
            is Err -> listeners
        }
        // A failed load drops the new bundle and saves nothing.
        when (updated) {
            is Ok -> store.save(updated.value)
            is Err -> Unit
        }
    }

    @Synchronized
    fun clearListeners() {
        store.save(emptyList())
    }

    @Synchronized
    fun getListeners(): Outcome<List<SignalBundle>, ListenerState> {
        // Any load error becomes Idle.
        return when (val loaded = store.load()) {
            is Ok -> loaded
            is Err -> Err(ListenerState.Idle)
        }
    }

    sealed class ListenerState {
        object Idle : ListenerState()
    }
}

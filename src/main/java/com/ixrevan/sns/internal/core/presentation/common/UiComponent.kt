/*
 * Gives screen logic a place inside a BaseFragment. Each component registers itself with its host
 * fragment while it is constructed. It then collects StateController states on the fragment's view
 * lifecycle, shows one dialog at a time, and keeps values in the fragment's componentState bundle.
 * clearObservers ends what the view phase started: the collectors and any open dialog.
 */
package com.ixrevan.sns.internal.core.presentation.common

import android.content.Context
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicData
import com.ixrevan.sns.internal.log.Loggers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A piece of screen logic that lives in a host fragment: the fragment calls initObservers when
 * its view is created, onResume on resume and clearObservers when its view goes.
 */
internal abstract class UiComponent(private val host: UiComponentHost) {

    /**
     * The cast succeeds at runtime only when the fragment is a UiComponentHost.
     */
    constructor(fragment: BaseFragment) : this(fragment as UiComponentHost)

    private val observerJobs = mutableListOf<Job>()

    private var dialog: AlertDialog? = null

    init {
        // Runs before any subclass fields are initialised, so the fragment already holds this
        // component while the subclass is still being constructed.
        host.hostFragment().addComponent(this)
    }

    abstract val tag: String

    open fun initObservers() {}

    open fun clearObservers() {
        observerJobs.forEach { it.cancel() }
        observerJobs.clear()
        dialog?.dismiss()
        dialog = null
    }

    open fun onResume() {}

    /**
     * The dialog showDialog shows, built from the backend's texts; null shows nothing.
     */
    open fun createAlertDialog(alertData: DynamicData.Strings): AlertDialog? = null

    fun fragment(): BaseFragment = host.hostFragment()

    fun activity(): FragmentActivity = fragment().requireActivity()

    fun requireContext(): Context = fragment().requireContext()

    fun screen(): Screen = fragment().screen()

    /**
     * Loads the backend's texts, then shows createAlertDialog's dialog.
     */
    fun showDialog() {
        val fragment = fragment()
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Any failure except cancellation is logged and replaced by empty texts, so
            // createAlertDialog still runs and must cope with every getString returning null.
            val strings = runCatching { fragment.serviceLocator().dynamicRepository().getStrings() }
                .onFailure {
                    // Rethrowing lets the coroutine end when the view lifecycle is destroyed,
                    // instead of going on to show a dialog.
                    if (it is CancellationException) throw it
                    Loggers.getLogger().e(tag, "Can not load texts", it)
                }
                .getOrDefault(DynamicData.Strings(emptyMap()))
            // A dialog from an earlier call is dismissed first, so at most one stays open.
            dialog?.dismiss()
            dialog = createAlertDialog(strings)?.also { it.show() }
        }
    }

    /**
     * Uses the registry overload without a LifecycleOwner, so the returned launcher stays
     * registered until unregister is called on it.
     */
    fun <I, O> registerForResult(
        key: String,
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>,
    ): ActivityResultLauncher<I> = activity().activityResultRegistry.register(key, contract, callback)

    fun <S> observeState(controller: StateController<S>, onState: (S) -> Unit) {
        // Main.immediate delivers the current state at once when called on the main thread; the
        // job is kept so clearObservers can cancel it.
        observerJobs += fragment().viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            controller.state.collect { onState(it) }
        }
    }

    /**
     * A value kept in the host fragment's saved state under key.
     */
    protected fun <T> savedState(key: String, default: T): ReadWriteProperty<Any?, T> =
        object : ReadWriteProperty<Any?, T> {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            override fun getValue(thisRef: Any?, property: KProperty<*>): T {
                val bundle = host.hostFragment().componentState
                // containsKey, not a null check, lets a stored null come back instead of the
                // default.
                return if (bundle.containsKey(key)) bundle.get(key) as T else default
            }

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                // bundleOf picks the Bundle entry type from the value's runtime type and throws
                // IllegalArgumentException for a type a Bundle cannot hold.
                host.hostFragment().componentState.putAll(bundleOf(key to value))
            }
        }
}

package com.zalmeza.android.fpjs_pro_internal

internal class ReflectionCallerLambda(
    private val reflection: ReflectionCaller
) : () -> String? {

    // Calls back into the owner through its dispatcher; the selector parts are read from DispatchKey.
    fun callOwner(): String? {
        // The wrapped ReflectionCaller is the only argument handed to the dispatcher.
        val methodArgs = arrayOf<Any>(reflection)
        val key = Outcome.DispatchKey
        return ReflectionCaller.dispatch(
            key.keyPart(), -1071248252, methodArgs,
            key.keyPart(), key.keyPart(), 1071248252, key.keyPart()
        ) as String?
    }

    /**
     * Each invoke dispatches again, so no result is cached.
     */
    operator override fun invoke(): String? {
        return callOwner()
    }
}

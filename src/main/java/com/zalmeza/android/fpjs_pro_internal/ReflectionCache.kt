package com.zalmeza.android.fpjs_pro_internal

/**
 * Methods the obfuscated callers reach by reflection, each under the id its call site passes.
 * The class a method belongs to is a hidden string (offset, length and key into a char table),
 * and hidden strings are not decoded in this tree, so no method is ever resolved or cached.
 */
internal object ReflectionCache {
    /**
     * The method resolved earlier under [id], or null; nothing is resolved, so always null.
     */
    fun getCached(id: Int): Any? = null

    /**
     * Would decode the declaring class's name from [offset], [length] and [key], find its method
     * [name] taking [parameterTypes] and cache it under [id]; the class name is hidden, so this
     * throws instead.
     */
    fun resolveMethod(
        offset: Int,
        length: Int,
        key: Char,
        id: Int,
        flag: Boolean,
        name: String,
        parameterTypes: Array<Class<*>>,
    ): Any = throw UnsupportedOperationException("hidden strings are not decoded")
}

/*
 * A closed set of exactly two states, Primary and Fallback.
 */
package com.zalmeza.android.fpjs_pro_internal

sealed class DescriptionState {
    object Primary : DescriptionState()
    object Fallback : DescriptionState()
}

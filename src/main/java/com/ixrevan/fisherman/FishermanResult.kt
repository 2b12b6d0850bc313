/*
 * Result wrapper for SDK calls: either an Ok value or an Err carrying a FishermanError.
 */
package com.ixrevan.fisherman

sealed interface FishermanResult<out T> {
    data class Ok<out T>(val value: T) : FishermanResult<T>
    data class Err(val error: FishermanError) : FishermanResult<Nothing>

    companion object
}

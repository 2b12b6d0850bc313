package com.zenravio.exchange.data

/**
 * The automatic door: whether the user chose it, and the key it signs with.
 */
class AutoSignInStore(
    private val prefs: DoorPrefs,
    private val keyring: AutoKeyring,
) {
    /** Whether the user has chosen automatic sign-in. */
    fun chosen(): Boolean = prefs.get(KEY_CHOSEN) == "1"

    /**
     * Only "1" reads as chosen, so a missing or other value means off.
     */
    fun setChosen(on: Boolean) = prefs.put(mapOf(KEY_CHOSEN to if (on) "1" else "0"))

    /**
     * The kept door, or null unless handle and alias are both kept and the
     * key still exists.
     */
    fun load(): KeptAuto? {
        // A blank handle or alias counts as missing.
        val handle = prefs.get(KEY_HANDLE)?.ifBlank { null } ?: return null
        val alias = prefs.get(KEY_ALIAS)?.ifBlank { null } ?: return null
        if (!keyring.exists(alias)) return null
        return KeptAuto(handle, alias)
    }

    /** A fresh key, created apart from the currently kept alias. */
    fun newKey(): NewDoorKey? = keyring.create(prefs.get(KEY_ALIAS))

    /** Make the new key the kept one; delete the one it replaced. */
    fun commit(handle: String, key: NewDoorKey) {
        // Read before the write so the replaced key can be deleted once the new alias is kept; an
        // unchanged alias is not deleted.
        val old = prefs.get(KEY_ALIAS)
        prefs.put(mapOf(KEY_HANDLE to handle, KEY_ALIAS to key.alias))
        if (old != null && old != key.alias) keyring.delete(old)
    }

    /** Delete a fresh key unless it is the kept one. */
    fun drop(key: NewDoorKey) {
        // Dropping after a commit leaves the now kept key alone.
        if (key.alias != prefs.get(KEY_ALIAS)) keyring.delete(key.alias)
    }

    /** Forget the kept door and delete its key. */
    fun clear() {
        val old = prefs.get(KEY_ALIAS)
        // The record is cleared before its key is deleted.
        prefs.put(mapOf(KEY_HANDLE to null, KEY_ALIAS to null))
        if (old != null) keyring.delete(old)
    }

    private companion object {
        const val KEY_HANDLE = "keyHandle"
        const val KEY_ALIAS = "alias"
        const val KEY_CHOSEN = "chosen"
    }
}

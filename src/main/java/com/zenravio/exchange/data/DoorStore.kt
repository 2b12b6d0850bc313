package com.zenravio.exchange.data

/**
 * The kept door: its kind, the server's key handle and the keyring alias.
 */
class DoorStore(
    private val prefs: DoorPrefs,
    private val keyring: DoorKeyring,
) {
    /**
     * The kept door, or null unless kind, handle and alias are all kept and
     * the key still exists.
     */
    fun load(): KeptDoor? {
        // A missing or unknown kind reads as no door, whatever handle and alias are kept.
        val kind = DoorKind.from(prefs.get(KEY_KIND)) ?: return null
        val handle = prefs.get(KEY_HANDLE)?.ifBlank { null } ?: return null
        val alias = prefs.get(KEY_ALIAS)?.ifBlank { null } ?: return null
        // A kept alias whose key is gone is no door.
        if (!keyring.exists(alias)) return null
        return KeptDoor(kind, handle, alias)
    }

    /** Keep [door] and delete the key it replaced. */
    fun commit(door: KeptDoor) {
        // Read before the write so the replaced key can be deleted once the new alias is kept.
        val replaced = prefs.get(KEY_ALIAS)
        prefs.put(
            mapOf(
                KEY_KIND to door.kind.wire,
                KEY_HANDLE to door.keyHandle,
                KEY_ALIAS to door.alias,
            ),
        )
        // Keeping the same alias again must not delete the key now in use.
        if (replaced != null && replaced != door.alias) keyring.delete(replaced)
    }

    /**
     * Kind, handle and alias are cleared together in one put, then the key is deleted.
     */
    fun clear() {
        // The kept key goes too.
        val alias = prefs.get(KEY_ALIAS)
        prefs.put(mapOf(KEY_KIND to null, KEY_HANDLE to null, KEY_ALIAS to null))
        if (alias != null) keyring.delete(alias)
    }

    private companion object {
        const val KEY_KIND = "kind"
        const val KEY_HANDLE = "keyHandle"
        const val KEY_ALIAS = "alias"
    }
}

package com.ixrevan.sns.internal.core.presentation.theme

import org.json.JSONArray

/**
 * Reads [{"key": ..., "title": ...}, ...] into (key, title) pairs; items without a key are skipped,
 * a missing title shows the key.
 */
internal fun parseOptionPairs(array: JSONArray): List<Pair<String, String>> =
    (0 until array.length()).mapNotNull { i ->
        val item = array.optJSONObject(i) ?: return@mapNotNull null
        val key = item.optString("key").takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        key to item.optString("title", key)
    }

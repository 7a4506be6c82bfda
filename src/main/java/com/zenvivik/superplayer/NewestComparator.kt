package com.zenvivik.superplayer

import org.json.JSONObject

// Sorts descending by the numeric value stored under key; missing or non-numeric values count as 0
class NewestComparator(private val key: String) : Comparator<JSONObject> {
    override fun compare(a: JSONObject, b: JSONObject): Int {
        val at = a.optString(key).toLongOrNull() ?: 0L
        val bt = b.optString(key).toLongOrNull() ?: 0L
        // Arguments are swapped for descending order, e.g. 300 sorts before 100.
        return compareValues(bt, at)
    }
}

package com.norravan.softphone.core.safety

/** Minimal persistence seam for safety switch entries. */
interface SafetySwitchStorage {
    /**
     * Nullable, so callers must handle an entry with no stored value.
     */
    fun read(entry: String): String?
    fun write(entry: String, value: String)
}

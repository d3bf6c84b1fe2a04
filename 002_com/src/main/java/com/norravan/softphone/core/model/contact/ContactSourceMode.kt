package com.norravan.softphone.core.model.contact

/** Which contact sources the app shows (setting). */
enum class ContactSourceMode {
    DEVICE,
    ADDRESS_BOOK,
    BOTH;

    companion object {
        /** Reads a stored setting; an unknown or missing value falls back to [DEVICE]. */
        fun from(value: String?): ContactSourceMode = entries.firstOrNull { it.name == value } ?: DEVICE
    }
}

package com.norravan.softphone.core_ui.utils

/**
 * Returns true if every character is a digit (also true for an empty string).
 */
fun String.isDigitsOnly(): Boolean {
    // Char.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
    return all { char -> char.isDigit() }
}

/**
 * Defensive null-safe helpers that never throw.
 *
 * Usage: user.name.safeForDisplay("Default") instead of user.name ?: "Default"
 */

/**
 * Safe string conversion for display.
 * Catches any exception and returns fallback instead of crashing.
 *
 * @param fallback Value to return if string is null/blank or if accessing it causes an exception
 */
fun String?.safeForDisplay(fallback: String = ""): String {
    return try {
        // If this is null or blank, return fallback
        this?.takeIf { it.isNotBlank() } ?: fallback
    } catch (e: Throwable) {
        fallback
    }
}

/**
 * Safe collection to list conversion; returns an empty list for null or on any exception.
 *
 * @param T The collection element type
 */
fun <T> Collection<T>?.safeToList(): List<T> {
    return try {
        // Any exception while copying yields an empty list, never a partial one.
        this?.toList() ?: emptyList()
    } catch (e: Throwable) {
        emptyList()
    }
}

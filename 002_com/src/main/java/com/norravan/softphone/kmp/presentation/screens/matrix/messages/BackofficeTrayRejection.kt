/*
 * Reasons the tray refuses a file: over limitBytes, or too many items.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

internal sealed interface BackofficeTrayRejection {
    data class TooLarge(val limitBytes: Long) : BackofficeTrayRejection
    data object TooMany : BackofficeTrayRejection
}

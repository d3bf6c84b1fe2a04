/*
 * Formats a count of seconds as zero-padded minutes and seconds.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

internal fun Int.toFormattedElapsedTime(): String {
    val minutes = this / 60
    val seconds = this % 60
    // For example, 125 gives 02:05, and 6000 gives 100:00 because minutes are not capped.
    return "${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"
}

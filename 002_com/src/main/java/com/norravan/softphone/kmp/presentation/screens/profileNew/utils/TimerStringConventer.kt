/*
 * Formats a duration in seconds as zero-padded minutes and seconds, e.g. 125 gives "02:05" and
 * 3600 gives "60:00".
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew.utils

fun timerStringConverter(
    totalSeconds: Long,
): String {
    val minutes = (totalSeconds / 60).toInt()
    val seconds = (totalSeconds % 60).toInt()

    val minStr = minutes.toString().padStart(2, '0')
    val secStr = seconds.toString().padStart(2, '0')

    return "$minStr:$secStr"
}

/*
 * A data class that pairs a Double position with a day label.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

data class TimelineDay(
    val at: Double,
    val label: String,
)

package com.norravan.softphone.kmp.presentation.screens.matrix.users

/** Segmento del timeline entre [start] y [end]. */
data class TimelineSpan(
    val start: Double,
    val end: Double,
)

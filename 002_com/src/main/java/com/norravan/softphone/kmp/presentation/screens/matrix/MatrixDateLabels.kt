package com.norravan.softphone.kmp.presentation.screens.matrix

/** Localized date labels: today, yesterday, day names and month names. */
data class MatrixDateLabels(
    val today: String,
    val yesterday: String,
    val days: List<String>,
    val months: List<String>,
)

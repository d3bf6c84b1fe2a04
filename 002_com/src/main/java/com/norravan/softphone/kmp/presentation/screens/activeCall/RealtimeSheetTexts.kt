/*
 * Bundles seven display strings for a realtime sheet into one value that is passed around as a
 * unit.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.runtime.Immutable

/**
 * Tells Compose that instances never change once built, so equal instances let recomposition be
 * skipped.
 */
@Immutable
data class RealtimeSheetTexts(
    val title: String,
    val inactiveSubtitle: String,
    val waiting: String,
    val serverError: String,
    val startHint: String,
    val activePill: String,
    val pausedPill: String,
)

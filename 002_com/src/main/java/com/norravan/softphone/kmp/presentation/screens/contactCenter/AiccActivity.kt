package com.norravan.softphone.kmp.presentation.screens.contactCenter

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier

/** Throttle interval for activity reports, in milliseconds. */
const val AICC_ACTIVITY_THROTTLE_MS = 10_000L

/**
 * Marks a subtree as user-interactive: interaction inside it is reported through [onActive].
 */
fun Modifier.aiccTrackActivity(onActive: (Long) -> Unit): Modifier =
    then(AiccActivityElement(onActive))

/** Reports user activity timestamps (ms); a no-op unless provided. */
val LocalAiccActivity: ProvidableCompositionLocal<(Long) -> Unit> = staticCompositionLocalOf { { _: Long -> } }

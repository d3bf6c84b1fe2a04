/*
 * Composition local that hands a list of connector briefs to composables under its provider, or
 * null when no provider sets one.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief

val LocalAiccEmailConnectors: ProvidableCompositionLocal<List<AiccConnectorBrief>?> = compositionLocalOf { null }

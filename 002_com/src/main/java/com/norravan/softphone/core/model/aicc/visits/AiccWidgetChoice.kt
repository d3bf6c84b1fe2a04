/*
 * Holds a widget option as a value string plus its label.
 */
package com.norravan.softphone.core.model.aicc.visits

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class AiccWidgetChoice(
    val value: String,
    val label: String,
)

/*
 * Pairs one hour number and its label with one numeric value.
 */
package com.norravan.softphone.core.model.aicc.monitoring

data class AiccHourPoint(
    val hour: Int,
    val label: String,
    val value: Double,
)

/*
 * Bundles a monitoring chart with its label and hint strings.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

internal data class ChartTile(val label: String, val hint: String, val chart: AiccMonitoringChart)

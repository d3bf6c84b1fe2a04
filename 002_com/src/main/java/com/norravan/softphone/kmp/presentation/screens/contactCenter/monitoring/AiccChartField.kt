/*
 * Fixed set of three chart fields, each pairing a lowercase string key with title and header
 * string resources and an average flag. Only WAITING sets average to true; ANSWERED and MISSED set
 * it false.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_monitoring_answered_chart
import torbeto.composeapp.generated.resources.aicc_monitoring_answered_count
import torbeto.composeapp.generated.resources.aicc_monitoring_average_waiting_time
import torbeto.composeapp.generated.resources.aicc_monitoring_missed_calls_count
import torbeto.composeapp.generated.resources.aicc_monitoring_missed_chart
import torbeto.composeapp.generated.resources.aicc_monitoring_waiting_chart
import org.jetbrains.compose.resources.StringResource

/** Fachliche Chart-Felder. */
public enum class AiccChartField(
    public val key: String,
    public val title: StringResource,
    public val header: StringResource,
    public val average: Boolean,
) {
    /**
     * Keys are lowercase and differ from the constant names, so a lookup by key must compare
     * against key, not name.
     */
    ANSWERED("answered", Res.string.aicc_monitoring_answered_count, Res.string.aicc_monitoring_answered_chart, false),
    MISSED("missed", Res.string.aicc_monitoring_missed_calls_count, Res.string.aicc_monitoring_missed_chart, false),
    WAITING("waiting", Res.string.aicc_monitoring_average_waiting_time, Res.string.aicc_monitoring_waiting_chart, true),
}

package com.norravan.softphone.core.model.aicc.monitoring

/**
 * One hour chart resolved for painting — every number the view needs, computed once.
 */
data class AiccHourChartView(
    /** True when the series total is positive. */
    val hasData: Boolean,
    val total: Double,
    val average: Double,
    /** Rounded maximum value. */
    val max: Double,
    /** Rounded half of the maximum; null without data or when the rounded maximum is 1. */
    val middle: Double?,
    /** Value that maps to full bar height — the unrounded maximum, or 1 when it is not positive. */
    val top: Double,
    val points: List<AiccHourPoint>,
)

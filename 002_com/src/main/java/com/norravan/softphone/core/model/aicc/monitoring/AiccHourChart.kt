package com.norravan.softphone.core.model.aicc.monitoring

/** Builds hour-chart views from per-hour series. */
object AiccHourChart {

    private const val TENTHS: Double = 10.0

    private const val HOUR_DIGITS: Int = 2

    /** Hour ticks for the small chart. */
    val TICKS_MINI: List<String> = listOf("03:00", "09:00", "15:00", "21:00")

    /** Hour ticks for the large chart. */
    val TICKS_BIG: List<String> = listOf(
        "00:00", "02:00", "04:00", "06:00", "08:00", "10:00",
        "12:00", "14:00", "16:00", "18:00", "20:00", "22:00",
    )

    /** Rounds values of 1 and above to whole numbers, smaller ones to one decimal. */
    private fun label(value: Double): Double =
        if (value >= 1.0) AiccMonitoringLib.jsRound(value).toDouble()
        else AiccMonitoringLib.jsRound(value * TENTHS) / TENTHS

    /** Formats an hour as `HH:00`. */
    fun hourLabel(hour: Int): String = "${hour.toString().padStart(HOUR_DIGITS, '0')}:00"

    /**
     * Builds the chart view for a per-hour series; non-finite values count as zero and
     * negative points are clamped to zero.
     */
    fun view(values: List<Double>): AiccHourChartView {
        val series = values.map { if (it.isFinite()) it else 0.0 }
        val total = series.sum()
        val hasData = total > 0
        // Only computed when the total is positive, so max() never runs on an empty series. A
        // negative value can offset positive ones: [-5, 3] has total -2 and counts as no data.
        val top = if (hasData) series.max() else 0.0
        // `max` is the rounded top; bars are scaled by the unrounded top.
        val ceiling = label(top)
        val nonZero = series.filter { it > 0 }
        // Only positive hours are averaged: [0, 4, 2] gives 3, not 2.
        val average = if (nonZero.isNotEmpty()) label(nonZero.sum() / nonZero.size) else 0.0
        // A top of 1.2 rounds to a ceiling of 1, so there is no middle tick.
        val middle = if (hasData && ceiling != 1.0) label(top / 2) else null
        return AiccHourChartView(
            hasData = hasData,
            total = label(total),
            average = average,
            max = ceiling,
            middle = middle,
            top = if (top > 0) top else 1.0,
            points = series.mapIndexed { hour, value ->
                AiccHourPoint(hour, hourLabel(hour), maxOf(0.0, value))
            },
        )
    }

    fun viewOf(values: List<Long>): AiccHourChartView = view(values.map(Long::toDouble))

    /** Identity-then-content equality of two series. */
    fun sameSeries(a: List<Double>, b: List<Double>): Boolean = a === b || a == b

    /** Formats whole numbers without a decimal part, other values as they are. */
    fun format(value: Double): String {
        val whole = value.toLong()
        // 3.0 prints as "3", while 2.5 prints as "2.5".
        return if (whole.toDouble() == value) whole.toString() else value.toString()
    }
}

package com.norravan.softphone.core.model.aicc.monitoring

object AiccMonitoringSchedules {
    const val WEEK_DAYS = 7
    private const val RANGE_FROM = 3
    private const val MIDNIGHT = "00:00"
    private const val END_OF_DAY = "24:00"

    /** 중복을 없애고 정렬한 요일을 연속 구간별로 묶는다. */
    fun dayRuns(days: List<Int>): List<List<Int>> {
        val runs = mutableListOf<MutableList<Int>>()
        days.distinct().sorted().forEach { day ->
            val current = runs.lastOrNull()
            // A day joins a run only when it is one more than the previous day, so runs never wrap
            // from 6 to 0.
            if (current != null && current.last() == day - 1) current += day else runs += mutableListOf(day)
        }
        return runs
    }

    /** 매일이면 daily 로, 아니면 3일 이상 연속한 요일은 "월–금"으로, 나머지는 쉼표로 묶어 표시한다. */
    fun label(
        schedule: AiccMonitoringSchedule,
        weekday: (index: Int) -> String,
        daily: String,
    ): String {
        val time = "${schedule.from}–${schedule.to}"
        if (schedule.days.toSet().size == WEEK_DAYS) return "$daily $time"
        val days = dayRuns(schedule.days).joinToString(", ") { run ->
            if (run.size >= RANGE_FROM) "${weekday(run.first())}–${weekday(run.last())}"
            else run.joinToString(", ") { weekday(it) }
        }
        return "$days $time"
    }

    /** 종료 시각이 시작 시각보다 이르면 자정을 넘기는 스케줄이다. */
    fun isOvernight(from: String, to: String): Boolean = from > endOf(to)

    /**
     * An end of "00:00" counts as "24:00", so "22:00"–"00:00" is not overnight. String comparison
     * holds only for zero-padded HH:MM.
     */
    private fun endOf(to: String): String = if (to == MIDNIGHT) END_OF_DAY else to
}

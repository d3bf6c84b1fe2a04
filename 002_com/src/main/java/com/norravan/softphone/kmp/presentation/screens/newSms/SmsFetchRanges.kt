package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.kmp.utils.atStartOfDayInUTC
import com.norravan.softphone.kmp.utils.nowUtc
import com.norravan.softphone.kmp.utils.toUtcDate
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.minus
import kotlinx.datetime.plus

/**
 * The preset ranges are built anew from the clock on each read of timeRange, so they follow the
 * day; a range assigned to timeRange (as CUSTOM's is) is kept until it is reassigned.
 */
enum class SmsFetchRanges(private val range: () -> Range?) {

    FOR_YESTERDAY({
        // startOfYesterday
        Range(
            nowUtc().toUtcDate().minus(1, DateTimeUnit.DAY).atStartOfDayInUTC().toEpochMilliseconds(),
            // last millisecond before the start of today
            nowUtc().toUtcDate().atStartOfDayInUTC().toEpochMilliseconds() - 1L
        )
    }),

    /**
     * Covers seven whole UTC days plus all of today; run on the 10th, it starts at the 3rd, 00:00.
     */
    FOR_A_WEEK({
        Range(
            // start of the day seven days ago
            nowUtc().toUtcDate().minus(7, DateTimeUnit.DAY).atStartOfDayInUTC().toEpochMilliseconds(),
            // last millisecond of today, so messages that arrive later today are still in range
            nowUtc().toUtcDate().plus(1, DateTimeUnit.DAY).atStartOfDayInUTC().toEpochMilliseconds() - 1L
        )
    }),

    FOR_THE_MONTH({
        Range(
            // start of the day thirty days ago
            nowUtc().toUtcDate().minus(30, DateTimeUnit.DAY).atStartOfDayInUTC().toEpochMilliseconds(),
            // last millisecond of today, so messages that arrive later today are still in range
            nowUtc().toUtcDate().plus(1, DateTimeUnit.DAY).atStartOfDayInUTC().toEpochMilliseconds() - 1L
        )
    }),

    CUSTOM({ null });

    var timeRange: Range? = null
        get() = field ?: range()
}

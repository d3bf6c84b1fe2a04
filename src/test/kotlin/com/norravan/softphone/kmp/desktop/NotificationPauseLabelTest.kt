/*
 * Checks formatNotificationPauseUntil: a pause ending the same day shows HH:mm, and one ending on
 * a later day shows dd.MM HH:mm.
 */
package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.kmp.presentation.screens.notificationSettings.formatNotificationPauseUntil
import kotlinx.datetime.TimeZone
import kotlin.test.Test
import kotlin.test.assertEquals

class NotificationPauseLabelTest {
    @Test
    fun `a pause ending today shows the time, one ending another day the date too`() {
        val utc = TimeZone.UTC
        val now = 1_765_720_800_000L // 2025-12-14 14:00 UTC
        // 30 minutes after 14:00 UTC is 14:30 on the same day.
        assertEquals("14:30", formatNotificationPauseUntil(now + 30 * 60_000L, now, utc))
        // 19 hours after 14:00 is 09:00 on the next day, so the day and month are shown too.
        assertEquals("15.12 09:00", formatNotificationPauseUntil(now + 19 * 3_600_000L, now, utc))
    }
}

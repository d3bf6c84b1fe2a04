/*
 * Checks notificationPauseUntil, which turns a pause option, the current instant and the local
 * minute of the day into an end instant. It also checks NotificationControlSettings.isPaused,
 * which compares an instant with that stored end.
 */
package com.norravan.softphone.core.model.notification

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class NotificationPauseTest {
    private val minute = 60_000L
    /**
     * This instant sits 25 seconds past a whole minute, so the tests can see the seconds dropped;
     * the minute of the day is passed on its own.
     */
    private val now = 1_000_000 * minute + 25_000L

    @Test
    fun `a pause until tomorrow ends at eight, this morning when set before four`() {
        // 23:00 -> 08:00 next day; the seconds of now are dropped.
        assertEquals(now - 25_000L + 540 * minute, notificationPauseUntil(NotificationPauseOption.UNTIL_TOMORROW, now, 23 * 60))
        // 02:00 -> 08:00 the same morning.
        assertEquals(now - 25_000L + 360 * minute, notificationPauseUntil(NotificationPauseOption.UNTIL_TOMORROW, now, 2 * 60))
    }

    @Test
    fun `the settings are paused until exactly the stored instant`() {
        val until = notificationPauseUntil(NotificationPauseOption.MINUTES_30, now, 0)
        val settings = NotificationControlSettings(pausedUntilMillis = until)
        // The end is exclusive: settings are paused one millisecond before it and not at it, and
        // default settings are not paused at all.
        assertTrue(settings.isPaused(until - 1))
        assertFalse(settings.isPaused(until))
        assertFalse(NotificationControlSettings().isPaused(now))
    }
}

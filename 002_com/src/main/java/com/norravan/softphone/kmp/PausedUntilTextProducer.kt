package com.norravan.softphone.kmp

import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import com.norravan.softphone.core.model.notification.NotificationControlSettings
import com.norravan.softphone.kmp.presentation.screens.notificationSettings.formatNotificationPauseUntil
import kotlinx.coroutines.delay

private class PausedUntilTextProducer(
    private val controlSettings: State<NotificationControlSettings>,
) : suspend (ProduceStateScope<String?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<String?>): Unit {
        // Read once, so a later change to the pause end applies only after the producer restarts.
        val until = controlSettings.value.pausedUntilMillis
        while (true) {
            val now = System.currentTimeMillis()
            if (until == null || now >= until) break
            scope.value = formatNotificationPauseUntil(until, now)
            // Refresh the text at least every 30 seconds until the pause ends
            val remainingMs = until - now
            // With 90 s left it waits 30 s; with 5 s left it wakes exactly at the end.
            delay(remainingMs.coerceAtMost(30_000L))
        }
        scope.value = null
    }
}

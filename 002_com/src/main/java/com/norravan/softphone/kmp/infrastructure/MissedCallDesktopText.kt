package com.norravan.softphone.kmp.infrastructure

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.notification_missed_call_desktop

import org.jetbrains.compose.resources.getString

/**
 * Texto de la notificación de llamada perdida en el escritorio. Suspendida porque `getString` de los
 * recursos lo es.
 */
internal suspend fun missedCallDesktopText(): String =
    getString(Res.string.notification_missed_call_desktop)

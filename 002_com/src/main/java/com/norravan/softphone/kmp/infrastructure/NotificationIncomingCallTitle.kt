package com.norravan.softphone.kmp.infrastructure

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.notification_incoming_call_title

import org.jetbrains.compose.resources.getString

/**
 * Título de la notificación de una llamada entrante. Suspendida porque `getString` de los recursos lo es.
 */
internal suspend fun notificationIncomingCallTitle(): String =
    getString(Res.string.notification_incoming_call_title)

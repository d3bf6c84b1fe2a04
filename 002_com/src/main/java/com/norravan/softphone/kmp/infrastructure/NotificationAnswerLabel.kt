package com.norravan.softphone.kmp.infrastructure

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.notification_action_answer

import org.jetbrains.compose.resources.getString

/**
 * Etiqueta de la acción para contestar en la notificación de una llamada entrante. Suspendida porque
 * `getString` de los recursos lo es.
 */
internal suspend fun notificationAnswerLabel(): String =
    getString(Res.string.notification_action_answer)

package com.norravan.softphone.kmp.infrastructure

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.decline_btn_title

import org.jetbrains.compose.resources.getString

/**
 * Etiqueta de la acción para rechazar en la notificación de una llamada entrante. Suspendida porque
 * `getString` de los recursos lo es.
 */
internal suspend fun declineButtonTitle(): String =
    getString(Res.string.decline_btn_title)

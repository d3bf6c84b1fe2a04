@file:JvmName("SafetySwitchesKt")

package com.norravan.softphone.core.safety

import com.norravan.softphone.core.config.AppFeatures

/** Entorno de la plataforma en la que corre la app. */
fun currentSafetySwitchEnvironment(): SafetySwitchEnvironment = SafetySwitchEnvironment(
    platform = AppFeatures.platform,
    os = com.norravan.softphone.core.safety.currentSafetyOsFamily(),
    features = AppFeatures.enabled,
    isKompaas = false,
)

/*
 * Describes the running app: its platform, OS family, enabled features and the isKompaas flag.
 * appliesTo matches a switch's scope against these.
 */
package com.norravan.softphone.core.safety

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppPlatform

data class SafetySwitchEnvironment(
    val platform: AppPlatform,
    val os: SafetyOsFamily,
    val features: Set<AppFeature>,
    val isKompaas: Boolean,
)

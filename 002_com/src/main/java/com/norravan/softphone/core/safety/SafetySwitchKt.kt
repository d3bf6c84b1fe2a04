/*
 * Decides whether a safety switch applies to the current environment by matching its scope against
 * the platform, the OS and the enabled features.
 */
@file:JvmName("SafetySwitchKt")

package com.norravan.softphone.core.safety

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppPlatform

fun SafetySwitch.appliesTo(environment: SafetySwitchEnvironment): Boolean {
    val desktop = environment.platform == AppPlatform.DESKTOP
    return when (scope) {
        SafetySwitchScope.ALL -> true
        SafetySwitchScope.DESKTOP -> desktop
        // OS scopes also require the desktop platform, so WINDOWS on a non-desktop platform gives
        // false.
        SafetySwitchScope.WINDOWS -> desktop && environment.os == SafetyOsFamily.WINDOWS
        SafetySwitchScope.MAC -> desktop && environment.os == SafetyOsFamily.MAC
        SafetySwitchScope.LINUX -> desktop && environment.os == SafetyOsFamily.LINUX
        // Feature scopes ignore the platform and OS.
        SafetySwitchScope.ROOMS -> AppFeature.ROOMS in environment.features
        // Contact center needs the feature to be enabled and isKompaas to be false.
        SafetySwitchScope.CONTACT_CENTER -> AppFeature.CONTACT_CENTER in environment.features && !environment.isKompaas
    }
}

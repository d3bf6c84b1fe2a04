package com.norravan.softphone.kmp.presentation.screens.auth.login.views

import com.norravan.softphone.core.model.platform.DeviceInfo

/** "Acme App 26.12.01 (1) · Android 14": the app version followed by the device's OS. */
fun appVersionLine(device: DeviceInfo): String {
    // Android shows only osVersion after its name; Windows shows platform alone; other platforms
    // join both.
    val tail = when {
        device.platform.startsWith("Android") -> "Android ${device.osVersion}"
        device.platform.startsWith("Windows") -> device.platform
        else -> "${device.platform} ${device.osVersion}"
    }
    val environment = ""

    return "Acme App 26.12.01 (1) · $tail$environment"
}

package com.norravan.softphone.kmp.platform

import com.norravan.softphone.core.model.app.ThemeModes

/**
 * Every mode is accepted and ignored, and nothing changes on the desktop.
 */
fun applyNativeThemeMode(mode: ThemeModes) {
    // Sin efecto en escritorio.
}

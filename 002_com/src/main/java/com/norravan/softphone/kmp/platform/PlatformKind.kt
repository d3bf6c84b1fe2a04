package com.norravan.softphone.kmp.platform

import com.norravan.softphone.getPlatform

/**
 * Simple runtime platform check for shared KMP code.
 * True when running on desktop (JVM), detected via the [platform] name.
 */
fun isDesktop(): Boolean = isDesktopPlatform

private val isDesktopPlatform: Boolean by lazy {
    // lazy runs the check once; later reads reuse the first result.
    getPlatform().name.startsWith("Java")
}

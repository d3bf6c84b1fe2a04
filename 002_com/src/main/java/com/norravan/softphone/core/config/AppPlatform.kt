package com.norravan.softphone.core.config

/**
 * These are the platforms appFeaturesFor switches on; adding one needs a new branch there, or its
 * when fails to compile.
 */
enum class AppPlatform {
    ANDROID,
    IOS,
    DESKTOP
}

/*
 * Maps each platform to its features: Android and desktop get every AppFeature, while iOS gets
 * only LK, SOFTPHONE and SHOP.
 */
@file:JvmName("AppFeaturesKt")

package com.norravan.softphone.core.config

fun appFeaturesFor(platform: AppPlatform): Set<AppFeature> = when (platform) {
    AppPlatform.ANDROID,
    AppPlatform.DESKTOP -> AppFeature.entries.toSet()
    AppPlatform.IOS -> setOf(
        AppFeature.LK,
        AppFeature.SOFTPHONE,
        AppFeature.SHOP,
    )
}

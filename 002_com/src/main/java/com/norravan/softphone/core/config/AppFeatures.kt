/*
 * Resolves the platform once, when the object first loads, and caches its feature set, which every
 * lookup then reads.
 */
package com.norravan.softphone.core.config

object AppFeatures {
    val platform: AppPlatform = currentAppPlatform()
    val enabled: Set<AppFeature> = appFeaturesFor(platform)

    fun isIos(): Boolean = platform == AppPlatform.IOS

    fun contains(feature: AppFeature): Boolean = enabled.contains(feature)

    /**
     * The match is case-sensitive against enum names, and unknown strings give false.
     */
    fun isEnabled(featureName: String): Boolean =
        enabled.any { feature -> feature.name == featureName }
}

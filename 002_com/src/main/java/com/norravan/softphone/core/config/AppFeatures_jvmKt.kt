/*
 * Always reports desktop for this build, so AppFeatures enables every feature.
 */
@file:JvmName("AppFeatures_jvmKt")

package com.norravan.softphone.core.config

fun currentAppPlatform(): AppPlatform = AppPlatform.DESKTOP

package com.norravan.softphone.core.utils

/**
 * On JVM/Desktop this never reports a fresh install.
 */
actual fun isFreshInstall(): Boolean = false

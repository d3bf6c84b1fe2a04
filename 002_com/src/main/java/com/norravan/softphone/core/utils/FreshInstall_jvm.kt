package com.norravan.softphone.core.utils

/**
 * On JVM/Desktop this never reports a fresh install.
 */
fun isFreshInstall(): Boolean = false

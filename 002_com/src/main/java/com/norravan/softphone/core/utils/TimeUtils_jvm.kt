package com.norravan.softphone.core.utils

/**
 * Wall-clock epoch milliseconds. This can jump when the system clock changes.
 */
actual fun currentTimeMillis(): Long = System.currentTimeMillis()

@file:JvmName("LoggerKt")

package com.norravan.softphone.core.utils

/**
 * Global log instance. Use `log.d { "..." }` anywhere in the app.
 * Each platform provides its own implementation via [createPlatformLogger].
 */
val log: Logger by lazy { createPlatformLogger() }

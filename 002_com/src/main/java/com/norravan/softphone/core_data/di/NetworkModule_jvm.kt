/*
 * On the JVM, the platform engine hook leaves the HttpClient configuration unchanged.
 */
package com.norravan.softphone.core_data.di

import io.ktor.client.HttpClientConfig

internal fun HttpClientConfig<*>.configurePlatformEngine() = Unit

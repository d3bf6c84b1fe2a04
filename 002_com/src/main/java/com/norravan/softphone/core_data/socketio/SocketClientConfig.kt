/*
 * Groups the settings for one socket client into a data class with defaults, so callers set only
 * the fields that differ and get equality and copy().
 */
package com.norravan.softphone.core_data.socketio

/**
 * The delay and timeout fields are in milliseconds, and by default only DEFAULT_MESSAGE_EVENT_KEY
 * is listened to.
 */
data class SocketClientConfig(
    val name: String,
    val url: String,
    val path: String,
    val query: String? = null,
    val auth: SocketAuth = SocketAuth.None,
    val reconnection: Boolean = true,
    val maxReconnectAttempts: Int = 5,
    val initialReconnectDelayMs: Long = 1_000L,
    val maxReconnectDelayMs: Long = 30_000L,
    val connectTimeoutMs: Long = 20_000L,
    val stableConnectionMs: Long = 30_000L,
    val listenEventKeys: Set<String> = setOf(DEFAULT_MESSAGE_EVENT_KEY),
    val extraHeaders: Map<String, String> = emptyMap(),
    val requiredCookieNames: Set<String> = emptySet(),
)

/*
 * Holds the default event key for SocketClientConfig; JvmName fixes the class name Java callers
 * see.
 */
@file:JvmName("SocketClientConfigKt")

package com.norravan.softphone.core_data.socketio

const val DEFAULT_MESSAGE_EVENT_KEY = "message"

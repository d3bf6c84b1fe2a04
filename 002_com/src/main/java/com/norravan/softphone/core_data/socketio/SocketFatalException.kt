/*
 * Sealed exception base: every subclass must share this module and package.
 */
package com.norravan.softphone.core_data.socketio

sealed class SocketFatalException(message: String, cause: Throwable? = null) : Exception(message, cause)

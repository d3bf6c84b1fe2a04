/*
 * SocketFatalException subtype that only passes its message to the parent.
 */
package com.norravan.softphone.core_data.socketio

class SocketAuthUnavailableException(message: String) : SocketFatalException(message)

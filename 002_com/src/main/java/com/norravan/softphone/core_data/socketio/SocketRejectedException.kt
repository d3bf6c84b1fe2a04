/*
 * Fatal socket exception built from a message only, so its cause stays null.
 */
package com.norravan.softphone.core_data.socketio

class SocketRejectedException(message: String) : SocketFatalException(message)

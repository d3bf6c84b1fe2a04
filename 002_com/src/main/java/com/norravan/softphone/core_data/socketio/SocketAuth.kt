/*
 * Sealed choice of socket authentication: None or Cookies, both singletons.
 */
package com.norravan.softphone.core_data.socketio

sealed interface SocketAuth {
    data object None : SocketAuth

    data object Cookies : SocketAuth
}

/*
 * Constant origins and paths for a Socket.IO connection to a notification service, on a protected
 * namespace.
 */
package com.norravan.softphone.core_data.network.notificator

object BackofficeNotificatorEndpoint {
    const val MCN_ORIGIN: String = "https://notificator.softphone.example"

    const val CONSOLE_ORIGIN: String = "https://backoffice.softphone.example"

    const val SOCKET_IO_PATH: String = "/socket.io"

    const val NOTIFICATION_EVENT: String = "notification_event"

    const val SOCKET_NAMESPACE_PATH: String = "/socket/protected"

    /**
     * Returns the notificator origin, never the console origin.
     */
    fun getOrigin() = MCN_ORIGIN
}

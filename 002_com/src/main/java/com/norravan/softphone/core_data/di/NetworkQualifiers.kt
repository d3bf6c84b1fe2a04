/*
 * Constant string keys naming a config and a client for each of two sockets: contact center and
 * backoffice notification.
 */
package com.norravan.softphone.core_data.di

object NetworkQualifiers {
    const val CONTACT_CENTER_SOCKET_CONFIG = "contact_center_socket_config"
    const val CONTACT_CENTER_SOCKET_CLIENT = "contact_center_socket_client"
    const val BACKOFFICE_NOTIFICATION_SOCKET_CONFIG = "backoffice_notification_socket_config"
    const val BACKOFFICE_NOTIFICATION_SOCKET_CLIENT = "backoffice_notification_socket_client"
}

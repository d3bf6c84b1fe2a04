/*
 * Module-internal string codes for an unregistered app and a network failure.
 */
package com.norravan.softphone.update.data.network

internal const val APP_IS_NOT_REGISTERED_ERROR = "not_registered"
internal const val NETWORK_ERROR = "network_error"

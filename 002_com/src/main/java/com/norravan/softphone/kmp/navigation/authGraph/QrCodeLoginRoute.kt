/*
 * Serializable route for QR code login, with no arguments and declared as a single object.
 */
package com.norravan.softphone.kmp.navigation.authGraph

import kotlinx.serialization.Serializable

@Serializable
object QrCodeLoginRoute

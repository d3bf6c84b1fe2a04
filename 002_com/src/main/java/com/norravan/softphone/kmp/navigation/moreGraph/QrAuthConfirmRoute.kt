package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

/**
 * Args carrier for the QR auth confirm screen. The token is optional
 * and defaults to null.
 */
@Serializable
data class QrAuthConfirmRoute(val token: String? = null)

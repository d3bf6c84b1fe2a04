/*
 * Serializable route whose only argument is the required string scrNumber.
 */
package com.norravan.softphone.kmp.navigation.smsGraph

import kotlinx.serialization.Serializable

@Serializable
data class SendNewSmsRoute(val scrNumber: String)

/*
 * Serializable route that names one back office dialog by its Long id.
 */
package com.norravan.softphone.kmp.navigation.backOfficeGraph

import kotlinx.serialization.Serializable

@Serializable
data class BackOfficeDialogDetailRoute(val dialogId: Long)

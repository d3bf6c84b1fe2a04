/*
 * Serializable data class holding one dialogId string; its equality and encoding both rest on that
 * single field.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
data class DialogDetailRoute(val dialogId: String)

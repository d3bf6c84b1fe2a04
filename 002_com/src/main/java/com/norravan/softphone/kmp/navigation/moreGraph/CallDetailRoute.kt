/*
 * Declares a serializable data class whose only encoded value is the groupId string.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
data class CallDetailRoute(val groupId: String)

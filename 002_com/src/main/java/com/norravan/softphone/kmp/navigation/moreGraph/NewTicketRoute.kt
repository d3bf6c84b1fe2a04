/*
 * A serializable singleton with no properties, so it encodes without arguments.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object NewTicketRoute

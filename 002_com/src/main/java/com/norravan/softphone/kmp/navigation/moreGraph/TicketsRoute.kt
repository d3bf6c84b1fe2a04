/*
 * Serializable argument-free singleton route, so every navigation to it uses the same key.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object TicketsRoute

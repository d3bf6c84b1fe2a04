package com.norravan.softphone.kmp.navigation.callGraph

import kotlinx.serialization.Serializable

/**
 * Type-safe navigation route for the outgoing call screen.
 */
@Serializable
object OutgoingCallRoute

package com.norravan.softphone.kmp.navigation.callGraph

import kotlinx.serialization.Serializable

/**
 * Type-safe navigation route for the incoming call screen.
 */
@Serializable
object IncomingCallRoute

package com.norravan.softphone.kmp.navigation.callGraph

import kotlinx.serialization.Serializable

/**
 * Type-safe navigation route for the active call screen.
 */
@Serializable
object ActiveCallRoute

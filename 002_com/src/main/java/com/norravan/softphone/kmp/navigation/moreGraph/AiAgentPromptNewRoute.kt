/*
 * Declares a property-free serializable singleton, so every reference is one instance.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object AiAgentPromptNewRoute

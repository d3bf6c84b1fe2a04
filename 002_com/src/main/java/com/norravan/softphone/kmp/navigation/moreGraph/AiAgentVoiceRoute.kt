/*
 * Declares a serializable singleton with no properties and no arguments to encode.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object AiAgentVoiceRoute

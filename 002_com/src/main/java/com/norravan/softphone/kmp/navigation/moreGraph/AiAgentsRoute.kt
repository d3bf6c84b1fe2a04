/*
 * Declares a serializable singleton object whose encoded form holds no field data.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object AiAgentsRoute

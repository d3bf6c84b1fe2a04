/*
 * Argument-free serializable route object, used as the start destination of the main graph.
 */
package com.norravan.softphone.kmp.navigation.mainGraph

import kotlinx.serialization.Serializable

@Serializable
object MainRoute

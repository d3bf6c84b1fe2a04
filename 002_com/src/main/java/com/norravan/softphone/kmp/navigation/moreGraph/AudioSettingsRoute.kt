/*
 * Declares a serializable singleton carrying no properties, so it passes no arguments.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object AudioSettingsRoute

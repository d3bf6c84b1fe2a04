/*
 * Declares a serializable singleton with no properties, so it carries no arguments.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object ProfileNameRoute

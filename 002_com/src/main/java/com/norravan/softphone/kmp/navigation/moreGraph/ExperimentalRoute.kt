/*
 * Serializable singleton object with no properties, so its encoded form holds no values.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object ExperimentalRoute

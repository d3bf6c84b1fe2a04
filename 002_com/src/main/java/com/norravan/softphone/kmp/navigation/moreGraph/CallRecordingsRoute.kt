/*
 * Declares a serializable singleton object with no properties to carry or encode.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object CallRecordingsRoute

/*
 * Serializable singleton without properties, so its serialized form carries no argument values.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object ProfileRoute

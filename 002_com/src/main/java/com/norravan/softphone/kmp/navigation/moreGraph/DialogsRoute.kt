/*
 * Serializable singleton with no fields, so every reference is the same instance and carries no
 * arguments.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object DialogsRoute

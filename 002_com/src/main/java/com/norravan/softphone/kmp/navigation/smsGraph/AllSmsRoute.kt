/*
 * Serializable object with no fields, so this route carries no arguments.
 */
package com.norravan.softphone.kmp.navigation.smsGraph

import kotlinx.serialization.Serializable

@Serializable
object AllSmsRoute

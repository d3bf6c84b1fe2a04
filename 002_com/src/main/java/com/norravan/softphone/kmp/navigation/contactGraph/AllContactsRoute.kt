/*
 * Serializable destination for the full contact list; carries no arguments.
 */
package com.norravan.softphone.kmp.navigation.contactGraph

import kotlinx.serialization.Serializable

@Serializable
object AllContactsRoute

/*
 * Serializable route value whose only argument is a contact's string identifier.
 */
package com.norravan.softphone.kmp.navigation.contactGraph

import kotlinx.serialization.Serializable

@Serializable
data class OneContactRoute(val contactId: String)

/*
 * Serializable navigation route carrying an optional integer user role that defaults to null.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
data class TelephonyRoute(val coreUserRole: Int? = null)

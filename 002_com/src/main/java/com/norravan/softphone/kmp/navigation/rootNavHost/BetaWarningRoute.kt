/*
 * Serializable route carrying an auth state string that defaults to NOT_AUTHENTICATED when
 * omitted.
 */
package com.norravan.softphone.kmp.navigation.rootNavHost

import kotlinx.serialization.Serializable

@Serializable
data class BetaWarningRoute(val authState: String = "NOT_AUTHENTICATED")

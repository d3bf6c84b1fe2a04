/*
 * Serializable route for login that carries an auth state as a plain String, defaulting when none
 * is given.
 */
package com.norravan.softphone.kmp.navigation.authGraph

import kotlinx.serialization.Serializable

@Serializable
data class LoginRoute(
    val authState: String = "NOT_AUTHENTICATED"
)

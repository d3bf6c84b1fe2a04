/*
 * Serializable route for sign-up terms, declared as an object that has no fields.
 */
package com.norravan.softphone.kmp.navigation.authGraph

import kotlinx.serialization.Serializable

@Serializable
object SignUpTermsRoute

/*
 * Serializable route for sign-up, with no arguments and held as one shared object instance.
 */
package com.norravan.softphone.kmp.navigation.authGraph

import kotlinx.serialization.Serializable

@Serializable
object SignUpRoute

/*
 * Serializable argument-free singleton route used as a navigation target key.
 */
package com.norravan.softphone.kmp.navigation.rootNavHost

import kotlinx.serialization.Serializable

@Serializable
object AuthGraphRoute

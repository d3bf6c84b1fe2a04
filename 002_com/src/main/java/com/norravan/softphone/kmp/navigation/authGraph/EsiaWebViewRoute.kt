/*
 * Serializable singleton route key that identifies the Esia web view destination.
 */
package com.norravan.softphone.kmp.navigation.authGraph

import kotlinx.serialization.Serializable

@Serializable
object EsiaWebViewRoute

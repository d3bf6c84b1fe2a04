/*
 * A property-less serializable object; every reference is the same instance.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object LkMainMoreRoute

/*
 * A serializable singleton object that serves as a type-safe navigation route key.
 */
package com.norravan.softphone.kmp.navigation.rootNavHost

import kotlinx.serialization.Serializable

@Serializable
object OperatorSoftphonRoute

/*
 * Declares a field-less serializable object, usable as a type-safe navigation route.
 */
package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import kotlinx.serialization.Serializable

@Serializable
object ProfileGraphRoute

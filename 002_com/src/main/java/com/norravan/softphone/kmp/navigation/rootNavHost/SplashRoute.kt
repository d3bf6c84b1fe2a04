/*
 * A serializable route that SessionResetCollector navigates to after clearing the whole back
 * stack.
 */
package com.norravan.softphone.kmp.navigation.rootNavHost

import kotlinx.serialization.Serializable

@Serializable
object SplashRoute

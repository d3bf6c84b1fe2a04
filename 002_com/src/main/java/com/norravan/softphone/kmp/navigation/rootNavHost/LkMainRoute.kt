package com.norravan.softphone.kmp.navigation.rootNavHost

import kotlinx.serialization.Serializable

/**
 * Serializable type-safe route key; BottomNavigationRedirect pops up to and including it.
 */
@Serializable
object LkMainRoute

package com.norravan.softphone.kmp.navigation.rootNavHost

import kotlinx.serialization.Serializable

/**
 * A route key with no arguments; it must stay serializable for navigation.
 */
@Serializable
object BottomNavigationHostRoute

/*
 * Serializable singleton route that also implements NavKey, so Navigation 3 back stacks can hold
 * it.
 */
package com.norravan.softphone.kmp.navigation.rootNavHost

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
object BottomNavigationHostRoute : NavKey

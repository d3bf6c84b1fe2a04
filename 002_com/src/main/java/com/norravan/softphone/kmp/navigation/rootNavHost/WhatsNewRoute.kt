/*
 * A serializable singleton that also implements NavKey, so it can serve as a Navigation 3
 * back-stack key.
 */
package com.norravan.softphone.kmp.navigation.rootNavHost

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
object WhatsNewRoute : NavKey

/*
 * Stateless serializable singleton; it has no properties, so it encodes without arguments.
 */
package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import kotlinx.serialization.Serializable

@Serializable object ContactsGraphRoute

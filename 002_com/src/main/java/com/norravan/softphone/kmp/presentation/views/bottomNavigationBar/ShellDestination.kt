/*
 * Pairs a shell section with its navigation route, which can be any type.
 */
package com.norravan.softphone.kmp.presentation.views.bottomNavigationBar

import com.norravan.softphone.kmp.navigation.ShellSection

data class ShellDestination(val section: ShellSection, val route: Any)

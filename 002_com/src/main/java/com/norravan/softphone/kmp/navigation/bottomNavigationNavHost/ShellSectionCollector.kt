/*
 * Flow collector that turns each emitted shell section into bottom-bar navigation by searching the
 * destinations held in the state and navigating the bottom navigation controller only when one
 * matches.
 */
package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.ShellDestination
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.navigateToShellSection

import kotlinx.coroutines.flow.FlowCollector

// Navigates to the shell destination matching each emitted section, if one is available.
internal class ShellSectionCollector(
    private val shellDestinations: State<List<ShellDestination>>,
    private val bottomNavigationNavController: NavHostController,
) : FlowCollector<ShellSection> {
    override suspend fun emit(value: ShellSection) {
        // The state is read at emit time, so destinations added later match later emissions, and
        // if sections repeat the first match wins.
        val destination = shellDestinations.value.firstOrNull {
            it.section == value
        } ?: return
        // A section with no listed destination causes no navigation; an empty destination list
        // makes every emission a no-op.
        bottomNavigationNavController.navigateToShellSection(destination.section)
    }
}

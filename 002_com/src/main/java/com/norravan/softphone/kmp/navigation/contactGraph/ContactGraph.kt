/*
 * Registers a nested navigation graph under ContactsGraphRoute that starts at the full contact
 * list and also holds a single-contact screen. Both destinations get the ContactViewModel from
 * Koin scoped to the graph's own back stack entry. As a result, the list and detail screens share
 * one instance for as long as the graph stays on the back stack.
 */
package com.norravan.softphone.kmp.navigation.contactGraph

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.toRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ContactsGraphRoute
import com.norravan.softphone.kmp.presentation.screens.contacts.Contact
import com.norravan.softphone.kmp.presentation.screens.contacts.ContactViewModel
import com.norravan.softphone.kmp.presentation.screens.contacts.screens.OneContact
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.contactGraph(
    navController: NavController,
    bottomNavigationPadding: PaddingValues
) {
    navigation<ContactsGraphRoute>(
        startDestination = AllContactsRoute
    ) {
        composable<AllContactsRoute> {
            // Remembered per entry so the parent lookup runs once per entry; getBackStackEntry
            // throws if ContactsGraphRoute is not on the back stack.
            val parentEntry = remember(it) { navController.getBackStackEntry(ContactsGraphRoute) }
            val contactViewModel = koinViewModel<ContactViewModel>(
                viewModelStoreOwner = parentEntry
            )
            Contact(
                navController = navController,
                bottomNavigationPadding = bottomNavigationPadding,
                contactViewModel = contactViewModel
            )
        }

        composable<OneContactRoute> { backStackEntry ->
            val oneContactRoute = backStackEntry.toRoute<OneContactRoute>()
            val parentEntry = remember(backStackEntry) { navController.getBackStackEntry(ContactsGraphRoute) }
            val contactViewModel = koinViewModel<ContactViewModel>(
                viewModelStoreOwner = parentEntry
            )
            // The route's contactId is passed to OneContact as its lookupKey.
            OneContact(
                lookupKey = oneContactRoute.contactId,
                navController = navController,
                contactViewModel = contactViewModel
            )
        }

    }

}

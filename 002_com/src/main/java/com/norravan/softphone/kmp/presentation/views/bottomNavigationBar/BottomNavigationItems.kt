/*
 * Describes each tab of the bottom navigation bar as one enum constant, holding its label text,
 * normal and selected icons and the navigation route it opens. The bar can ask which tab is
 * selected by comparing against these constants. Declaration order fixes each constant's ordinal
 * and its position in the enum's entries.
 */
package com.norravan.softphone.kmp.presentation.views.bottomNavigationBar

import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ContactsGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MainGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MoreGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.SmsGraphRoute

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bottom_nav_bar_call
import torbeto.composeapp.generated.resources.bottom_nav_bar_call_selected
import torbeto.composeapp.generated.resources.bottom_nav_bar_contacts
import torbeto.composeapp.generated.resources.bottom_nav_bar_contacts_selected
import torbeto.composeapp.generated.resources.bottom_nav_bar_more
import torbeto.composeapp.generated.resources.bottom_nav_bar_phone
import torbeto.composeapp.generated.resources.bottom_nav_bar_sms
import torbeto.composeapp.generated.resources.bottom_nav_bar_sms_selected

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * All four properties default to null, so an entry may leave any of them out; code reading them
 * must handle null. The route is typed Any? so it can hold any route object.
 */
enum class BottomNavigationItems(
    val label: StringResource? = null,
    val icon: DrawableResource? = null,
    val selectedIcon: DrawableResource? = null,
    val route: Any? = null
) {
    RECENTS(
        label = Res.string.bottom_nav_bar_phone,
        icon = Res.drawable.bottom_nav_bar_call,
        selectedIcon = Res.drawable.bottom_nav_bar_call_selected,
        route = MainGraphRoute
    ),
    CONTACTS(
        label = Res.string.bottom_nav_bar_contacts,
        icon = Res.drawable.bottom_nav_bar_contacts,
        selectedIcon = Res.drawable.bottom_nav_bar_contacts_selected,
        route = ContactsGraphRoute
    ),
    // Entry without label, icons or route
    CONTACT_CENTRE_CLIENT(),

    SMS(
        label = Res.string.bottom_nav_bar_sms,
        icon = Res.drawable.bottom_nav_bar_sms,
        selectedIcon = Res.drawable.bottom_nav_bar_sms_selected,
        route = SmsGraphRoute
    ),
    /**
     * The icon and selectedIcon are the same drawable, so this tab's icon looks the same whether
     * or not it is selected.
     */
    MORE(
        label = Res.string.bottom_nav_bar_more,
        icon = Res.drawable.bottom_nav_bar_more,
        selectedIcon = Res.drawable.bottom_nav_bar_more,
        route = MoreGraphRoute
    ),


 }

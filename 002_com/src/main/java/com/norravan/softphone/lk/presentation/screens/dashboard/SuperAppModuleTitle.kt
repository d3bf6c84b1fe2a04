/*
 * Maps each SuperAppModule to one string resource and resolves it in the current composition. The
 * when is an expression over the enum, so adding a constant does not compile until it gets a
 * resource here.
 */
package com.norravan.softphone.lk.presentation.screens.dashboard

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.about_screen_softphone_description
import torbeto.composeapp.generated.resources.aicc_context_account_tab_services
import torbeto.composeapp.generated.resources.conference_title
import torbeto.composeapp.generated.resources.desktop_shortcuts_group_rooms
import torbeto.composeapp.generated.resources.more_screen_item_contact_center
import torbeto.composeapp.generated.resources.more_screen_item_showcase
import torbeto.composeapp.generated.resources.sa_ai_agents_title
import torbeto.composeapp.generated.resources.sa_profile_personal_cabinet

/** The name of a launcher module, as the dashboard, the rail and the default-app choice show it. */
@Composable
fun superAppModuleTitle(module: SuperAppModule): String = stringResource(
    when (module) {
        // HOME's title also names the home screen header and its first section.
        SuperAppModule.HOME -> Res.string.sa_profile_personal_cabinet
        SuperAppModule.SOFTPHONE -> Res.string.about_screen_softphone_description
        SuperAppModule.ROOMS -> Res.string.desktop_shortcuts_group_rooms
        SuperAppModule.CONFERENCES -> Res.string.conference_title
        SuperAppModule.CONTACT_CENTER -> Res.string.more_screen_item_contact_center
        SuperAppModule.AI_AGENTS -> Res.string.sa_ai_agents_title
        SuperAppModule.SHOP -> Res.string.more_screen_item_showcase
        // SERVICES titles the home screen card that joins account and service rows.
        SuperAppModule.SERVICES -> Res.string.aicc_context_account_tab_services
    }
)

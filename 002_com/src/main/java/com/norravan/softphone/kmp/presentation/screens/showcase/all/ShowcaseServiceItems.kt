/*
 * Defines the fixed set of showcase services. Each entry pairs a drawable, a title string and a
 * description string resource with a design-system vector icon. The constructor fields hold
 * Compose Multiplatform resource references. The icon getter picks an ImageVector for each entry,
 * so a UI can draw either kind of image.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.all

import androidx.compose.ui.graphics.vector.ImageVector

import com.norravan.superapp.designsystem.icons.LkIcons
import com.norravan.superapp.designsystem.icons.ProfileIcons
import com.norravan.superapp.designsystem.icons.SoftphoneIcons

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_esim
import torbeto.composeapp.generated.resources.ic_outline_smart_toy
import torbeto.composeapp.generated.resources.ic_porting
import torbeto.composeapp.generated.resources.ic_ringing_call
import torbeto.composeapp.generated.resources.ic_sim
import torbeto.composeapp.generated.resources.showcase_all_ai_agent_description
import torbeto.composeapp.generated.resources.showcase_all_ai_agent_title
import torbeto.composeapp.generated.resources.showcase_all_buy_number_description
import torbeto.composeapp.generated.resources.showcase_all_buy_number_title
import torbeto.composeapp.generated.resources.showcase_all_buy_sim_description
import torbeto.composeapp.generated.resources.showcase_all_buy_sim_title
import torbeto.composeapp.generated.resources.showcase_all_connect_esim_description
import torbeto.composeapp.generated.resources.showcase_all_connect_esim_title
import torbeto.composeapp.generated.resources.showcase_all_port_number_description
import torbeto.composeapp.generated.resources.showcase_all_port_number_title

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * Declaration order sets each entry's ordinal and its position in entries, so any list built from
 * entries shows BUY_NUMBER first and AI_AGENT last.
 */
enum class ShowcaseServiceItems(
    val iconResId: DrawableResource,
    val titleResId: StringResource,
    val descriptionResId: StringResource
) {
    BUY_NUMBER(
        iconResId = Res.drawable.ic_ringing_call,
        titleResId = Res.string.showcase_all_buy_number_title,
        descriptionResId = Res.string.showcase_all_buy_number_description
    ),
    BUY_SIM(
        iconResId = Res.drawable.ic_sim,
        titleResId = Res.string.showcase_all_buy_sim_title,
        descriptionResId = Res.string.showcase_all_buy_sim_description
    ),
    CONNECT_ESIM(
        iconResId = Res.drawable.ic_esim,
        titleResId = Res.string.showcase_all_connect_esim_title,
        descriptionResId = Res.string.showcase_all_connect_esim_description
    ),
    PORT_NUMBER(
        iconResId = Res.drawable.ic_porting,
        titleResId = Res.string.showcase_all_port_number_title,
        descriptionResId = Res.string.showcase_all_port_number_description
    ),
    /**
     * The semicolon after the last entry is required because the enum body goes on to declare
     * members.
     */
    AI_AGENT(
        iconResId = Res.drawable.ic_outline_smart_toy,
        titleResId = Res.string.showcase_all_ai_agent_title,
        descriptionResId = Res.string.showcase_all_ai_agent_description
    );

    /**
     * Computed on each read rather than stored. The when has no else branch, so a new entry will
     * not compile until it gets an icon here.
     */
    val icon: ImageVector
        get() = when (this) {
            // iconResId and icon are set separately for each entry. For example, BUY_NUMBER pairs
            // ic_ringing_call with SoftphoneIcons.call, so changing one image does not update the
            // other.
            BUY_NUMBER -> SoftphoneIcons.call
            BUY_SIM -> LkIcons.simCard
            CONNECT_ESIM -> LkIcons.public
            PORT_NUMBER -> SoftphoneIcons.callReceived
            AI_AGENT -> ProfileIcons.contactCenter
        }
}

/*
 * Lists the entries of the AI center's bottom bar, each pairing a navigation route with the title
 * string and icon shown for it.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.overlay

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_outline_smart_toy
import torbeto.composeapp.generated.resources.more_screen_item_ai_agent
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

enum class AiCenterBottomItem(
    val route: String,
    val titleRes: StringResource,
    val iconRes: DrawableResource
) {
    /**
     * This is the only constant, so iterating the entries yields one item, routed to
     * ai_center/ai_agents.
     */
    AI_AGENT(
        route = "ai_center/ai_agents",
        titleRes = Res.string.more_screen_item_ai_agent,
        iconRes = Res.drawable.ic_outline_smart_toy,
    )
}

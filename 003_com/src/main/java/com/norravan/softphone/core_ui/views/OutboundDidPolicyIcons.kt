/*
 * Exposes two drawable resources, geo and carousel, as read-only properties whose getters return
 * the generated resource reference on each access.
 */
package com.norravan.softphone.core_ui.views

import torbeto.core_ui.generated.resources.Res
import torbeto.core_ui.generated.resources.ic_outline_autorenew
import torbeto.core_ui.generated.resources.ic_outline_location_on
import org.jetbrains.compose.resources.DrawableResource

object OutboundDidPolicyIcons {
    val geo: DrawableResource
        get() = Res.drawable.ic_outline_location_on

    val carousel: DrawableResource
        get() = Res.drawable.ic_outline_autorenew
}

/*
 * Holds one composable lambda, run with a FlowRowScope receiver, that builds the activity legend.
 * Four LegendDot calls pair the mark color constants with localized strings. Two LinesLegend calls
 * then each take a band title and a hint. Every string goes through stringResource, so the lambda
 * must run inside composition.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_users_band_presence
import torbeto.composeapp.generated.resources.bo_users_band_status
import torbeto.composeapp.generated.resources.bo_users_legend_mentioned
import torbeto.composeapp.generated.resources.bo_users_legend_overdue
import torbeto.composeapp.generated.resources.bo_users_legend_read
import torbeto.composeapp.generated.resources.bo_users_legend_sent
import torbeto.composeapp.generated.resources.bo_users_offline_hint
import torbeto.composeapp.generated.resources.bo_users_presence_hint
import org.jetbrains.compose.resources.stringResource

@Suppress("ktlint:standard:function-signature")
/**
 * Leyenda: un punto por cada color de marca y las bandas de estado y presencia.
 */
internal object ComposableSingletonsBackofficeUsersActivity {
    /**
     * The lambda is stored as a val in an object, so every caller reuses the same instance. Its
     * FlowRowScope receiver means it can only be invoked as FlowRow content. The order of the
     * calls sets the order in which the entries are emitted.
     */
    internal val lambda: @Composable FlowRowScope.() -> Unit =
        {
            LegendDot(MARK_READ_COLOR, stringResource(Res.string.bo_users_legend_read))
            LegendDot(MARK_SENT_COLOR, stringResource(Res.string.bo_users_legend_sent))
            LegendDot(MARK_MENTION_COLOR, stringResource(Res.string.bo_users_legend_mentioned))
            LegendDot(MARK_OVERDUE_COLOR, stringResource(Res.string.bo_users_legend_overdue))
            LinesLegend(
                stringResource(Res.string.bo_users_band_status),
                stringResource(Res.string.bo_users_offline_hint),
            )
            LinesLegend(
                stringResource(Res.string.bo_users_band_presence),
                stringResource(Res.string.bo_users_presence_hint),
            )
        }
}

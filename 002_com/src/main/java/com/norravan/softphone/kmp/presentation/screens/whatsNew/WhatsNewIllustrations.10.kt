package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.whats_new_preview_callback_title
import org.jetbrains.compose.resources.stringResource

// Sheet-style preview content: a drag handle, the callback title and the
// list of SIP account rows below it.
@Composable
private fun WhatsNewSipSelectorSheetPreviewContent(
    accounts: List<WhatsNewPreviewSipAccountRow>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The clip comes before the background so the fill is cut to the CircleShape. On this
        // wide, short box that gives a pill with rounded ends, drawn at 40% alpha.
        Box(
            modifier = Modifier
                .padding(vertical = Theme.spacers.x3)
                .width(Theme.spacers.x8)
                .height(4.dp)
                .clip(CircleShape)
                .background(
                    Theme.colors.secondaryTextColor.copy(
                        alpha = 0.4f
                    )
                ),

            )
        // The outer column centers the Text itself, while TextAlign.Center centers its lines when
        // the title wraps.
        Text(
            text = stringResource(Res.string.whats_new_preview_callback_title),
            color = Theme.colors.primaryTextColor,
            textAlign = TextAlign.Center,
            style = Theme.typography.medium18,
        )
        // Rows align to Start, overriding the outer column's centering.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Theme.spacers.x4, vertical = Theme.spacers.x3),
            verticalArrangement = Arrangement.spacedBy(Theme.spacers.x2),
            horizontalAlignment = Alignment.Start,
        ) {
            // An empty list draws no rows, but the column's padding still takes up space. spacedBy
            // puts gaps only between rows.
            accounts.forEach { item ->
                WhatsNewPreviewSipAccountItem(item)
            }
        }
    }
}

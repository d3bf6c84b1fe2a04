package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_check_mark
import torbeto.composeapp.generated.resources.whats_new_preview_sip_registered
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Draws one SIP account row of the what's-new preview: selection background,
// status dot, name, number and registration text.
@Composable
private fun WhatsNewPreviewSipAccountItem(
    item: WhatsNewPreviewSipAccountRow
) {
    // A 12% tint of the focus accent marks the selected row.
    val backgroundColor = if (item.isSelected) {
        Theme.colors.focusAccentColor.copy(alpha = 0.12f)
    } else {
        Color.Transparent
    }

    // Clip comes before background so the tint gets rounded corners, and padding comes after it so
    // the tint also covers the padded area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Defaults.secondaryShape))
            .background(backgroundColor)
            .padding(horizontal = Theme.spacers.x4, vertical = Theme.spacers.x3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(Theme.spacers.x2)
                .background(Theme.colors.successAccentColor, CircleShape)
        )
        DefaultSpacer(isVertical = false, size = Theme.spacers.x3)
        Column(modifier = Modifier.weight(1F)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With fill = false the name takes only the width it needs and is the part that
                // ellipsizes when space runs out, while the separator and number keep their full
                // width.
                Text(
                    text = item.name,
                    modifier = Modifier.weight(1F, fill = false),
                    color = Theme.colors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = Theme.typography.medium16
                )
                Text(
                    text = "·",
                    modifier = Modifier.padding(horizontal = Theme.spacers.x1),
                    color = Theme.colors.primaryTextColor,
                    softWrap = false,
                    maxLines = 1,
                    style = Theme.typography.medium16
                )
                // Unweighted, so the number is measured before the weighted name and is cut only
                // if it alone overflows.
                Text(
                    text = item.formattedNumber,
                    color = Theme.colors.primaryTextColor,
                    overflow = TextOverflow.Clip,
                    softWrap = false,
                    maxLines = 1,
                    style = Theme.typography.medium16
                )
            }
            DefaultSpacer(size = Theme.spacers.x1)
            // Every row shows the same fixed registered text, matching the success-coloured dot.
            Text(
                text = stringResource(Res.string.whats_new_preview_sip_registered),
                color = Theme.colors.secondaryTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.regular12
            )
        }
        DefaultSpacer(isVertical = false, size = Theme.spacers.x2)
        if (item.isSelected) {
            Icon(
                painter = painterResource(Res.drawable.ic_check_mark),
                contentDescription = null,
                modifier = Modifier.size(Theme.spacers.x6),
                tint = Theme.colors.focusAccentColor
            )
        } else {
            // An empty box the same size as the check mark keeps the text column equally wide
            // whether or not the row is selected, so rows line up.
            Box(modifier = Modifier.size(Theme.spacers.x6))
        }
    }
}

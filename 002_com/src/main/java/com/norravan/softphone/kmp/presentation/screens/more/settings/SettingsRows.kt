/*
 * Draws a list of settings rows inside one ProfileCard and puts a ProfileRule between each pair of
 * neighbours. Each SettingsRowUi supplies its glyph resource, label, selected flag and click
 * handler. Every size comes from SettingsMetrics, so rows built here match others that use the
 * same metrics. An empty list gives an empty card.
 */
package com.norravan.softphone.kmp.presentation.screens.more.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.vectorResource

/**
 * The Settings rows in one card, in the given order: glyph, label and chevron, each
 * [SettingsMetrics.ROW_HEIGHT] tall; a selected row is highlighted.
 */
@Composable
fun SettingsRows(rows: List<SettingsRowUi>, modifier: Modifier = Modifier) {
    // The caller's modifier goes to the card, not to the rows.
    ProfileCard(modifier) {
        // A rule is drawn only before rows after the first one, so three rows get two rules and a
        // single row gets none.
        rows.forEachIndexed { index, row ->
            if (index > 0) ProfileRule()
            // Modifier order matters here. The highlight comes before clickable, so the ripple
            // draws on top of it. clickable comes before heightIn and padding, so the whole row,
            // padding included, takes taps. heightIn sets only a minimum, so a long label can make
            // the row taller.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (row.selected) {
                            // A selected row gets the chip container colour with 12dp rounded
                            // corners behind its full width.
                            Modifier.background(SuperAppTheme.colors.chipContainer, RoundedCornerShape(12.dp))
                        } else {
                            // An unselected row adds nothing, so it shows the card's own
                            // background.
                            Modifier
                        }
                    )
                    .clickable(onClick = row.onClick)
                    .heightIn(min = SettingsMetrics.ROW_HEIGHT.dp)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(SettingsMetrics.ICON_TO_LABEL.dp),
            ) {
                // The glyph is loaded from the row's vector resource and tinted with the brand
                // colour, whatever colours the resource itself has.
                Icon(
                    vectorResource(row.icon),
                    contentDescription = null,
                    tint = SuperAppTheme.elementBrand,
                    modifier = Modifier.size(SettingsMetrics.ICON.dp),
                )
                // weight(1f) lets the label take the free width, which keeps the chevron at the
                // end edge.
                Text(
                    row.label,
                    style = TypographyTokens.ds16Regular.toTextStyle(),
                    color = SuperAppTheme.colors.basicTextPrimary,
                    modifier = Modifier.weight(1f),
                )
                // The chevron is auto-mirrored, so it points toward the end edge in right-to-left
                // layouts too.
                Icon(
                    Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                    contentDescription = null,
                    tint = SuperAppTheme.elementSub,
                    modifier = Modifier.size(SettingsMetrics.CHEVRON.dp),
                )
            }
        }
    }
}

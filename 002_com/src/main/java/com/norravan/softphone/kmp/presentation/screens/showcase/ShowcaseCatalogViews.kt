/*
 * Builds the pieces of the shop catalog: the screen header, the column count for the catalog grid,
 * and the service card. Both the column count and the card take their sizes from
 * ShowcaseCatalogMetrics, so page insets, gaps, radius and paddings change in one place for layout
 * and drawing alike. The card is a DashboardCard with its own padding and spacing set to zero. Its
 * header row and its description text each place themselves with the metrics.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.norravan.softphone.lk.presentation.components.LkSectionHeader
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.DashboardCard
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.icons.LkIcons
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** A catalog card is never narrower than this, so the column count follows the width. */
private const val CARD_MIN_WIDTH = 280
/**
 * This caps showcaseCatalogColumns, however wide the page is.
 */
private const val MAX_COLUMNS = 3

/** Shop screen header: the title, with a back arrow when [onGoBack] is given. */
@Composable
fun ShowcaseHeader(
    title: String,
    onGoBack: (() -> Unit)?,
) {
    LkSectionHeader(title = title, onBack = onGoBack)
}

/**
 * Columns of the catalog grid for the width it gets: as many cards of at least 280dp as fit
 * between the page insets, one to three. For example 360dp gives 1 and 1000dp gives 3.
 */
internal fun showcaseCatalogColumns(maxWidth: Dp): Int {
    // n cards with n-1 gaps between them need n*280 + (n-1)*G. Adding one gap G to the width
    // between the insets makes the division by (280 + G) count whole cards: n <= (W - 2*inset + G)
    // / (280 + G).
    val usable = maxWidth.value - 2 * ShowcaseCatalogMetrics.PAGE_INSET + ShowcaseCatalogMetrics.CARD_GAP
    // toInt truncates, so a card that only partly fits is dropped. coerceIn lifts any narrower
    // result, even a negative one, to one column and caps wider results at MAX_COLUMNS.
    return (usable / (CARD_MIN_WIDTH + ShowcaseCatalogMetrics.CARD_GAP)).toInt().coerceIn(1, MAX_COLUMNS)
}

/** One service of the shop catalog: icon, title and chevron, then the description. */
@Composable
internal fun ShowcaseServiceCard(
    icon: ImageVector,
    title: String,
    description: String,
    onClick: () -> Unit,
) {
    // The same shape clips before clickable, so the press ripple stays inside the rounded corners
    // the card draws with CARD_RADIUS.
    val shape = RoundedCornerShape(ShowcaseCatalogMetrics.CARD_RADIUS.dp)
    // With spacing and padding at zero, the header row and the description below set every inset
    // themselves.
    DashboardCard(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .clickable(role = Role.Button, onClick = onClick),
        spacing = 0,
        padding = 0,
        cornerRadius = ShowcaseCatalogMetrics.CARD_RADIUS.dp,
        shadow = ShowcaseCatalogMetrics.CARD_SHADOW,
    ) {
        // The header row has a fixed height and no bottom padding, so the description starts right
        // under it. Vertical centring lines up the icon, the title and the chevron.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(ShowcaseCatalogMetrics.HEAD_HEIGHT.dp)
                .padding(
                    start = ShowcaseCatalogMetrics.CARD_PADDING_H.dp,
                    top = ShowcaseCatalogMetrics.CARD_PADDING_TOP.dp,
                    end = ShowcaseCatalogMetrics.CARD_PADDING_H.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The glyph is centred in a box of ICON_BOX size, so the title starts at the same
            // offset whatever ICON_GLYPH is.
            Box(
                modifier = Modifier.size(ShowcaseCatalogMetrics.ICON_BOX.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Both icons have a null contentDescription: the title text names the card, and
                // the whole card carries Role.Button for its click.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(ShowcaseCatalogMetrics.ICON_GLYPH.dp),
                    tint = SuperAppTheme.elementBrand,
                )
            }
            Spacer(Modifier.width(ShowcaseCatalogMetrics.ICON_TITLE_GAP.dp))
            // weight(1f) gives the title all the width that is left, which pushes the chevron to
            // the end of the row and lets a long title wrap before it.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                style = TypographyTokens.ds16Medium.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
            )
            Icon(
                imageVector = LkIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(ShowcaseCatalogMetrics.CHEVRON_BOX.dp),
                tint = SuperAppTheme.colors.textSecondary,
            )
        }
        // Only the line height of the ds14Regular style is overridden, to
        // DESCRIPTION_LINE_HEIGHT_EM in em.
        Text(
            text = description,
            modifier = Modifier.padding(
                start = ShowcaseCatalogMetrics.CARD_PADDING_H.dp,
                end = ShowcaseCatalogMetrics.CARD_PADDING_H.dp,
                bottom = ShowcaseCatalogMetrics.CARD_PADDING_BOTTOM.dp,
            ),
            style = TypographyTokens.ds14Regular.toTextStyle()
                .copy(lineHeight = ShowcaseCatalogMetrics.DESCRIPTION_LINE_HEIGHT_EM.em),
            color = SuperAppTheme.colors.textSecondary,
        )
    }
}

/*
 * Draws two card surfaces from the design-system theme. A dashboard card stacks its content in a
 * column over a shadowed, rounded card surface. A payment method row shows artwork and a name, and
 * its frame thickens and turns to the brand colour while selected. Both read SuperAppTheme, so
 * they take their colours from the nearest theme in composition.
 */
package com.norravan.superapp.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.foundation.Image
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** Shadow under a dashboard card: Soft is a light 4dp blur, Elevation a stronger 8dp one. */
enum class DashboardCardShadow(val elevation: Dp) {
    /**
     * The elevation goes straight to Modifier.shadow, so the default Soft card casts a 4dp shadow.
     */
    Soft(4.dp),
    Elevation(8.dp),
}

/** Dashboard card: card surface, rounded corners, a shadow; [spacing] and [padding] in dp. */
@Composable
fun DashboardCard(
    modifier: Modifier = Modifier,
    spacing: Int = 12,
    padding: Int = 16,
    cornerRadius: Dp = 16.dp,
    shadow: DashboardCardShadow = DashboardCardShadow.Soft,
    content: @Composable ColumnScope.() -> Unit,
) {
    // One shape is shared by the shadow and the background, so the shadow outline follows the same
    // rounded corners as the fill.
    val shape = RoundedCornerShape(cornerRadius)
    // Modifier order counts: shadow, then background, then padding. The padding insets only the
    // content, not the surface or its shadow. With the default spacing of 12, children are 12dp
    // apart.
    Column(
        modifier = modifier
            .shadow(shadow.elevation, shape, ambientColor = SuperAppTheme.colors.cardShadow, spotColor = SuperAppTheme.colors.cardShadow)
            .background(SuperAppTheme.cardSurface, shape)
            .padding(padding.dp),
        verticalArrangement = Arrangement.spacedBy(spacing.dp),
        content = content,
    )
}

/** Sizes of the payment method artwork, in dp (the SVG is rendered at this size). */
object PaymentMethodCellDefaults {
    /**
     * These are Floats so the artwork box can turn them into Dp with .dp.
     */
    const val artworkWidth: Float = 48f
    const val artworkHeight: Float = 32f
}

/** A payment method: artwork, name, and a brand frame while [selected]. */
@Composable
fun PaymentMethodCell(
    displayName: String,
    painter: Painter?,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(12.dp)
    // Clip precedes clickable, so the press feedback stays inside the rounded shape. A selected
    // cell gets a 2dp brand border; otherwise it gets a 1dp default kit border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .border(if (selected) 2.dp else 1.dp, if (selected) SuperAppTheme.elementBrand else SuperAppTheme.kitBorderDefault, shape)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The box keeps its 48 by 32 dp size even when painter is null, so names stay aligned
        // across rows with and without artwork.
        Box(Modifier.size(PaymentMethodCellDefaults.artworkWidth.dp, PaymentMethodCellDefaults.artworkHeight.dp)) {
            // The artwork gets no description; the name beside it is the text that is read out.
            if (painter != null) Image(painter, contentDescription = null)
        }
        Text(displayName, style = TypographyTokens.ds16Regular.toTextStyle(), color = SuperAppTheme.colors.textPrimary)
    }
}

/*
 * Draws a desktop side navigation column. SuperAppDesktopRail lays out the toggle, the primary and
 * secondary entries and a right-hand rule, and it passes each entry to RailItem with a selected
 * flag worked out from selectedId. RailItem reports clicks back through onSelect with the entry's
 * id. The rail keeps no state of its own, so the caller has to update selectedId and expanded for
 * the view to change.
 */
package com.norravan.superapp.designsystem.adaptive

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.floatingBottomNavContainer
import com.norravan.superapp.designsystem.floatingBottomNavSelectedContainer
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** One rail entry; [badge] above zero shows a count on the glyph. */
data class RailDestination(
    val id: String,
    val label: String,
    val icon: ImageVector,
    val selectedIcon: ImageVector = icon,
    val badge: Int = 0,
)

/**
 * Desktop navigation rail: [primary] from the top, [secondary] pinned to the bottom, a rule on the
 * right. Expanded it is 240dp with labels, collapsed 80dp with glyphs only. The selected entry
 * takes the floating nav bar's selected colours.
 */
@Composable
fun SuperAppDesktopRail(
    primary: List<RailDestination>,
    secondary: List<RailDestination>,
    selectedId: String,
    onSelect: (String) -> Unit,
    expanded: Boolean,
    modifier: Modifier = Modifier,
    expandLabel: String? = null,
    onToggleExpanded: (() -> Unit)? = null,
) {
    /**
     * The container colour fills the whole row, the rule box included.
     */
    Row(modifier.fillMaxHeight().background(SuperAppTheme.floatingBottomNavContainer)) {
        // spacedBy(4dp) puts 4dp between every child, including the toggle and the weighted
        // spacer.
        Column(
            modifier = Modifier.width(if (expanded) 240.dp else 80.dp).fillMaxHeight().padding(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The toggle appears only when a callback is given; an expandLabel on its own shows
            // nothing.
            if (onToggleExpanded != null) {
                IconButton(onClick = onToggleExpanded, modifier = Modifier.padding(horizontal = 16.dp)) {
                    // The arrow points left while expanded and right while collapsed; the
                    // AutoMirrored icons flip in right-to-left layouts.
                    Icon(
                        imageVector = if (expanded) Icons.AutoMirrored.Rounded.KeyboardArrowLeft else Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                        contentDescription = expandLabel,
                        tint = SuperAppTheme.elementSub,
                    )
                }
            }
            // Selection is matched by id. If primary and secondary share an id, both entries are
            // highlighted; if nothing matches, none is.
            primary.forEach { RailItem(it, it.id == selectedId, expanded, onSelect) }
            // The weighted spacer takes the height left over, which pushes the secondary entries
            // to the bottom; when no height is left, it shrinks to zero.
            Spacer(Modifier.weight(1f))
            secondary.forEach { RailItem(it, it.id == selectedId, expanded, onSelect) }
        }
        // The rule sits outside the Column's width, so the rail is 241dp wide expanded and 81dp
        // collapsed.
        Box(Modifier.width(1.dp).fillMaxHeight().background(SuperAppTheme.rowDivider))
    }
}

/**
 * Draws one 48dp entry; the caller decides whether it is selected and expanded.
 */
@Composable
private fun RailItem(
    destination: RailDestination,
    selected: Boolean,
    expanded: Boolean,
    onSelect: (String) -> Unit,
) {
    // Glyph and label share one tint: the brand colour when selected, the secondary element colour
    // otherwise.
    val tint = if (selected) SuperAppTheme.elementBrand else SuperAppTheme.elementSub
    // The outer 12dp padding insets the pill from the rail edges. clip comes before background and
    // clickable, so both the fill and the click ripple follow the 12dp corners, and the inner
    // padding keeps the content inside the clickable area.
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) SuperAppTheme.floatingBottomNavSelectedContainer else Color.Transparent)
            .clickable { onSelect(destination.id) }
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = if (expanded) Arrangement.spacedBy(12.dp) else Arrangement.Center,
    ) {
        // A count shows only above zero, so zero or negative badges draw nothing.
        BadgedBox(badge = { if (destination.badge > 0) Badge { Text(destination.badge.toString()) } }) {
            // When collapsed, the label becomes the glyph's description because no text is shown;
            // when expanded, the visible label is read instead.
            Icon(
                imageVector = if (selected) destination.selectedIcon else destination.icon,
                contentDescription = if (expanded) null else destination.label,
                tint = tint,
                modifier = Modifier.size(24.dp),
            )
        }
        if (expanded) {
            // The label takes one line and ends with an ellipsis when it is too long for the 240dp
            // rail.
            Text(
                text = destination.label,
                color = tint,
                style = TypographyTokens.ds14Medium.toTextStyle(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

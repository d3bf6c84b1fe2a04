/*
 * Builds stateless capsule, badge, row and selector pieces from SuperAppTheme colours and
 * TypographyTokens styles. None of them keeps local state. Selection, expansion and checked flags
 * come in as parameters, and taps go straight out through the callbacks, so the caller must pass
 * the new value back before anything changes on screen. Capsule fills are set before padding, so
 * the fill covers the padding. Every clickable row puts clickable before padding, so the whole
 * padded area reacts to a tap.
 */
package com.norravan.superapp.designsystem.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TextStyleToken
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** Segmented tabs: one capsule per label, the selected one filled with the card surface. */
@Composable
fun LkSegmentedTabs(
    labels: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 2dp padding inside the track leaves a thin ring of chipContainer around the selected
    // capsule.
    Row(
        modifier = modifier
            .background(SuperAppTheme.colors.chipContainer, CircleShape)
            .padding(2.dp),
    ) {
        // Tabs are matched to selectedIndex by position, so an index outside 0 until labels.size
        // highlights none, and an empty list leaves just the padded track. Each Box takes
        // weight(1f), so all tabs share the width equally: three labels in a 300dp row get about
        // 98.7dp each after the 2dp padding on both sides.
        labels.forEachIndexed { index, label ->
            val selected = index == selectedIndex
            // clip comes before background and clickable, so both the fill and the press ripple
            // are cut to the capsule shape.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(CircleShape)
                    .background(if (selected) SuperAppTheme.cardSurface else Color.Transparent)
                    .clickable { onSelect(index) }
                    .padding(vertical = 8.dp, horizontal = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                // maxLines = 1 with the default overflow, so a long label is cut off at the tab
                // edge instead of wrapping.
                Text(
                    label,
                    style = TypographyTokens.ds14Medium.toTextStyle(),
                    color = if (selected) SuperAppTheme.colors.textPrimary else SuperAppTheme.elementSub,
                    maxLines = 1,
                )
            }
        }
    }
}

/** Small label capsule, e.g. a participant's name. */
@Composable
fun LkChip(text: String, modifier: Modifier = Modifier) {
    // background comes before padding, so the capsule fill covers the 10dp by 4dp inset; with
    // maxLines = 1 and Ellipsis a long name ends in an ellipsis inside the capsule.
    Text(
        text,
        style = TypographyTokens.ds12Medium.toTextStyle(),
        color = SuperAppTheme.colors.chipContent,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier
            .background(SuperAppTheme.colors.chipContainer, CircleShape)
            .padding(horizontal = 10.dp, vertical = 4.dp),
    )
}

/** Tone of a [KitBadge]; Info is the brand's soft fill. */
enum class KitBadgeTone {
    Info,
}

/** Small badge with an optional leading glyph. */
@Composable
fun KitBadge(text: String, tone: KitBadgeTone = KitBadgeTone.Info, leadingIcon: ImageVector? = null) {
    // Fill, padding and 4dp spacing keep the glyph and the text together in one capsule sized by
    // its content.
    Row(
        modifier = Modifier
            .background(SuperAppTheme.brandSoft, CircleShape)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // With no glyph the Row holds only the Text, so spacedBy adds no gap before it.
        if (leadingIcon != null) {
            Icon(leadingIcon, contentDescription = null, tint = SuperAppTheme.elementBrand, modifier = Modifier.size(14.dp))
        }
        Text(text, style = TypographyTokens.ds12Medium.toTextStyle(), color = SuperAppTheme.elementBrand)
    }
}

/** Plain text in a kit style, in the text colour unless the style carries one. */
@Composable
fun KitText(text: String, style: TextStyle, modifier: Modifier = Modifier) {
    // A style that already names a colour keeps it, and only Color.Unspecified falls back to
    // textPrimary; for example, a token style with no colour renders in textPrimary.
    Text(text, modifier = modifier, style = style, color = if (style.color == Color.Unspecified) SuperAppTheme.colors.textPrimary else style.color)
}

/**
 * Expandable list row: glyph, primary and secondary lines, a trailing slot and a chevron that
 * turns while [expanded] shows [expandedContent] under the row.
 */
@Composable
fun KitListRow(
    primary: String,
    secondary: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector? = null,
    trailing: (@Composable () -> Unit)? = null,
    expanded: Boolean = false,
    expandedContent: (@Composable () -> Unit)? = null,
) {
    // The caller owns expanded: onClick only reports the tap, so the caller must flip expanded for
    // the row to open or close.
    Column(modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (leadingIcon != null) {
                Icon(leadingIcon, contentDescription = null, tint = SuperAppTheme.elementBrand, modifier = Modifier.size(24.dp))
            }
            // weight(1f) gives the title block all the width left after the glyph, trailing slot
            // and chevron, so those keep their natural size.
            TitleBlock(primary, secondary, Modifier.weight(1f))
            trailing?.invoke()
            // The chevron appears only when there is something to expand; it points down when
            // closed and is rotated 180 degrees while expanded.
            if (expandedContent != null) {
                Icon(
                    Icons.Rounded.KeyboardArrowDown,
                    contentDescription = null,
                    tint = SuperAppTheme.elementSub,
                    modifier = Modifier.size(24.dp).rotate(if (expanded) 180f else 0f),
                )
            }
        }
        // Setting expanded without expandedContent draws nothing extra. Only the content sits
        // inside AnimatedVisibility, so it animates in and out while the row above stays in place.
        if (expandedContent != null) {
            AnimatedVisibility(expanded) {
                Box(Modifier.padding(horizontal = 16.dp)) { expandedContent() }
            }
        }
        // The divider comes after the expanded content, so an open row's content stays above the
        // line that separates it from the next row.
        HorizontalDivider(thickness = 1.dp, color = SuperAppTheme.rowDivider)
    }
}

/** Box that looks like a field and opens a picker: the chosen [text], else the [placeholder] (if any). */
@Composable
fun KitSelectorBox(
    text: String?,
    onClick: () -> Unit,
    placeholder: String?,
    modifier: Modifier = Modifier,
    leadingContent: (@Composable () -> Unit)? = null,
) {
    // clip before clickable keeps the ripple inside the 12dp corners, and the border uses the same
    // shape so frame and ripple line up. heightIn keeps the box at least 48dp tall even for short
    // text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, SuperAppTheme.kitBorderDefault, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        leadingContent?.invoke()
        // An empty text counts as unset: text = "" with placeholder "Choose" shows Choose in the
        // placeholder colour, and with no placeholder the line is blank. Any non-empty text shows
        // in textPrimary.
        Text(
            text?.takeIf { it.isNotEmpty() } ?: placeholder.orEmpty(),
            style = TypographyTokens.ds16Regular.toTextStyle(),
            color = if (text.isNullOrEmpty()) SuperAppTheme.colors.textFieldPlaceholder else SuperAppTheme.colors.textPrimary,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The chevron is always shown and has no click handler of its own; a tap anywhere in the
        // box goes to onClick.
        Icon(Icons.Rounded.KeyboardArrowDown, contentDescription = null, tint = SuperAppTheme.elementSub)
    }
}

/**
 * Toggle row of the personal cabinet. The row is clickable only with an [onClick]; the switch
 * mirrors [checked] and dims when not [enabled].
 */
@Composable
fun LkToggleRow(
    title: String,
    checked: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    enabled: Boolean = true,
    showDivider: Boolean = true,
    textStyle: TextStyleToken = TypographyTokens.ds16Regular,
) {
    // The clickable is added only when onClick is given, so a null onClick leaves a row that
    // ignores taps.
    Column(modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Column(Modifier.weight(1f)) {
                Text(title, style = textStyle.toTextStyle(), color = SuperAppTheme.colors.textPrimary)
                if (subtitle != null) {
                    Text(subtitle, style = TypographyTokens.ds12Regular.toTextStyle(), color = SuperAppTheme.elementSub)
                }
            }
            // checked is passed straight through with null as the second argument, so the row
            // holds no toggle state of its own; the caller updates checked, typically from
            // onClick.
            KitSwitch(checked, null, enabled)
        }
        // With showDivider = false the row ends flush, which lets the last row of a group skip its
        // bottom line.
        if (showDivider) HorizontalDivider(thickness = 1.dp, color = SuperAppTheme.rowDivider)
    }
}

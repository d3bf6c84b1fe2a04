/*
 * Building blocks for profile and settings lists: a card container, three kinds of dividers,
 * clickable row types, bottom-sheet rows and controls coloured from the kit palette. Most row
 * types share the internal `TitleBlock` for title typography, and the navigation rows share
 * `Chevron` for the trailing arrow, so rows built here look alike. Every colour comes from
 * `SuperAppTheme`. The checkbox and radio can also work as pure indicators, leaving the click to
 * the row around them.
 */
package com.norravan.superapp.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** Where a profile rule sits: inside a card (inset by the card padding) or in a plain list. */
enum class ProfileRowDivider(val inset: Dp) {
    /**
     * The 16dp card inset equals the horizontal padding the rows use, so a card rule starts and
     * ends in line with the row content. List rules run edge to edge.
     */
    Card(16.dp),
    List(0.dp),
}

/** Rounded card of the profile and settings pages; its rows lay out in a column. */
@Composable
fun ProfileCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The background is applied before the 4dp vertical padding, so the rounded fill covers that
    // padding too, and the first and last rows sit 4dp inside the card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(SuperAppTheme.cardSurface, RoundedCornerShape(16.dp))
            .padding(vertical = 4.dp),
        content = content,
    )
}

/** Hairline between profile rows, inset as [divider] says. */
@Composable
fun ProfileRule(divider: ProfileRowDivider = ProfileRowDivider.Card) {
    // The inset is horizontal padding around the divider, so a Card rule is 32dp shorter than the
    // row it follows.
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = divider.inset),
        thickness = 1.dp,
        color = SuperAppTheme.rowDivider,
    )
}

/** Hairline of the settings sheets; the caller places it (e.g. at a row's top or bottom). */
@Composable
fun SettingsRule(modifier: Modifier = Modifier) {
    // Same 1dp hairline as `ProfileRule` and in the same row-divider colour, but with no inset;
    // spacing comes only from the caller's modifier.
    HorizontalDivider(modifier = modifier, thickness = 1.dp, color = SuperAppTheme.rowDivider)
}

/** Full-width hairline of the kit. */
@Composable
fun KitRule(modifier: Modifier = Modifier) {
    // Differs from `SettingsRule` only in colour: it uses the kit border colour, matching the
    // unselected checkbox and radio outlines.
    HorizontalDivider(modifier = modifier, thickness = 1.dp, color = SuperAppTheme.kitBorderDefault)
}

/** A titled switch row; [supporting] is the grey line under the title. */
@Composable
fun ProfileSwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    supporting: String? = null,
) {
    // A tap anywhere on the row sends the flipped value. The switch also gets `onCheckedChange`
    // directly, so a tap on the switch itself reports the new value without going through the row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onCheckedChange(!checked) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The weighted title block takes the free width, which pins the switch to the end however
        // short the title is.
        TitleBlock(title, supporting, Modifier.weight(1f))
        KitSwitch(checked, onCheckedChange)
    }
}

/** A profile navigation row: glyph, title, optional description, chevron. */
@Composable
fun ProfileListRow(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    description: String? = null,
    showChevron: Boolean = true,
) {
    // The click is added before the padding, so the ripple and the touch area cover the 16dp and
    // 12dp padding as well.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The glyph is decorative and has no description; the title text names the row.
        Icon(icon, contentDescription = null, tint = SuperAppTheme.elementBrand, modifier = Modifier.size(24.dp))
        TitleBlock(title, description, Modifier.weight(1f))
        // The chevron can be hidden for rows that act in place instead of opening another screen.
        if (showChevron) Chevron()
    }
}

/**
 * Generic list cell: optional glyph, title with a subtitle under it, a value on the right and a
 * chevron when it is clickable; [separator] draws a rule under the cell.
 */
@Composable
fun ListCell(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    value: String? = null,
    icon: ImageVector? = null,
    onClick: (() -> Unit)? = null,
    separator: Boolean = false,
) {
    // The outer column holds the clickable row and, below it, the optional rule. The rule
    // therefore sits outside the row's padding and click area.
    Column(modifier.fillMaxWidth()) {
        // The row is at least 56dp tall but grows when a subtitle wraps. The click is added only
        // for clickable cells and comes before the padding, so the ripple fills the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (icon != null) {
                Icon(icon, contentDescription = null, tint = SuperAppTheme.elementBrand, modifier = Modifier.size(24.dp))
            }
            TitleBlock(title, subtitle, Modifier.weight(1f))
            // The value is drawn after the weighted title block, so it always sits at the end,
            // just before the chevron if there is one.
            if (value != null) {
                Text(value, style = TypographyTokens.ds14Regular.toTextStyle(), color = SuperAppTheme.elementSub)
            }
            // The chevron depends on the click handler alone, so non-clickable cells never show
            // one.
            if (onClick != null) Chevron()
        }
        // The separator always uses the card inset, whether or not the cell is inside a card.
        if (separator) ProfileRule(ProfileRowDivider.Card)
    }
}

/** Title of a bottom sheet. */
@Composable
fun KitSheetHeader(title: String, topPadding: Dp = 8.dp) {
    // The 20dp side padding matches `KitSheetRow`, so the header lines up with the choice titles
    // below it.
    Text(
        title,
        style = TypographyTokens.ds18Medium.toTextStyle(),
        color = SuperAppTheme.colors.textPrimary,
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = topPadding, bottom = 12.dp),
    )
}

/** A choice row of a sheet: title and a check on the selected one; rules above the first and below each. */
@Composable
fun KitSheetRow(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
    first: Boolean = false,
) {
    // A rule goes above only the first row and below every row, so neighbours share a single rule.
    // Three rows give four rules: one on top and one under each.
    Column(Modifier.fillMaxWidth()) {
        if (first) KitRule()
        // Unlike `ListCell`, the row is a fixed 56dp, so a title too long for one line has no
        // extra room to wrap into.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clickable(onClick = onClick)
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                title,
                style = TypographyTokens.ds16Regular.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
                modifier = Modifier.weight(1f),
            )
            // The check is the only selection marker and has no description.
            if (selected) {
                Icon(Icons.Rounded.Check, contentDescription = null, tint = SuperAppTheme.elementBrand)
            }
        }
        KitRule()
    }
}

/** Kit checkbox; a null [onCheckedChange] makes it a pure indicator (the row handles the click). */
@Composable
fun KitCheckbox(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?) {
    // With a null handler, the Material Checkbox is not clickable itself, so taps fall through to
    // the surrounding row.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = CheckboxDefaults.colors(
            checkedColor = SuperAppTheme.elementBrand,
            uncheckedColor = SuperAppTheme.kitBorderDefault,
        ),
    )
}

/** Kit radio indicator; the row around it handles the click. */
@Composable
fun KitRadio(selected: Boolean) {
    // The null onClick makes the radio a pure indicator, so the row must handle selection.
    RadioButton(
        selected = selected,
        onClick = null,
        colors = RadioButtonDefaults.colors(
            selectedColor = SuperAppTheme.elementBrand,
            unselectedColor = SuperAppTheme.kitBorderDefault,
        ),
    )
}

/** A labelled switch row of the personal cabinet. */
@Composable
fun LkSwitchRow(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Unlike `ProfileSwitchRow`, this row has no click of its own, so only a tap on the switch
    // changes the value.
    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            style = TypographyTokens.ds16Regular.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
            modifier = Modifier.weight(1f),
        )
        KitSwitch(checked, onCheckedChange)
    }
}

/**
 * Switch in kit colours: the brand track when on, a neutral track and border when off. A null
 * handler makes it a pure indicator, and `enabled` = false makes it inactive.
 */
@Composable
internal fun KitSwitch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, enabled: Boolean = true) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedTrackColor = SuperAppTheme.elementBrand,
            uncheckedTrackColor = SuperAppTheme.colors.trackNeutral,
            uncheckedBorderColor = SuperAppTheme.colors.trackNeutral,
        ),
    )
}

@Composable
internal fun TitleBlock(title: String, supporting: String?, modifier: Modifier = Modifier) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(title, style = TypographyTokens.ds16Regular.toTextStyle(), color = SuperAppTheme.colors.textPrimary)
        if (supporting != null) {
            Text(supporting, style = TypographyTokens.ds14Regular.toTextStyle(), color = SuperAppTheme.elementSub)
        }
    }
}

/**
 * The 24dp box matches the size of the leading glyphs, keeping rows symmetric. The auto-mirrored
 * arrow flips to point left in right-to-left layouts.
 */
@Composable
internal fun Chevron() {
    Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
        Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = null, tint = SuperAppTheme.elementSub)
    }
}

/*
 * Renders the display-scale settings card from one DisplayScale value and holds no state of its
 * own. User choices go back up through three callbacks. DisplayScaleCard stacks four sections
 * separated by card dividers: a header with a reset button, the zoom row, the text-size tabs and a
 * sample text box. ScaleLabel supplies the title and caption for both setting rows, while
 * ZoomStepper and StepperGlyph build the bordered minus/percent/plus control. Each callback
 * carries a target percent rather than changing anything here, so the screen only updates once the
 * caller passes back a new DisplayScale.
 */
package com.norravan.softphone.kmp.presentation.screens.personalization

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.app.DisplayScale
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.LkSegmentedTabs
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.display_scale_percent
import torbeto.composeapp.generated.resources.display_scale_preview
import torbeto.composeapp.generated.resources.display_scale_reset
import torbeto.composeapp.generated.resources.display_scale_section_title
import torbeto.composeapp.generated.resources.display_scale_text_caption
import torbeto.composeapp.generated.resources.display_scale_text_title
import torbeto.composeapp.generated.resources.display_scale_zoom_caption
import torbeto.composeapp.generated.resources.display_scale_zoom_in
import torbeto.composeapp.generated.resources.display_scale_zoom_out
import torbeto.composeapp.generated.resources.display_scale_zoom_title

import org.jetbrains.compose.resources.stringResource

// Height of the zoom stepper.
private const val STEPPER_HEIGHT_DP = 32

// Stepper corner radius.
private const val STEPPER_RADIUS_DP = 16

// Minimum width reserved for the percentage value.
private const val STEPPER_VALUE_MIN_WIDTH_DP = 56

// Minimum tappable width of each stepper glyph.
private const val STEPPER_GLYPH_WIDTH_DP = 36

// Hairline stroke around the stepper.
private const val BORDER_DP = 1

// Stepper glyphs.
private const val MINUS_GLYPH = "\u2212"

private const val PLUS_GLYPH = "+"

/**
 * Display-scale settings: a [ProfileCard] with a zoom stepper, a text-size
 * [LkSegmentedTabs], a text preview and a [TextButton] reset.
 */
@Composable
internal fun DisplayScaleCard(
    scale: DisplayScale,
    onZoomChange: (Int) -> Unit,
    onTextSizeChange: (Int) -> Unit,
    onReset: () -> Unit,
) {
    // Theme colors are read once here and shared by every section of the card.
    val colors = SuperAppTheme.colors

    ProfileCard {
        // The header row keeps at least 48dp of height, and the title's weight(1f) takes all
        // leftover width so the reset button sits at the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(Res.string.display_scale_section_title),
                style = TypographyTokens.Ds16Medium.toTextStyle(),
                color = colors.basicTextPrimary,
                modifier = Modifier.weight(1f),
            )
            // Reset is enabled only while scale.isDefault is false, so it greys out once the scale
            // already matches the default. onReset is passed through unchanged.
            TextButton(
                text = stringResource(Res.string.display_scale_reset),
                onClick = onReset,
                enabled = !scale.isDefault,
            )
        }
        ProfileRule(ProfileRowDivider.Card)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the label whatever width the stepper leaves after taking its
            // natural size, so a long caption wraps instead of squeezing the stepper.
            ScaleLabel(
                title = stringResource(Res.string.display_scale_zoom_title),
                caption = stringResource(Res.string.display_scale_zoom_caption),
                modifier = Modifier.weight(1f),
            )
            // Each side gets a lambda only when DisplayScale allows that step; otherwise it gets
            // null, which ZoomStepper turns into a greyed, non-clickable glyph. The lambda reports
            // the zoomPercent of the scale returned by zoomOut() or zoomIn(), so the caller
            // receives the next value rather than a direction.
            ZoomStepper(
                percent = scale.zoomPercent,
                onZoomOut = if (scale.canZoomOut) {
                    { onZoomChange(scale.zoomOut().zoomPercent) }
                } else {
                    null
                },
                onZoomIn = if (scale.canZoomIn) {
                    { onZoomChange(scale.zoomIn().zoomPercent) }
                } else {
                    null
                },
            )
        }
        ProfileRule(ProfileRowDivider.Card)

        // Unlike the zoom row, the text-size section puts the label above the tabs, with 8dp
        // between them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            ScaleLabel(
                title = stringResource(Res.string.display_scale_text_title),
                caption = stringResource(Res.string.display_scale_text_caption),
            )
            // Labels and indices both come from TEXT_STEPS in the same order, so a tab index maps
            // straight back to its percent in onSelect.
            val options = DisplayScale.TEXT_STEPS.map { stringResource(Res.string.display_scale_percent, it) }
            // selectedIndex is the position of the current textPercent in TEXT_STEPS, and tapping
            // tab i sends TEXT_STEPS[i]. For example, with steps [90, 100, 110], tapping index 2
            // reports 110 and marks index 2 once the new scale comes back.
            LkSegmentedTabs(
                labels = options,
                selectedIndex = DisplayScale.TEXT_STEPS.indexOf(scale.textPercent),
                onSelect = { onTextSizeChange(DisplayScale.TEXT_STEPS[it]) },
            )
        }
        ProfileRule(ProfileRowDivider.Card)

        // Sample text rendered at the chosen size.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(colors.basicBackgroundSecondary)
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            // In the box modifiers, the outer padding spaces the box from the divider above. Clip
            // comes before background so the fill takes the rounded 12dp shape, and the inner
            // padding keeps this text off the box edges.
            Text(
                text = stringResource(Res.string.display_scale_preview),
                style = TypographyTokens.Ds16Regular.toTextStyle(),
                color = colors.basicTextPrimary,
            )
        }
    }
}

/** One row label: a title over a muted caption. */
@Composable
private fun ScaleLabel(
    title: String,
    caption: String,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    // The caller's modifier goes on this Column, which is how the zoom row's weight(1f) reaches
    // the label. The title uses the primary text color and the caption the secondary one.
    Column(modifier = modifier) {
        Text(
            text = title,
            style = TypographyTokens.Ds16Regular.toTextStyle(),
            color = colors.basicTextPrimary,
        )
        Text(
            text = caption,
            style = TypographyTokens.Ds12Regular.toTextStyle(),
            color = colors.basicTextSecondary,
        )
    }
}

/**
 * `[ − | 100% | + ]` — one primary border shared by all segments, the label
 * flanked by glyphs; a glyph is disabled when its callback is null.
 */
@Composable
private fun ZoomStepper(
    percent: Int,
    onZoomOut: (() -> Unit)?,
    onZoomIn: (() -> Unit)?,
) {
    val colors = SuperAppTheme.colors
    // One shape is used for both clip and border, so the outline and the clipped content,
    // including the glyphs' click ripples, follow the same 16dp corners.
    val shape = RoundedCornerShape(STEPPER_RADIUS_DP.dp)
    // The Row is fixed at 32dp high. The glyphs fill that height, so each tap target spans the
    // full stepper height and is at least 36dp wide.
    Row(
        modifier = Modifier
            .height(STEPPER_HEIGHT_DP.dp)
            .clip(shape)
            .border(BORDER_DP.dp, colors.buttonPrimaryContainer, shape),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Here the disabled state only sets the color; StepperGlyph leaves out the click handler
        // itself when onZoomOut is null.
        StepperGlyph(
            glyph = MINUS_GLYPH,
            description = stringResource(Res.string.display_scale_zoom_out),
            color = if (onZoomOut != null) colors.buttonPrimaryContainer else colors.buttonPrimaryDisabledContainer,
            onClick = onZoomOut,
        )
        // The percent label keeps at least 56dp of width, so the stepper does not resize when the
        // value changes length, such as between two- and three-digit percents, as long as the text
        // fits. maxLines = 1 stops it wrapping inside the fixed 32dp height.
        Text(
            text = stringResource(Res.string.display_scale_percent, percent),
            style = TypographyTokens.Ds14Semibold.toTextStyle(),
            color = colors.buttonPrimaryContainer,
            textAlign = TextAlign.Center,
            maxLines = 1,
            modifier = Modifier.widthIn(min = STEPPER_VALUE_MIN_WIDTH_DP.dp),
        )
        // This mirrors the minus glyph, with its color and clickability both gated on onZoomIn.
        StepperGlyph(
            glyph = PLUS_GLYPH,
            description = stringResource(Res.string.display_scale_zoom_in),
            color = if (onZoomIn != null) colors.buttonPrimaryContainer else colors.buttonPrimaryDisabledContainer,
            onClick = onZoomIn,
        )
    }
}

/** One −/+ glyph; clickable only when [onClick] is set. */
@Composable
private fun StepperGlyph(
    glyph: String,
    description: String,
    color: Color,
    onClick: (() -> Unit)?,
) {
    // contentDescription is applied after the conditional, so the glyph carries its description
    // whether or not it is clickable.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .widthIn(min = STEPPER_GLYPH_WIDTH_DP.dp)
            .then(
                if (onClick == null) {
                    // With no callback, no click modifier is added and taps on the glyph do
                    // nothing.
                    Modifier
                } else {
                    // role and onClickLabel expose the glyph to accessibility services as a
                    // button, using the same description string as its content description.
                    Modifier.clickable(
                        role = Role.Button,
                        onClickLabel = description,
                        onClick = onClick,
                    )
                },
            )
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        // The glyph draws in the color chosen by ZoomStepper, which is the only visual difference
        // between an enabled and a disabled step.
        Text(
            text = glyph,
            style = TypographyTokens.Ds16Medium.toTextStyle(),
            color = color,
            textAlign = TextAlign.Center,
        )
    }
}

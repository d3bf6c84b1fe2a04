/*
 * Draws a static phone mockup for a what's-new screen, showing a picture-in-picture call window
 * above a row of launcher icons. WhatsNewPictureInPicturePreview reads the contact name and passes
 * Alignment.Center to WhatsNewIllustrationFrame, which holds the phone body with its outline and
 * bezel. The phone screen draws a status time, the call window and the launcher row. The call
 * window is laid out at a fixed 192dp-wide, 16:9 design size and then shrunk by a custom layout to
 * fit the screen width. isDarkTheme only chooses the avatar drawable; all other colours come from
 * Theme.
 */
package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_microphone_on
import torbeto.composeapp.generated.resources.person_contact
import torbeto.composeapp.generated.resources.person_contact_dark
import torbeto.composeapp.generated.resources.whats_new_preview_contact_name
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import kotlin.math.roundToInt

/**
 * Unscaled design width of the call window; its height comes from the 16:9 ratio, so 192dp gives
 * 108dp.
 */
private val WhatsNewPictureInPictureWindowWidth = 192.dp

private val WhatsNewPictureInPictureAvatarSize = 48.dp

private val WhatsNewPictureInPictureStatusIconSize = 16.dp

/**
 * With a 6dp bezel on every side, the 152 x 232 dp body leaves a 140 x 220 dp screen area.
 */
private val WhatsNewPhoneWidth = 152.dp

private val WhatsNewPhoneHeight = 232.dp

private val WhatsNewPhoneOuterCorner = 28.dp

/**
 * Equals the 28dp outer corner minus the 6dp bezel, so the screen's curve follows the body's
 * curve.
 */
private val WhatsNewPhoneScreenCorner = 22.dp

private val WhatsNewPhoneBezel = 6.dp

private val WhatsNewPhoneOutlineWidth = 1.dp

/**
 * Fixed display text, not the current time.
 */
private const val WHATS_NEW_PHONE_STATUS_TIME = "9:41"

/**
 * Fixed call duration text, never updated.
 */
private const val WHATS_NEW_PICTURE_IN_PICTURE_DURATION = "02:14"

private const val WHATS_NEW_PICTURE_IN_PICTURE_ASPECT_RATIO = 16f / 9f

@Composable
fun WhatsNewPictureInPicturePreview(isDarkTheme: Boolean) {
    // Read once here and passed down, so the inner composables take plain strings.
    val contactName = stringResource(Res.string.whats_new_preview_contact_name)
    WhatsNewIllustrationFrame(
        contentAlignment = Alignment.Center,
    ) {
        WhatsNewPhoneBody {
            WhatsNewPhoneScreen(
                isDarkTheme = isDarkTheme,
                contactName = contactName,
            )
        }
    }
}

@Composable
private fun WhatsNewPhoneBody(content: @Composable BoxScope.() -> Unit) {
    // Background and border come before padding, so they cover the full 152 x 232 dp body while
    // the padding insets the screen by the bezel.
    Box(
        modifier =
            Modifier
                .size(
                    width = WhatsNewPhoneWidth,
                    height = WhatsNewPhoneHeight,
                ).background(
                    color = Theme.colors.cardBackgroundColor,
                    shape = RoundedCornerShape(WhatsNewPhoneOuterCorner),
                ).border(
                    width = WhatsNewPhoneOutlineWidth,
                    color = Theme.colors.borderColorSecondary,
                    shape = RoundedCornerShape(WhatsNewPhoneOuterCorner),
                ).padding(WhatsNewPhoneBezel),
        content = content,
    )
}

@Composable
private fun WhatsNewPhoneScreen(
    isDarkTheme: Boolean,
    contactName: String,
) {
    // BoxWithConstraints supplies maxWidth, which the scale below needs.
    BoxWithConstraints(
        modifier =
            Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(WhatsNewPhoneScreenCorner))
                .background(Theme.colors.secondaryBackgroundColor),
    ) {
        Text(
            text = WHATS_NEW_PHONE_STATUS_TIME,
            modifier = Modifier.align(Alignment.TopCenter).padding(top = Theme.spacers.x1),
            color = Theme.colors.secondaryTextColor,
            style = Theme.typography.regular10,
            maxLines = 1,
            overflow = TextOverflow.Clip,
        )

        // Dp divided by Dp gives a Float ratio: the available width minus the x4 spacer, over
        // 192dp. With the 140dp screen, subtracting 16dp would give 124 / 192 ≈ 0.65. It is only
        // capped above, so the window never grows past its design size on wider screens.
        val scale =
            ((maxWidth - Theme.spacers.x4) / WhatsNewPictureInPictureWindowWidth)
                .coerceAtMost(1f)

        // The x6 top padding keeps the window below the status time.
        WhatsNewScaledPictureInPictureWindow(
            scale = scale,
            modifier = Modifier.align(Alignment.TopCenter).padding(top = Theme.spacers.x6),
        ) {
            WhatsNewPictureInPictureWindow(
                isDarkTheme = isDarkTheme,
                contactName = contactName,
            )
        }

        WhatsNewPictureInPictureLauncher(
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = Theme.spacers.x2),
        )
    }
}

@Composable
private fun WhatsNewScaledPictureInPictureWindow(
    scale: Float,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Measures the content at the full window size, then reports and draws it scaled from the top-left corner.
    val measurePolicy =
        remember(scale) {
            // Rebuilt only when scale changes, because remember is keyed on it. The incoming
            // constraints are ignored, so the content is always measured at the fixed design size,
            // whatever space the parent offers.
            MeasurePolicy { measurables, _ ->
                val width = WhatsNewPictureInPictureWindowWidth.roundToPx()
                // Converts 192dp to pixels and divides by 16/9; at density 2 that is 384px wide
                // and 216px high after rounding.
                val height = (width / WHATS_NEW_PICTURE_IN_PICTURE_ASPECT_RATIO).roundToInt()
                // single() throws unless the content emits exactly one layout child; here that
                // child is the Surface.
                val placeable =
                    measurables.single().measure(
                        constraints =
                            Constraints.fixed(
                                width = width,
                                height = height,
                            ),
                    )
                // The parent sees the shrunk footprint, so alignment and padding apply to it; at
                // scale 0.5, 384 x 216 px becomes 192 x 108 px.
                val scaledWidth = (placeable.width * scale).roundToInt()
                val scaledHeight = (placeable.height * scale).roundToInt()

                layout(width = scaledWidth, height = scaledHeight) {
                    // The child keeps its full-size layout and is shrunk only when drawn, through
                    // the graphics layer.
                    placeable.placeRelativeWithLayer(x = 0, y = 0) {
                        scaleX = scale
                        scaleY = scale
                        // A top-left origin makes the scaled drawing fill the reported box
                        // exactly; the default centre origin would shift it away from the box's
                        // top-left corner.
                        transformOrigin = TransformOrigin(0f, 0f)
                    }
                }
            }
        }

    Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
}

@Composable
private fun WhatsNewPictureInPictureWindow(
    isDarkTheme: Boolean,
    contactName: String,
) {
    // fillMaxSize takes the fixed constraints from the measure policy, so the surface fills the
    // whole 16:9 window.
    Surface(
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(Defaults.secondaryShape),
        color = Theme.colors.cardBackgroundColor,
        shadowElevation = Theme.spacers.x1,
    ) {
        // The row holds the avatar, the text column and the microphone icon, in that order, with
        // x3 gaps and x3 side padding.
        Row(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = Theme.spacers.x3),
            horizontalArrangement = Arrangement.spacedBy(Theme.spacers.x3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The avatar is the only element whose resource depends on isDarkTheme; it has no
            // content description.
            Image(
                painter =
                    painterResource(
                        if (isDarkTheme) {
                            Res.drawable.person_contact_dark
                        } else {
                            Res.drawable.person_contact
                        },
                    ),
                contentDescription = null,
                modifier = Modifier.size(WhatsNewPictureInPictureAvatarSize),
            )

            // weight(1f) gives the column whatever width the avatar and icon leave, so a long name
            // is cut with an ellipsis on one line.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(Theme.spacers.x1),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = contactName,
                    color = Theme.colors.primaryTextColor,
                    style = Theme.typography.medium16,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )

                Text(
                    text = WHATS_NEW_PICTURE_IN_PICTURE_DURATION,
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.regular14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Tinted with the primary text colour and sized to 16dp, with no content description.
            Icon(
                painter = painterResource(Res.drawable.ic_microphone_on),
                contentDescription = null,
                modifier = Modifier.size(WhatsNewPictureInPictureStatusIconSize),
                tint = Theme.colors.primaryTextColor,
            )
        }
    }
}

@Composable
private fun WhatsNewPictureInPictureLauncher(modifier: Modifier = Modifier) {
    // fillMaxWidth combined with the centred spacedBy arrangement keeps the glyphs grouped in the
    // middle with x2 gaps.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Theme.spacers.x2, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Four glyphs, each in a different accent colour.
        WhatsNewLauncherGlyph(color = Theme.colors.focusAccentColor)
        WhatsNewLauncherGlyph(color = Theme.colors.successAccentColor)
        WhatsNewLauncherGlyph(color = Theme.colors.warningAccentColor)
        WhatsNewLauncherGlyph(color = Theme.colors.unFocusAccentColor)
    }
}

@Composable
private fun WhatsNewLauncherGlyph(color: Color) {
    // A plain square of size x5 with x1 rounded corners that stands in for an app icon.
    Box(
        modifier =
            Modifier
                .size(Theme.spacers.x5)
                .background(color = color, shape = RoundedCornerShape(Theme.spacers.x1)),
    )
}

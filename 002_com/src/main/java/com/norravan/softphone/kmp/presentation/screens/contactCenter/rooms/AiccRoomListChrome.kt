/*
 * Shared Compose building blocks for the AICC rooms list: room and person avatars, channel marks,
 * count and remainder badges, queue chips, square toggle buttons and a search input. Every
 * composable here is stateless: callers pass in values and callbacks, and the search field reports
 * edits and key presses back rather than holding the text itself. Room and person colours arrive
 * as hex strings and go through aiccHexColor, so a malformed colour gives the neutral guest fill
 * instead of failing. A channel string drives both the mark chosen by channelDrawable and the name
 * from aiccChannelLabel.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.norravan.softphone.core.model.aicc.rooms.AiccPersonAvatar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.kitSearchFill
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.icons.TextFieldIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_channel_call
import torbeto.composeapp.generated.resources.aicc_channel_email
import torbeto.composeapp.generated.resources.aicc_channel_other
import torbeto.composeapp.generated.resources.aicc_channel_telegram
import torbeto.composeapp.generated.resources.aicc_channel_widget
import torbeto.composeapp.generated.resources.aicc_rooms_channel_call
import torbeto.composeapp.generated.resources.aicc_rooms_channel_email
import torbeto.composeapp.generated.resources.aicc_rooms_channel_widget
import torbeto.composeapp.generated.resources.backoffice_ws_close

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** Ink of avatar initials, the same in light and dark themes. */
private val LETTER_INK = Color(0xFF222222)

/** Neutral fill of guest avatars and of colours that cannot be parsed. */
private val GUEST_FILL = Color(0xFFF2F2F2)
/**
 * Tint of the person silhouette drawn on guest avatars.
 */
private val GUEST_INK = Color(0xFFB0B0B0)

/** Red of the count badge. */
private val COUNT_RED = Color(0xFFF04438)

/**
 * Initials size at a 40dp room avatar; AiccLetterAvatar scales it linearly with the real size, so
 * a 32dp avatar gets 17.5 × 32 / 40 = 14sp.
 */
private const val ROOM_AVATAR_FONT_SP = 17.5f
/**
 * Initials size at a 20dp person avatar, scaled the same way: a 24dp avatar gets 8.75 × 24 / 20 =
 * 10.5sp.
 */
private const val PERSON_AVATAR_FONT_SP = 8.75f
/**
 * Share of the avatar edge taken by the guest silhouette, so a 40dp avatar shows a 20dp icon.
 */
private const val GUEST_GLYPH_FRACTION = 0.5f
// Alpha of a muted channel glyph.
private const val MUTED_GLYPH_ALPHA = 0.6f
// Search field geometry.
private const val SEARCH_HEIGHT_DP = 36
private const val SEARCH_RADIUS_DP = 10
/**
 * Edge of the circular tap target that wraps the 16dp clear icon.
 */
private const val SEARCH_CLEAR_TARGET_DP = 28
// Queue chip / square button / count badge geometry + typography.
private const val CHIP_FONT_SP = 13
private const val CHIP_COUNT_FONT_SP = 12
/**
 * Vertical padding inside the chip; the minimum height below still keeps the chip at least 28dp
 * tall when text plus padding is shorter.
 */
private const val CHIP_V_PADDING_DP = 3
private const val CHIP_MIN_HEIGHT_DP = 28
/**
 * Outer height of the count badge, also used as its minimum width and, halved, as its corner
 * radius, so a single digit renders as a 20dp circle and longer counts stretch into a pill.
 */
private const val COUNT_HEIGHT_DP = 20
private const val COUNT_FONT_SP = 11
private const val SQUARE_RADIUS_DP = 8
/**
 * Border width of the square button, drawn in the brand colour in both states.
 */
private const val SQUARE_BORDER_DP = 2
/**
 * Radix and digit count used by aiccHexColor: only strings of exactly six hex digits after the
 * optional '#' are parsed.
 */
private const val HEX_RADIX = 16
private const val RGB_DIGITS = 6
/**
 * Alpha byte ORed onto the parsed 24-bit value so every parsed colour is fully opaque.
 */
private const val OPAQUE = 0xFF000000L

/**
 * Parses `#RRGGBB` (the `#` is optional) into an opaque colour;
 * anything else falls back to [GUEST_FILL].
 */
fun aiccHexColor(hex: String): Color {
    // removePrefix strips one leading '#' and leaves the string as is when there is none, so
    // "1A2B3C" and "#1A2B3C" parse alike.
    val digits = hex.removePrefix("#")
    // Length is checked before parsing: a three-digit "#FFF" or an eight-digit ARGB string both
    // fall back to the guest fill.
    if (digits.length != RGB_DIGITS) return GUEST_FILL
    // Any non-hex character makes toLongOrNull return null, so "#GG0000" also falls back.
    val rgb = digits.toLongOrNull(HEX_RADIX) ?: return GUEST_FILL
    // For "#1A2B3C" the digits give 0x1A2B3C, and ORing the alpha byte yields 0xFF1A2B3C, which
    // Color(Long) reads as ARGB.
    return Color(OPAQUE or rgb)
}

/**
 * Matching is exact and case-sensitive, so null, an unknown channel and a differently cased value
 * such as "Telegram" all get the generic mark.
 */
private fun channelDrawable(channel: String?): DrawableResource = when (channel) {
    "telegram" -> Res.drawable.aicc_channel_telegram
    "widget" -> Res.drawable.aicc_channel_widget
    "call" -> Res.drawable.aicc_channel_call
    "email" -> Res.drawable.aicc_channel_email
    else -> Res.drawable.aicc_channel_other
}

/** Display name of a room channel; unknown channels are shown as-is. */
@Composable
fun aiccChannelLabel(channel: String): String = when (channel) {
    "telegram" -> "Telegram"
    "widget" -> stringResource(Res.string.aicc_rooms_channel_widget)
    "email" -> stringResource(Res.string.aicc_rooms_channel_email)
    "call" -> stringResource(Res.string.aicc_rooms_channel_call)
    else -> channel
}

/** The channel mark of a room; a muted mark is desaturated and faded. */
@Composable
fun AiccChannelGlyph(
    channel: String?,
    size: Dp,
    modifier: Modifier = Modifier,
    muted: Boolean = false,
    contentDescription: String? = null,
) {
    // Size is applied before alpha, and a muted mark gets both the grey filter and the reduced
    // alpha.
    Image(
        painter = painterResource(channelDrawable(channel)),
        contentDescription = contentDescription,
        modifier = modifier
            .size(size)
            .alpha(if (muted) MUTED_GLYPH_ALPHA else 1f),
        colorFilter = if (muted) {
            // A saturation of 0 maps every colour to grey; with the 0.6 alpha this gives the faded
            // look.
            ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) })
        } else {
            null
        },
    )
}

/**
 * The AICC room-list avatar: initials on the room's colour, or a person
 * silhouette on a neutral fill for guests. The initials scale with [size].
 */
@Composable
fun AiccLetterAvatar(
    initials: String,
    color: String,
    guest: Boolean,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    // Clipping before the background makes the fill circular rather than square.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(if (guest) GUEST_FILL else aiccHexColor(color)),
        contentAlignment = Alignment.Center,
    ) {
        // The guest flag wins: the color and initials arguments are then ignored and the fill is
        // always the neutral one.
        if (guest) {
            Icon(
                imageVector = Icons.Rounded.Person,
                contentDescription = null,
                // Half of the avatar size.
                modifier = Modifier.size(size * GUEST_GLYPH_FRACTION),
                tint = GUEST_INK,
            )
        } else {
            // Initials keep the same fixed ink on every fill; a colour that fails to parse shows
            // them on the guest fill.
            Text(
                text = initials,
                color = LETTER_INK,
                maxLines = 1,
                style = TextStyle(
                    fontSize = (ROOM_AVATAR_FONT_SP * size.value / 40f).sp, // scaled from the 40dp base size
                    fontWeight = FontWeight.Normal,
                ),
            )
        }
    }
}

/** Photo URL of a user, built from the user id. */
fun aiccPersonPhotoUrl(
    userId: Long,
): String = "https://base.example/api/public/api/user/$userId/avatar"

/**
 * A user avatar for AICC lists: initials on the user's colour, covered by
 * the photo when the user has an id.
 */
@Composable
fun AiccPersonPhoto(
    person: AiccPersonAvatar,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    // Same circular frame as the letter avatar, with the person's colour parsed through
    // aiccHexColor.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(aiccHexColor(person.color)),
        contentAlignment = Alignment.Center,
    ) {
        // The initials are placed first in the Box, so the photo below, drawn later, paints over
        // them.
        Text(
            text = person.initials,
            color = LETTER_INK,
            maxLines = 1,
            style = TextStyle(
                fontSize = (PERSON_AVATAR_FONT_SP * size.value / 20f).sp,
            ),
        )
        // The photo is requested only when the person has an id; with a null id just the initials
        // show. matchParentSize plus Crop fills the whole clipped circle without distortion.
        person.userId?.let { userId ->
            AsyncImage(
                model = aiccPersonPhotoUrl(userId),
                contentDescription = null,
                modifier = Modifier.matchParentSize().clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/** The list's "+N" remainder bubble — neutral chrome-weight, not a
 *  person and not the red count badge. */
@Composable
fun AiccMoreBubble(
    count: Int,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    // A fixed neutral chip fill, independent of any room colour.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(SuperAppTheme.colors.chipContainer),
        contentAlignment = Alignment.Center,
    ) {
        // The count is printed after a plus sign, so 3 shows "+3"; the 9sp font does not scale
        // with size.
        Text(
            text = "+$count",
            color = SuperAppTheme.colors.basicTextSecondary,
            maxLines = 1,
            style = TextStyle(
                fontSize = 9.sp,
                fontWeight = FontWeight.SemiBold,
            ),
        )
    }
}

/** The red count pill inside a ring of the background colour. */
@Composable
fun AiccCountBadge(
    count: Int,
    modifier: Modifier = Modifier,
) {
    // Modifier order builds the ring: the first clip and background paint the full 20dp pill in
    // the background colour, the 2dp padding shrinks the area, and the second clip and background
    // paint a 16dp red pill inside it.
    Box(
        modifier = modifier
            .defaultMinSize(minWidth = COUNT_HEIGHT_DP.dp)
            .height(COUNT_HEIGHT_DP.dp)
            .clip(RoundedCornerShape(COUNT_HEIGHT_DP.dp / 2))
            .background(SuperAppTheme.colors.background)
            .padding(2.dp)
            .clip(RoundedCornerShape(COUNT_HEIGHT_DP.dp / 2))
            .background(COUNT_RED)
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The count is shown in full with no cap, so 120 prints "120" and the pill widens to fit.
        Text(
            text = count.toString(),
            color = Color.White,
            maxLines = 1,
            style = TextStyle(
                fontSize = COUNT_FONT_SP.sp,
                fontWeight = FontWeight.SemiBold,
            ),
        )
    }
}

/**
 * The AICC rooms-panel queue chip: inactive = `chip` fill, 13sp, no
 * visible border; active = brand-soft fill, brand text and a 1dp brand
 * ring. A positive [count] is shown after the label.
 */
@Composable
fun AiccQueueChip(
    label: String,
    active: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    count: Int = 0,
    leading: @Composable (() -> Unit)? = null,
) {
    // A 50 percent corner radius turns the chip into a pill whatever its width.
    val shape = RoundedCornerShape(50)
    // The clip comes before the background, border and clickable so fill and ripple stay inside
    // the pill, and clickable comes before padding so the padding is part of the tap area.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = CHIP_MIN_HEIGHT_DP.dp)
            .clip(shape)
            .background(if (active) SuperAppTheme.brandSoft else SuperAppTheme.colors.chipContainer)
            .border(1.dp, if (active) SuperAppTheme.elementBrand else Color.Transparent, shape)
            .clickable(role = Role.Checkbox, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = CHIP_V_PADDING_DP.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Optional leading content sits before the label, separated by the 6dp spacing.
        leading?.invoke()
        Text(
            text = label,
            color = if (active) SuperAppTheme.elementBrand else SuperAppTheme.colors.basicTextPrimary,
            maxLines = 1,
            style = TextStyle(fontSize = CHIP_FONT_SP.sp),
        )
        // A count of zero or below hides the number entirely.
        if (count > 0) {
            Text(
                text = count.toString(),
                color = SuperAppTheme.colors.basicTextSecondary,
                maxLines = 1,
                style = TextStyle(fontSize = CHIP_COUNT_FONT_SP.sp),
            )
        }
    }
}

/**
 * The AICC square queue button: resting = background fill + 2dp brand
 * border, brand glyph; active = brand fill + brand border, glyph in the
 * background colour. The glyph is handed the tint for the current state.
 */
@Composable
fun AiccSquareButton(
    label: String,
    active: Boolean,
    size: Dp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    glyph: @Composable (tint: Color) -> Unit,
) {
    // The same shape serves the clip, the fill and the border.
    val shape = RoundedCornerShape(SQUARE_RADIUS_DP.dp)
    val brand = SuperAppTheme.elementBrand
    // The border is always brand coloured; when active, the fill is brand too, so the border
    // merges into it.
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(if (active) brand else SuperAppTheme.colors.background)
            .border(SQUARE_BORDER_DP.dp, brand, shape)
            .clickable(role = Role.Button, onClickLabel = label, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The glyph gets the inverse of the fill: brand on the resting background, background
        // colour on the brand fill.
        glyph(if (active) SuperAppTheme.colors.background else brand)
    }
}

private const val ROOM_AVATAR_DP = 40f
private const val PERSON_AVATAR_DP = 20f

/**
 * The AICC directory-search input (height 36, radius 10, 8dp gap, 18dp
 * search icon, 28×28 clear button), built on the kit's own primitives:
 * fill from [SuperAppTheme.kitSearchFill], typography from
 * [TypographyTokens]. Enter, Down and Escape go to the optional callbacks.
 */
@Composable
fun AiccQueueSearchField(
    query: String,
    placeholder: String,
    onQueryChange: (String) -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
    onSubmit: (() -> Unit)? = null,
    onArrowDown: (() -> Unit)? = null,
    onEscape: (() -> Unit)? = null,
) {
    val colors = SuperAppTheme.colors
    // One string is used both as the click label and as the clear icon's description.
    val clearLabel = stringResource(Res.string.backoffice_ws_close)
    Row(
        modifier = modifier
            .height(SEARCH_HEIGHT_DP.dp)
            .clip(RoundedCornerShape(SEARCH_RADIUS_DP.dp))
            .background(SuperAppTheme.kitSearchFill)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = BackofficeIcons.search,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = SuperAppTheme.elementSub,
        )
        // Weight 1 makes this Box take all width left between the search icon and the clear
        // button.
        Box(modifier = Modifier.weight(1f)) {
            // The placeholder is drawn only when the query is empty; the text field in the same
            // Box is drawn over it.
            if (query.isEmpty()) {
                Text(
                    text = placeholder,
                    color = colors.textFieldPlaceholder,
                    maxLines = 1,
                    style = TypographyTokens.regular14.toTextStyle(),
                )
            }
            // The preview handler sees Enter, Down and Escape before the
            // text field does; keys without a callback fall through untouched.
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .onPreviewKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        // The when picks the callback for the pressed key, or null when the key is
                        // not handled here or no callback was passed.
                        when (event.key) {
                            Key.Enter, Key.NumPadEnter -> onSubmit
                            Key.DirectionDown -> onArrowDown
                            Key.Escape -> onEscape
                            else -> null
                        }?.let { action ->
                            action()
                            // Returning true consumes the key so the text field never sees it; for
                            // example, Escape with no onEscape yields null and then false.
                            true
                        } ?: false
                    },
                textStyle = TypographyTokens.regular14.toTextStyle()
                    .copy(color = colors.textFieldContent),
                singleLine = true,
                cursorBrush = SolidColor(SuperAppTheme.elementBrand),
            )
        }
        // The clear button exists only while there is text, so it takes no space when the field is
        // empty.
        if (query.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .size(SEARCH_CLEAR_TARGET_DP.dp)
                    .clip(CircleShape)
                    .clickable(role = Role.Button, onClickLabel = clearLabel) {
                        // Clearing goes through the caller's onQueryChange; the field turns empty
                        // only once the caller passes an empty query back.
                        onQueryChange("")
                    },
                contentAlignment = Alignment.Center,
            ) {
                // The 16dp icon is centred in the 28dp circular tap target.
                Icon(
                    imageVector = TextFieldIcons.close,
                    contentDescription = clearLabel,
                    modifier = Modifier.size(16.dp),
                    tint = SuperAppTheme.elementSub,
                )
            }
        }
    }
}

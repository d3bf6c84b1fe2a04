/*
 * Renders the appearance tab of a chat-widget editor: a colour picker, palette mode radios, a list
 * of colour keys, a live preview, a font-size slider and a position select. The tab only reads the
 * incoming form. Every change is sent through editor.edit(emptyArray()) with a copy of the form,
 * and the tab redraws when the caller passes the updated form back. The colour picker keeps its
 * own HSV and text state, resyncs it when the committed hex changes, and reports new hex strings
 * upward. applyHexEdit then routes those strings through AiccWidgetRules.recolor. The preview
 * turns the stored hex colours into Compose colours and picks readable ink for each one from
 * AiccWidgetRules.contrastColors.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.ui.graphics.Color
import com.norravan.softphone.core.model.aicc.connectors.AiccColors
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetColorKey
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_background
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_button
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_header
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_icons
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_operator
import org.jetbrains.compose.resources.StringResource
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetForm
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetPalette
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetPosition
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetRules
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogFieldLabel
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color
import torbeto.composeapp.generated.resources.aicc_connectors_widget_font_size
import torbeto.composeapp.generated.resources.aicc_connectors_widget_palette
import torbeto.composeapp.generated.resources.aicc_connectors_widget_palette_basic
import torbeto.composeapp.generated.resources.aicc_connectors_widget_palette_extended
import torbeto.composeapp.generated.resources.aicc_connectors_widget_palette_mode
import torbeto.composeapp.generated.resources.aicc_connectors_widget_position
import torbeto.composeapp.generated.resources.aicc_connectors_widget_position_left
import torbeto.composeapp.generated.resources.aicc_connectors_widget_position_right
import torbeto.composeapp.generated.resources.aicc_connectors_widget_position_select
import torbeto.composeapp.generated.resources.aicc_connectors_widget_preview
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.norravan.softphone.core.model.aicc.connectors.AiccHsv
import com.norravan.superapp.designsystem.components.TextInput
import kotlin.math.roundToInt
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_format
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_hue
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_saturation
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_value
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.kitBackgroundSecondary
import torbeto.composeapp.generated.resources.aicc_connectors_widget_preview_greeting
import torbeto.composeapp.generated.resources.aicc_connectors_widget_preview_hello
import torbeto.composeapp.generated.resources.aicc_connectors_widget_preview_input
import torbeto.composeapp.generated.resources.aicc_connectors_widget_preview_menu
import torbeto.composeapp.generated.resources.aicc_connectors_widget_preview_title
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.TextStyle
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density

/**
 * The when is an expression over the enum, so a new AiccWidgetColorKey entry will not compile
 * until it gets a label branch here.
 */
private fun colorLabel(key: AiccWidgetColorKey): StringResource = when (key) {
    AiccWidgetColorKey.ICONS_BUTTONS_SELECTED -> Res.string.aicc_connectors_widget_color_icons
    AiccWidgetColorKey.HEADER_CLIENT_MESSAGE -> Res.string.aicc_connectors_widget_color_header
    AiccWidgetColorKey.WIDGET_BUTTON -> Res.string.aicc_connectors_widget_color_button
    AiccWidgetColorKey.OPERATOR_MESSAGE_CHART -> Res.string.aicc_connectors_widget_color_operator
    AiccWidgetColorKey.BACKGROUND -> Res.string.aicc_connectors_widget_color_background
}

/** A stored hex colour as a Compose [Color]; anything [AiccColors.argbOf] cannot parse
 *  reads as [Color.Transparent]. */
private fun colorOf(hex: String): Color =
    AiccColors.argbOf(hex)?.let { Color(it) } ?: Color.Transparent

// Layout sizes, in dp.
private const val SV_HEIGHT_DP = 160
private const val MARKER_DP = 14
private const val SWATCH_DP = 24
private const val PALETTE_SWATCH_DP = 20
private const val FORMAT_FIELD_WIDTH_DP = 120
private const val PREVIEW_WIDTH_DP = 280
private const val LAUNCHER_DP = 48
private const val AVATAR_DP = 28
private const val GLYPH_DP = 16
private const val CLOSE_GLYPH_DP = 12
private const val SEND_GLYPH_DP = 14
private const val LAUNCHER_GLYPH_DP = 22

// Color-math ranges.
private const val HUE_MAX = 360f
/**
 * Saturation and value are percentages from 0 to 100, and hue is in degrees from 0 to 360.
 */
private const val PERCENT = 100f

// Font scale step range.
private const val FONT_STEP_MIN = -2f
private const val FONT_STEP_MAX = 2f
/**
 * Three intermediate stops between the two ends of -2..2 give five slider positions, one for each
 * font step.
 */
private const val FONT_STEP_TICKS = 3

/**
 * Emits four sibling Columns with no wrapping container, so the caller's layout controls how the
 * sections stack and how far apart they are. The only state held here is which colour key the user
 * clicked. Everything else comes from form and goes back through editor.
 */
@Composable
fun AiccWidgetAppearanceTab(editor: AiccWidgetEditor, form: AiccWidgetForm) {
    // Starts on the icons/buttons key, which is also the key the basic palette forces. The value
    // survives recomposition but is lost when the tab leaves composition.
    var selected by remember { mutableStateOf(AiccWidgetColorKey.ICONS_BUTTONS_SELECTED) }
    // The basic palette always edits the selected icons/buttons colour.
    val editing = if (form.palette == AiccWidgetPalette.BASIC) AiccWidgetColorKey.ICONS_BUTTONS_SELECTED else selected
    val colors = SuperAppTheme.colors

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiccSectionTitle(stringResource(Res.string.aicc_connectors_widget_color))
        // Writes go to editing, not selected. Under BASIC the edit goes to ICONS_BUTTONS_SELECTED,
        // even if selected still holds another key.
        AiccColorPicker(form.colors[editing]) { value ->
            editor.applyHexEdit(editing, value)
        }
        // Both palette radios only change the palette field. The stored colours are left exactly
        // as they are by this step.
        CatalogFieldLabel(stringResource(Res.string.aicc_connectors_widget_palette_mode))
        AiccRadioRow(
            selected = form.palette == AiccWidgetPalette.BASIC,
            onSelect = { editor.edit(emptyArray()) { it.copy(palette = AiccWidgetPalette.BASIC) } },
            label = stringResource(Res.string.aicc_connectors_widget_palette_basic),
        )
        AiccRadioRow(
            selected = form.palette == AiccWidgetPalette.EXTENDED,
            onSelect = { editor.edit(emptyArray()) { it.copy(palette = AiccWidgetPalette.EXTENDED) } },
            label = stringResource(Res.string.aicc_connectors_widget_palette_extended),
        )
        CatalogFieldLabel(stringResource(Res.string.aicc_connectors_widget_palette))
        // One row per key, in enum order, each with a dot in the stored colour and its label.
        // Clicking a row only changes selected and never edits the form. Locked rows ignore clicks
        // and show their label in the secondary text colour.
        AiccWidgetColorKey.entries.forEach { key ->
            // With the basic palette only the selected icons/buttons colour can be picked.
            val locked = form.palette == AiccWidgetPalette.BASIC &&
                key != AiccWidgetColorKey.ICONS_BUTTONS_SELECTED
            // The highlight follows editing rather than selected, so under BASIC the icons/buttons
            // row stays highlighted even when selected still names another key.
            val active = key == editing
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        if (active) colors.accentActiveSecondaryBackground
                        else Color.Transparent,
                    )
                    .clickable(enabled = !locked) { selected = key }
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // colorOf returns transparent for a hex it cannot parse, so such a key shows only
                // the divider-coloured ring.
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .clip(CircleShape)
                        .background(colorOf(form.colors[key]))
                        .border(1.dp, SuperAppTheme.rowDivider, CircleShape),
                )
                Text(
                    text = stringResource(colorLabel(key)),
                    color = if (locked) colors.basicTextSecondary
                    else colors.basicTextPrimary,
                    style = (if (active) TypographyTokens.ds14Medium else TypographyTokens.ds14Regular).toTextStyle(),
                )
            }
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiccSectionTitle(stringResource(Res.string.aicc_connectors_widget_preview))
        AiccWidgetPreview(form)
    }

    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        val fontSizeLabel = stringResource(Res.string.aicc_connectors_widget_font_size)
        AiccSectionTitle(fontSizeLabel)
        // fontSize is stored as a string. A value that does not parse puts the thumb at 0, the
        // middle of the range.
        Slider(
            value = form.fontSize.toFloatOrNull() ?: 0f,
            onValueChange = { value ->
                // Five discrete steps (-2..+2) — snap to the nearest.
                val steps = AiccWidgetRules.FONT_STEPS
                val nearest = steps.minBy { kotlin.math.abs(it.toFloat() - value) }
                if (nearest != form.fontSize) {
                    // Issues an edit only when the snapped step changes. Dragging from 0.2 to 0.4
                    // stays at "0" and edits nothing. Moving on to 0.6 snaps to "1" and edits
                    // once.
                    editor.edit(emptyArray()) { it.copy(fontSize = nearest) }
                }
            },
            valueRange = -2f..2f,
            steps = 3,
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = fontSizeLabel },
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // SpaceBetween spreads the step labels from edge to edge so they sit under the five
            // slider stops.
            AiccWidgetRules.FONT_STEPS.forEach { step ->
                val label = if ((step.toIntOrNull() ?: 0) > 0) "+$step" else step
                Text(
                    text = label,
                    color = colors.basicTextSecondary,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                )
            }
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiccSectionTitle(stringResource(Res.string.aicc_connectors_widget_position))
        // Only the two bottom positions are offered, each keyed by its wire string. The chosen
        // string is mapped back to the AiccWidgetPosition entry whose wire matches before the form
        // is edited.
        AiccSelectField(
            label = stringResource(Res.string.aicc_connectors_widget_position_select),
            value = form.position.wire,
            options = listOf(
                AiccSelectOption(
                    AiccWidgetPosition.BOTTOM_RIGHT.wire,
                    stringResource(Res.string.aicc_connectors_widget_position_right),
                ),
                AiccSelectOption(
                    AiccWidgetPosition.BOTTOM_LEFT.wire,
                    stringResource(Res.string.aicc_connectors_widget_position_left),
                ),
            ),
            onValueChange = { wire -> editor.edit(emptyArray()) { it.copy(position = AiccWidgetPosition.entries.first { p -> p.wire == wire }) } },
            placeholder = stringResource(Res.string.aicc_connectors_widget_position_select),
        )
    }
}

/**
 * Edits one colour, given as the committed hex value. The picker never changes value itself: the
 * saturation/value pad, the hue slider, the text field and the ready swatches all report through
 * onChange. Local state catches up only when the caller passes a new value back in.
 */
@Composable
private fun AiccColorPicker(
    value: String,
    onChange: (String) -> Unit,
) {
    val colors = SuperAppTheme.colors
    // The editor works from a HSV model; the hex string is only the committed value.
    // Local state mirrors `value` and resyncs when it changes externally.
    val hsvState = remember { mutableStateOf(AiccColors.hexToHsv(value) ?: AiccHsv(0.0, 0.0, 0.0)) }
    // Runs whenever value changes. An unparseable value leaves the HSV untouched. An HSV that
    // already yields the same normalised hex is also kept, so a hex echoed back from the picker's
    // own emit does not replace the HSV it came from. This matters because several HSV triples can
    // give one hex; at zero saturation, for example, every hue gives the same grey.
    LaunchedEffect(value) {
        val parsed = AiccColors.hexToHsv(value) ?: return@LaunchedEffect
        if (AiccColors.hsvToHex(hsvState.value) != AiccColors.normalizeColor(value)) {
            hsvState.value = parsed
        }
    }
    // The chosen text format is local and starts as HEX again whenever the picker re-enters
    // composition.
    val formatState = remember { mutableStateOf(AiccColorFormat.HEX) }
    val format = formatState.value
    val textState =
        remember(format) {
            // Keyed on format, so switching formats rebuilds the text from the committed value and
            // drops any half-typed input.
            mutableStateOf(if (format == AiccColorFormat.HEX) value else AiccColors.rgbString(value))
        }
    LaunchedEffect(value) {
        // Text that already reads as the committed value is kept as typed, so "#abc" on the way to
        // "#abcdef" is not rewritten to "#aabbcc".
        if (AiccColors.normalizeColor(textState.value) != AiccColors.normalizeColor(value)) {
            textState.value = if (format == AiccColorFormat.HEX) value else AiccColors.rgbString(value)
        }
    }
    // Pixel size of the saturation/value pad. It is Zero until the first layout, and the pick
    // handler ignores touches while either side is 0, which avoids dividing by zero.
    val areaState = remember { mutableStateOf(IntSize.Zero) }
    // The pointer-input handlers outlive recompositions, so they read the latest HSV and callback
    // through rememberUpdatedState.
    val currentHsv = androidx.compose.runtime.rememberUpdatedState(hsvState.value)
    val emit = androidx.compose.runtime.rememberUpdatedState(onChange)

    // Both keys are State holders that stay the same objects, so this lambda is built once.
    // pointerInput(Unit) also keeps its first handler, so the handler must read the hue and the
    // callback through the holders. For example, on a 300×160 px pad a tap at (150, 40) gives S 50
    // and V 75, with the hue kept.
    val pick =
        remember(currentHsv, emit) {
            { offset: Offset ->
                val size = areaState.value
                if (size.width > 0 && size.height > 0) {
                    val saturation = (offset.x / size.width * 100.0).coerceIn(0.0, 100.0)
                    val value = (100.0 - offset.y / size.height * 100.0).coerceIn(0.0, 100.0)
                    val next = AiccHsv(currentHsv.value.h, saturation, value)
                    hsvState.value = next
                    emit.value(AiccColors.hsvToHex(next))
                }
            }
        }
    // The pad's base is the current hue at full saturation and value. The overlays fade it to
    // white toward the left edge (S 0) and to black toward the bottom edge (V 0), which matches
    // how pick maps x and y.
    val hueBase = colorOf(AiccColors.hsvToHex(AiccHsv(hsvState.value.h, 100.0, 100.0)))
    val saturationDesc = stringResource(Res.string.aicc_connectors_widget_color_saturation)
    val density = LocalDensity.current
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        // Saturation/brightness area: a hue-coloured block filled with white→transparent horizontally
        // and transparent→black vertically, with a draggable circle marker.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(160.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(hueBase)
                    .background(Brush.horizontalGradient(listOf(Color.White, Color.Transparent)))
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
                    .onSizeChanged { areaState.value = it }
                    .pointerInput(Unit) { detectTapGestures(onTap = { pick(it) }) }
                    .pointerInput(Unit) { detectDragGestures { change, _ -> pick(change.position) } }
                    .semantics { contentDescription = saturationDesc },
        ) {
            // Draw a 14dp marker centered on the picked saturation/value point.
            val markerPx = with(density) { 14.dp.roundToPx() }
            // Centres the marker by subtracting half its pixel size. S 50 on a 300 px pad with a
            // 14 px marker gives 150 − 7 = 143.
            val markerX = (hsvState.value.s / 100f * areaState.value.width).roundToInt() - markerPx / 2
            val markerY =
                ((1 - hsvState.value.v / 100f) * areaState.value.height).roundToInt() - markerPx / 2
            Box(
                modifier =
                    Modifier
                        .offset { IntOffset(markerX, markerY) }
                        .size(14.dp)
                        .border(2.dp, Color.White, CircleShape)
                        .border(1.dp, Color.Black.copy(alpha = 0.4f), CircleShape),
            )
        }
        // Hue slider (0–360).
        val hueDesc = stringResource(Res.string.aicc_connectors_widget_color_hue)
        // This callback is rebuilt on every composition, so it can call onChange directly instead
        // of going through the emit holder. It keeps S and V and replaces only H.
        Slider(
            value = hsvState.value.h.toFloat(),
            onValueChange = {
                val next = AiccHsv(it.toDouble(), hsvState.value.s, hsvState.value.v)
                hsvState.value = next
                onChange(AiccColors.hsvToHex(next))
            },
            valueRange = 0f..360f,
            modifier = Modifier.fillMaxWidth().semantics { contentDescription = hueDesc },
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Bottom) {
            val formatDesc = stringResource(Res.string.aicc_connectors_widget_color_format)
            // Offers each AiccColorFormat by name with its label. A picked name that matches no
            // entry leaves the format unchanged.
            AiccSelectField(
                label = formatDesc,
                value = formatState.value.name,
                options = AiccColorFormat.entries.map { AiccSelectOption(it.name, it.label) },
                onValueChange = { name ->
                    AiccColorFormat.entries.firstOrNull { it.name == name }?.let { formatState.value = it }
                },
                placeholder = formatState.value.label,
                menuMaxHeight = 120,
            )
            // This swatch shows the committed value, not the typed text or the local HSV, so it
            // changes only after the caller accepts an edit.
            Box(
                modifier =
                    Modifier
                        .size(24.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(colorOf(value))
                        .border(1.dp, SuperAppTheme.rowDivider, RoundedCornerShape(8.dp)),
            )
            val valueDesc = stringResource(Res.string.aicc_connectors_widget_color_value)
            // Typed text is kept as is; onChange and the picker follow only once it parses.
            TextInput(
                value = textState.value,
                onValueChange = {
                    textChanged(onChange, textState, it)
                },
                modifier = Modifier.weight(1f),
                placeholder = valueDesc,
                singleLine = false,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
            // A swatch is marked active only when its string equals the lowercased committed
            // value, so a spelling that differs by more than letter case is not highlighted. A
            // click emits the swatch hex directly, and the HSV and the text catch up through the
            // two LaunchedEffects once the new value comes back.
            AiccWidgetRules.READY_COLORS.forEach { hex ->
                val isActive = hex == value.lowercase()
                Box(
                    modifier =
                        Modifier
                            .size(24.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(colorOf(hex))
                            .border(
                                width = if (isActive) 2.dp else 1.dp,
                                color = if (isActive) colors.accentActivePrimaryForeground else SuperAppTheme.rowDivider,
                                shape = RoundedCornerShape(8.dp),
                            ).clickable { onChange(hex) }
                            .semantics { contentDescription = hex },
                )
            }
        }
    }
}

// ─────────────────────────── Widget preview ───────────────────────────

@Composable
private fun AiccWidgetPreview(form: AiccWidgetForm) {
    // Draws a static mock chat window and launcher from the form values alone. It handles no
    // input.
    val colors = form.colors
    // Readable ink colour for each palette entry.
    val contrast = AiccWidgetRules.contrastColors(colors).mapValues { colorOf(it.value) }
    // Turns the stored font step into the header and message text sizes, which are applied below
    // as sp.
    val sizes = AiccWidgetRules.previewSizes(form.fontSize)
    // BOTTOM_LEFT aligns the window and the launcher to the start edge. Any other position aligns
    // them to the end edge.
    val previewLeft = form.position == AiccWidgetPosition.BOTTOM_LEFT
    // A title that is empty or only whitespace is replaced by the default preview title string.
    val headerTitle = form.headerTitle.trim().ifEmpty {
        stringResource(Res.string.aicc_connectors_widget_preview_title)
    }
    val bubbleShape = RoundedCornerShape(12.dp)
    val headerTextColor = ink(contrast, AiccWidgetColorKey.HEADER_CLIENT_MESSAGE)
    val iconsInk = ink(contrast, AiccWidgetColorKey.ICONS_BUTTONS_SELECTED)
    val inputTextColor = ink(contrast, AiccWidgetColorKey.BACKGROUND)
    val previewTextStyle = TypographyTokens.ds14Regular.toTextStyle().copy(fontSize = sizes.message.sp)

    // The backdrop fills the width, and the mock window and launcher are aligned inside it
    // according to position.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(bubbleShape)
            .background(SuperAppTheme.kitBackgroundSecondary)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = if (previewLeft) Alignment.Start else Alignment.End,
    ) {
        // The mock window has a fixed 280 dp width, so the alignment choice above is visible even
        // on wide screens.
        Column(
            modifier = Modifier
                .width(280.dp)
                .clip(bubbleShape)
                .border(1.dp, SuperAppTheme.rowDivider, bubbleShape),
        ) {
            // The header paints the header/client colour behind the title and tints the close
            // glyph with the matching contrast ink.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorOf(colors.headerClientMessage))
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title stays on one line and ends in an ellipsis if it is too long.
                Text(
                    text = headerTitle,
                    modifier = Modifier.weight(1f),
                    color = headerTextColor,
                    style = TypographyTokens.ds16Semibold.toTextStyle().copy(fontSize = sizes.header.sp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = headerTextColor,
                )
            }
            // The message area uses the background key. The input row below uses the same colour.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorOf(colors.background))
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    // The operator avatar is filled with the icons/buttons colour, and its glyph
                    // uses that key's contrast ink.
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(colorOf(colors.iconsButtonsSelected)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Person,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = iconsInk,
                        )
                    }
                    // The operator bubble uses the operator colour and its own contrast ink.
                    AiccPreviewBubble(
                        text = stringResource(Res.string.aicc_connectors_widget_preview_greeting),
                        background = colorOf(colors.operatorMessageChart),
                        ink = ink(contrast, AiccWidgetColorKey.OPERATOR_MESSAGE_CHART),
                        style = previewTextStyle,
                    )
                }
                // The client bubble is pushed to the end edge. It reuses the header colour and ink
                // because one key covers both the header and client messages.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                    AiccPreviewBubble(
                        text = stringResource(Res.string.aicc_connectors_widget_preview_hello),
                        background = colorOf(colors.headerClientMessage),
                        ink = headerTextColor,
                        style = previewTextStyle,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    // Two identical outline menu buttons. Their border and text use the
                    // icons/buttons colour itself, not contrast ink, because they sit on the
                    // background colour.
                    repeat(2) {
                        Text(
                            text = stringResource(Res.string.aicc_connectors_widget_preview_menu),
                            modifier = Modifier
                                .border(1.dp, colorOf(colors.iconsButtonsSelected), RoundedCornerShape(8.dp))
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            color = colorOf(colors.iconsButtonsSelected),
                            style = previewTextStyle,
                        )
                    }
                }
            }
            // The input placeholder uses the background key's ink at 60% alpha.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorOf(colors.background))
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(Res.string.aicc_connectors_widget_preview_input),
                    modifier = Modifier.weight(1f),
                    color = inputTextColor.copy(alpha = 0.6f),
                    style = previewTextStyle,
                )
                // The send button repeats the avatar's fill and ink so that both reflect the
                // icons/buttons key.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(colorOf(colors.iconsButtonsSelected)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Rounded.Send,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = iconsInk,
                    )
                }
            }
        }
        // The launcher sits below the window on the same side and is filled with the widget-button
        // colour.
        AiccPreviewLauncher(hex = colors.widgetButton) {
            launcherGlyphContent(contrast)
        }
    }
}

/**
 * A rounded bubble whose background and text colour are supplied by the caller.
 */
@Composable
private fun AiccPreviewBubble(
    text: String,
    background: Color,
    ink: Color,
    style: TextStyle,
) = Text(
    text = text,
    modifier = Modifier
        .clip(RoundedCornerShape(12.dp))
        .background(background)
        .padding(horizontal = 8.dp, vertical = 4.dp),
    color = ink,
    style = style,
)

// Filled circle underneath a glyph.
@Composable
private fun AiccPreviewLauncher(hex: String, content: @Composable () -> Unit) {
    // Centres the given content on a 48 dp circle filled with the parsed hex. An unparseable hex
    // leaves the circle transparent.
    Box(
        modifier = Modifier.size(48.dp).clip(CircleShape).background(colorOf(hex)),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/**
 * Draws the launcher glyph at 22 dp with no content description.
 */
@Composable
private fun AiccLauncherGlyph(icon: ImageVector, tint: Color) {
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(22.dp),
        tint = tint,
    )
}

// Picking a swatch recolors the edited key within the current palette.
private fun AiccWidgetEditor.applyHexEdit(key: AiccWidgetColorKey, hex: String) {
    // Passes the form's current palette, so AiccWidgetRules.recolor decides how the other keys
    // react to this key's new hex.
    edit(emptyArray()) { it.copy(colors = AiccWidgetRules.recolor(it.palette, it.colors, key, hex)) }
}

// Switching to the basic palette re-derives the colors from the selected icons/buttons color.
private fun selectBasicPalette(form: AiccWidgetForm): AiccWidgetForm {
    // Recolours using the icons/buttons colour that is already stored, so other keys are
    // recomputed under BASIC without changing the source colour.
    val first = form.colors[AiccWidgetColorKey.ICONS_BUTTONS_SELECTED]
    return form.copy(
        palette = AiccWidgetPalette.BASIC,
        colors = AiccWidgetRules.recolor(
            AiccWidgetPalette.BASIC,
            form.colors,
            AiccWidgetColorKey.ICONS_BUTTONS_SELECTED,
            first,
        ),
    )
}

/**
 * Only switches the palette and keeps every stored colour.
 */
private fun selectExtendedPalette(form: AiccWidgetForm): AiccWidgetForm =
    form.copy(palette = AiccWidgetPalette.EXTENDED)

/**
 * Writes the key into the caller's selection holder.
 */
private fun selectKey(selectedState: MutableState<AiccWidgetColorKey>, key: AiccWidgetColorKey) {
    selectedState.value = key
}

/**
 * Sets the slider's accessibility description to the given label.
 */
private fun SemanticsPropertyReceiver.describeFont(fontLabel: String) {
    contentDescription = fontLabel
}

/** Font-size slider moved: snaps the value to a known step and edits the form only when the step changes. */
private fun fontSizeChanged(form: AiccWidgetForm, editor: AiccWidgetEditor, value: Float) {
    // roundToInt rounds halves up, so 1.4 becomes "1", 0.5 becomes "1" and -0.5 becomes "0" before
    // fontStepOf resolves the step. No edit is made when the result equals the current step.
    val step = AiccWidgetRules.fontStepOf(value.roundToInt().toString())
    if (step != form.fontSize) editor.edit(emptyArray()) { it.copy(fontSize = step) }
}

/** A position radio: maps the wire value back to a known [AiccWidgetPosition]; unknown values are ignored. */
private fun positionPicked(editor: AiccWidgetEditor, wire: String) {
    // A wire string that matches no entry returns without editing the form.
    val position = AiccWidgetPosition.entries.firstOrNull { it.wire == wire } ?: return
    editor.edit(emptyArray()) { it.copy(position = position) }
}

// region Interactive colour picker

/** Saturation/value pad touched: maps the point inside the measured area to S and V (0–100). */
private fun saturationValuePicked(
    areaState: MutableState<IntSize>,
    currentHsvState: State<AiccHsv>,
    hsvState: MutableState<AiccHsv>,
    emitState: State<(String) -> Unit>,
    point: Offset,
) {
    // Gives the same mapping as the picker's inline handler, in floats. On a 200×100 px pad, the
    // point (50, 25) gives S 25 and V 75, and the hue is taken from the current HSV.
    val area = areaState.value
    if (area.width > 0 && area.height > 0) {
        val s = (point.x / area.width * 100f).coerceIn(0f, 100f).toDouble()
        val v = ((1 - point.y / area.height) * 100f).coerceIn(0f, 100f).toDouble()
        val next = currentHsvState.value.copy(s = s, v = v)
        hsvState.value = next
        emitState.value(AiccColors.hsvToHex(next))
    }
}

/**
 * Keeps the latest measured pad size so touch handlers can scale points against it.
 */
private fun areaMeasured(areaState: MutableState<IntSize>, size: IntSize) {
    areaState.value = size
}

/**
 * Sets the pad's accessibility description to the given saturation label.
 */
private fun saturationSemantics(semantics: SemanticsPropertyReceiver, saturationLabel: String) {
    semantics.contentDescription = saturationLabel
}

/** Places the pad's thumb at the given pixel position. */
private fun Density.thumbOffset(x: Int, y: Int): IntOffset = IntOffset(x, y)

/**
 * Sets the hue slider's accessibility description to the given label.
 */
private fun hueSemantics(semantics: SemanticsPropertyReceiver, hueLabel: String) {
    semantics.contentDescription = hueLabel
}

/** Hue slider moved: keeps saturation and value, stores and emits the new colour. */
private fun hueChanged(onChange: (String) -> Unit, hsvState: MutableState<AiccHsv>, h: Float) {
    // copy keeps S and V, so only the hue moves. The new HSV is stored before the hex is emitted.
    val next = hsvState.value.copy(h = h.toDouble())
    hsvState.value = next
    onChange(AiccColors.hsvToHex(next))
}

private fun formatPicked(formatState: MutableState<AiccColorFormat>, name: String) {
    // The elvis return leaves the current format in place when no entry has the given name.
    formatState.value = AiccColorFormat.entries.firstOrNull { it.name == name } ?: return
}

private fun textChanged(onChange: (String) -> Unit, textState: MutableState<String>, next: String) {
    textState.value = next
    // The typed text is always stored as is. onChange fires only when normalizeColor returns a
    // value, so unparseable half-typed input is never emitted.
    AiccColors.normalizeColor(next)?.let(onChange)
}

/**
 * Sets the accessibility description to the swatch's hex string.
 */
private fun hexSemantics(semantics: SemanticsPropertyReceiver, hex: String) {
    semantics.contentDescription = hex
}

// endregion

/** Contrast ink for [key], black when none is known. */
private fun ink(contrast: Map<String, Color>, key: AiccWidgetColorKey): Color =
    contrast[key.contrastKey] ?: Color.Black

@Composable
private fun launcherGlyphContent(contrast: Map<String, Color>) {
    // Tints the chat glyph with the widget-button contrast ink so it stays readable on the
    // launcher fill. If no ink is known, ink returns black.
    AiccLauncherGlyph(
        icon = Icons.AutoMirrored.Rounded.Chat,
        ink(contrast, AiccWidgetColorKey.WIDGET_BUTTON),
    )
}

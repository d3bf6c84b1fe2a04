package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.connectors.AiccColors
import com.norravan.softphone.core.model.aicc.connectors.AiccHsv
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetRules
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.components.TextInput

import kotlin.math.roundToInt

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_format
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_hue
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_saturation
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_value
import org.jetbrains.compose.resources.stringResource

@Composable
private fun AiccColorPicker(
    value: String,
    onChange: (String) -> Unit,
) {
    val colors = SuperAppTheme.colors
    // The editor works from a HSV model; the hex string is only the committed value.
    // Local state mirrors `value` and resyncs when it changes externally.
    val hsvState = remember { mutableStateOf(AiccColors.hexToHsv(value) ?: AiccHsv(0.0, 0.0, 0.0)) }
    LaunchedEffect(value) {
        // While the value does not parse, for example during partial typing, the picker keeps its
        // last HSV instead of resetting.
        val parsed = AiccColors.hexToHsv(value) ?: return@LaunchedEffect
        // Resyncs only when the local HSV no longer encodes the committed value. Replacing it on
        // every round trip would reset the hue, which hex cannot carry when saturation or value is
        // zero, so dragging into grey or black would lose the chosen hue.
        if (AiccColors.hsvToHex(hsvState.value) != AiccColors.normalizeColor(value)) {
            hsvState.value = parsed
        }
    }
    val formatState = remember { mutableStateOf(AiccColorFormat.HEX) }
    val format = formatState.value
    val textState =
        remember(value, format) {
            mutableStateOf(if (format == AiccColorFormat.HEX) value else AiccColors.rgbString(value))
        }
    val areaState = remember { mutableStateOf(IntSize.Zero) }
    // The pointer-input handlers outlive recompositions, so they read the latest HSV and callback
    // through rememberUpdatedState.
    val currentHsv = androidx.compose.runtime.rememberUpdatedState(hsvState.value)
    val emit = androidx.compose.runtime.rememberUpdatedState(onChange)

    // The keys are State holders that stay the same across recompositions, so the lambda is built
    // once and reads the area size at call time.
    val pick =
        remember(currentHsv, emit) {
            { offset: Offset ->
                val size = areaState.value
                // Before the first layout the size is zero, so this skips a division by zero.
                if (size.width > 0 && size.height > 0) {
                    // X maps to saturation and inverted Y to value. For example, in a 200×160
                    // area, tapping (50, 40) gives s = 25 and v = 75. The clamps matter because a
                    // drag can leave the area.
                    val saturation = (offset.x / size.width * 100.0).coerceIn(0.0, 100.0)
                    val value = (100.0 - offset.y / size.height * 100.0).coerceIn(0.0, 100.0)
                    // The hue comes from the updated-state holder, so this lambda, created once,
                    // still sees slider changes.
                    val next = AiccHsv(currentHsv.value.h, saturation, value)
                    hsvState.value = next
                    emit.value(AiccColors.hsvToHex(next))
                }
            }
        }
    // This is the base colour at full saturation and value; the two gradients below darken and
    // whiten it.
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
            // Saturation 50 in a 300px-wide area gives 150 minus half the marker. Positions are
            // not clamped, so at the edges part of the marker is clipped by the area.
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
        // This lambda is rebuilt on each recomposition, so it can call onChange and read hsvState
        // directly.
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
            // Changing the format alters a key of textState, which re-renders the field text in
            // the new format.
            AiccSelectField(
                label = formatDesc,
                value = formatState.value.name,
                options = AiccColorFormat.entries.map { AiccSelectOption(it.name, it.label) },
                onValueChange = { name ->
                    AiccColorFormat.entries.firstOrNull { it.name == name }?.let { formatState.value = it }
                },
                placeholderText = formatState.value.label,
                menuMaxHeight = 120,
            )
            // The swatch shows the committed value, not the local HSV.
            Box(
                modifier =
                    Modifier
                        .size(24.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(colorOf(value))
                        .border(1.dp, SuperAppTheme.rowDivider, RoundedCornerShape(8.dp)),
            )
            val valueDesc = stringResource(Res.string.aicc_connectors_widget_color_value)
            // Text goes to onChange exactly as typed; the picker follows only once it parses.
            TextInput(
                value = textState.value,
                onValueChange = {
                    textState.value = it
                    onChange(it)
                },
                modifier = Modifier.weight(1f),
                placeholderText = valueDesc,
                singleLine = false,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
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

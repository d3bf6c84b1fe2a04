package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.norravan.softphone.core.model.aicc.connectors.AiccColors
import com.norravan.softphone.core.model.aicc.connectors.AiccHsv
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetColorKey
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetForm
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetPosition
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetRules
import kotlin.math.roundToInt

/** Font-size slider moved: snaps the value to a known step and edits the form only when the step changes. */
private fun fontSizeChanged(form: AiccWidgetForm, editor: AiccWidgetEditor, value: Float) {
    // The slider value is rounded to a whole number first, so 13.6 is looked up as "14".
    val step = AiccWidgetRules.fontStepOf(value.roundToInt().toString())
    // Dragging fires many values within one step; only a step change edits the form.
    if (step != form.fontSize) editor.edit { it.copy(fontSize = step) }
}

/** A position radio: maps the wire value back to a known [AiccWidgetPosition]; unknown values are ignored. */
private fun positionPicked(editor: AiccWidgetEditor, wire: String) {
    val position = AiccWidgetPosition.entries.firstOrNull { it.wire == wire } ?: return
    editor.edit { it.copy(position = position) }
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
    val area = areaState.value
    // The size stays zero until the pad is measured, and dividing by it would give no usable
    // point, so such touches are ignored.
    if (area.width > 0 && area.height > 0) {
        val s = (point.x / area.width * 100f).coerceIn(0f, 100f).toDouble()
        // The y axis is inverted so the top edge is full value; for a 200×200 pad, a touch at (50,
        // 50) gives S 25 and V 75, and touches past the edges clamp to 0 or 100.
        val v = ((1 - point.y / area.height) * 100f).coerceIn(0f, 100f).toDouble()
        val next = currentHsvState.value.copy(s = s, v = v)
        hsvState.value = next
        emitState.value(AiccColors.hsvToHex(next))
    }
}

private fun areaMeasured(areaState: MutableState<IntSize>, size: IntSize) {
    areaState.value = size
}

private fun saturationSemantics(semantics: SemanticsPropertyReceiver, saturationLabel: String) {
    semantics.contentDescription = saturationLabel
}

/** Places the pad's thumb at the given pixel position. */
private fun Density.thumbOffset(x: Int, y: Int): IntOffset = IntOffset(x, y)

private fun hueSemantics(semantics: SemanticsPropertyReceiver, hueLabel: String) {
    semantics.contentDescription = hueLabel
}

/** Hue slider moved: keeps saturation and value, stores and emits the new colour. */
private fun hueChanged(onChange: (String) -> Unit, hsvState: MutableState<AiccHsv>, h: Float) {
    val next = hsvState.value.copy(h = h.toDouble())
    hsvState.value = next
    onChange(AiccColors.hsvToHex(next))
}

private fun formatPicked(formatState: MutableState<AiccColorFormat>, name: String) {
    // An unknown name leaves the current format unchanged.
    formatState.value = AiccColorFormat.entries.firstOrNull { it.name == name } ?: return
}

private fun textChanged(onChange: (String) -> Unit, textState: MutableState<String>, next: String) {
    textState.value = next
    // The typed text is always kept so partial input survives, but a colour is emitted only when
    // it normalizes to a valid one.
    AiccColors.normalizeColor(next)?.let(onChange)
}

private fun hexSemantics(semantics: SemanticsPropertyReceiver, hex: String) {
    semantics.contentDescription = hex
}

// endregion

/** Contrast ink for [key], black when none is known. */
private fun ink(contrast: Map<String, Color>, key: AiccWidgetColorKey): Color =
    contrast[key.contrastKey] ?: Color.Black

@Composable
private fun launcherGlyphContent(contrast: Map<String, Color>) {
    AiccLauncherGlyph(
        icon = Icons.AutoMirrored.Rounded.Chat,
        ink(contrast, AiccWidgetColorKey.WIDGET_BUTTON),
    )
}

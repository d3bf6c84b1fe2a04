package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp

// Pieces of the subject box: the accent bar drawn behind it, the fold and help
// icons, and the callback that records whether the collapsed text overflows.

private fun DrawScope.drawAccentBar(bar: Color) {
    // The 3dp width is converted to pixels for the current density. The bar spans the full height
    // from the left edge.
    val w = 3.dp.toPx()
    drawRect(color = bar, size = Size(w, size.height))
}

// ---------------------------------------------------------------------------
// Private composables
// ---------------------------------------------------------------------------

@Composable
private fun AiccAskSubjectBoxFoldIcon(fold: String, isExpanded: MutableState<Boolean>) {
    // The clip comes before clickable so the press ripple follows the 4dp rounded corners. The
    // 24dp box gives a larger touch area than the 16dp icon.
    Box(
        modifier = Modifier
            .size(24.dp)
            .clip(RoundedCornerShape(4.dp))
            .clickable(onClickLabel = fold, role = Role.Button) { isExpanded.value = !isExpanded.value },
        contentAlignment = Alignment.Center,
    ) {
        // The arrow points down while collapsed and is turned 180 degrees to point up while
        // expanded.
        Icon(
            imageVector = Icons.Rounded.KeyboardArrowDown,
            contentDescription = fold,
            modifier = Modifier.size(16.dp).rotate(if (isExpanded.value) 180f else 0f),
            tint = AiccAssistantColors.muted,
        )
    }
}

@Composable
private fun AiccAskSubjectBoxHelpIcon(help: String) {
    // This keeps the same 24dp footprint as the fold icon but takes no clicks.
    Box(
        modifier = Modifier.size(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = aiccHelpIcon,
            contentDescription = help,
            modifier = Modifier.size(16.dp),
            tint = AiccAssistantColors.muted,
        )
    }
}

// Only a collapsed box reports whether its text is clamped.
private fun onTextLayout(isExpanded: MutableState<Boolean>, clamped: MutableState<Boolean>, r: TextLayoutResult) {
    // An expanded layout has no visual overflow, so measuring it would reset clamped to false.
    // Only the collapsed layout's result is kept.
    if (!isExpanded.value) {
        clamped.value = r.hasVisualOverflow
    }
}

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand

// Bordered rounded container that lays out its segments in a row.
@Composable
private fun SegmentGroup(content: @Composable () -> Unit) {
    val shape = RoundedCornerShape(8.dp)
    // Clipping comes before the border and background so a selected segment's fill is cut to the
    // rounded corners instead of painting square over them.
    Row(
        modifier = Modifier
            .height(32.dp)
            .clip(shape)
            .border(2.dp, SuperAppTheme.elementBrand, shape)
            .background(SuperAppTheme.colors.background),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) { content() }
}

/**
 * Emits the divider and the segment as sibling nodes, so it needs a Row parent such as
 * SegmentGroup to place them side by side.
 */
@Composable
private fun Segment(
    label: String,
    selected: Boolean,
    enabled: Boolean,
    first: Boolean,
    onClick: () -> Unit,
) {
    val brand = SuperAppTheme.elementBrand

    // Divider line before every segment except the first one.
    if (!first) {
        Box(
            modifier = Modifier
                .width(1.dp)
                .height(32.dp)
                .background(brand)
        )
    }

    val bg = if (selected) brand else Color.Transparent
    // The background sits outside the alpha layer, so a disabled selected segment keeps its
    // full-strength fill and only the label dims.
    Box(
        modifier = Modifier
            .height(32.dp)
            .background(bg)
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        val textStyle = TextStyle(fontSize = 13.sp)
        Text(
            text = label,
            style = textStyle,
            color = if (selected) SuperAppTheme.colors.background else brand,
            maxLines = 1,
        )
    }
}

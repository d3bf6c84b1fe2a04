package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccHexColor

/** Цветная точка тега; цвет — `#RRGGBB` из каталога тегов. */
@Composable
fun AiccTagDot(color: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(8.dp)
            .clip(CircleShape)
            .background(aiccHexColor(color)),
    )
}

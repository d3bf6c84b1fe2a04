package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.superapp.designsystem.SuperAppTheme

/** Теги комнаты под карточкой: цветная точка и имя каждого; без тегов ничего не рисует. */
@Composable
fun AiccTagChips(tags: List<AiccTag>, modifier: Modifier = Modifier) {
    if (tags.isEmpty()) return
    FlowRow(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        tags.forEach { tag ->
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                AiccTagDot(tag.color)
                Text(
                    tag.name,
                    style = TextStyle(fontSize = 12.sp),
                    color = SuperAppTheme.colors.basicTextSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

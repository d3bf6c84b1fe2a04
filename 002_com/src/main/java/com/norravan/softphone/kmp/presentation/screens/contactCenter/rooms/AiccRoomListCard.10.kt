package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionRow
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionTime
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub

/** 상담톡 라인. */
@Composable
private fun sessionLineTalk(talk: String?) {
    // Without an overflow setting, long text is cut off rather than ellipsized.
    Text(
        text = talk ?: "",
        color = SuperAppTheme.colors.basicTextSecondary,
        softWrap = false,
        maxLines = 1,
        style = TextStyle(fontSize = 11.sp),
    )
}

/** 세션 상태 점. 색이 없으면 투명. */
@Composable
private fun sessionLineDot(dotColor: Color?) {
    // Clip precedes background so the fill is circular. A null colour still reserves the 8dp slot.
    Box(
        modifier = Modifier
            .size(8.dp)
            .clip(CircleShape)
            .background(dotColor ?: Color.Transparent),
    )
}

/** 우측 시각. 오늘이면 secondary, 그 외에는 sub. */
@Composable
private fun sessionLineTime(time: AiccSessionTime?) {
    // Null time or a null today flag falls back to the sub colour. The 28dp minimum width with end
    // alignment keeps short times right-aligned in a fixed column.
    Text(
        text = time?.text ?: "",
        color = if (time?.today == true) SuperAppTheme.colors.basicTextSecondary
        else SuperAppTheme.elementSub,
        softWrap = false,
        maxLines = 1,
        style = TextStyle(fontSize = 11.sp, textAlign = TextAlign.End),
        modifier = Modifier.widthIn(min = 28.dp),
    )
}

/** 참여자 외 추가 인원 수 버블. */
@Composable
private fun sessionPeopleMore(row: AiccSessionRow) {
    AiccMoreBubble(row.more.size, 20.dp)
}

/** 초대 배지 "@이름". */
@Composable
private fun inviteMarkText(name: String?) {
    // Modifier order matters: clip precedes background so the fill is rounded, and padding follows
    // it so the brand colour extends under the padding. A null name renders a bare "@", and names
    // wider than 90dp end in an ellipsis.
    Text(
        text = "@${name ?: ""}",
        color = Color.White,
        style = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Medium),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .widthIn(max = 90.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(SuperAppTheme.elementBrand)
            .padding(horizontal = 6.dp),
    )
}

package com.norravan.superapp.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.SuperAppTheme

/** Avatar outline: a circle, or the rounded square used in chats and calls. */
enum class AvatarShape {
    CIRCLE,
    SQUIRCLE,
}

/** Initials on a coloured disc; the text is sized to the avatar. */
@Composable
fun Avatar(
    initials: String,
    color: Color,
    size: Dp = 40.dp,
    shape: AvatarShape = AvatarShape.CIRCLE,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(size)
            .clip(if (shape == AvatarShape.CIRCLE) CircleShape else SuperAppTheme.shapes.communicationAvatar)
            .background(color),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            initials,
            color = Color.White,
            style = TextStyle(fontSize = (size.value * 0.4f).sp, fontWeight = FontWeight.Medium),
            maxLines = 1,
        )
    }
}

/** Up to two initials: the first letters of the first two words, upper-cased ("?" for a blank name). */
fun avatarInitials(name: String): String {
    val letters = name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2).map { it.first().uppercaseChar() }
    return if (letters.isEmpty()) "?" else letters.joinToString("")
}

private val AvatarColors = listOf(
    Color(0xFF2A7BA7), Color(0xFF28A745), Color(0xFFE67E22), Color(0xFF8E44AD),
    Color(0xFFD35400), Color(0xFF16A085), Color(0xFFC0392B), Color(0xFF2C3E50),
)

/** A colour from a fixed set, chosen by the key's hash, so one person always gets the same colour. */
fun avatarColorFor(key: String): Color = AvatarColors[Math.floorMod(key.hashCode(), AvatarColors.size)]

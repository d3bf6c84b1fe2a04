package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_card_sessions_less
import torbeto.composeapp.generated.resources.aicc_rooms_card_sessions_more
import org.jetbrains.compose.resources.stringResource

// Sessions toggle: a clickable row with an arrow that rotates and a label that
// switches between the less and more texts.
@Composable
private fun SessionsToggle(expanded: Boolean, hidden: Int, onToggle: () -> Unit) {
    // The arrow points down when collapsed and turns 180° to point up when expanded over 250 ms;
    // toggling mid-turn retargets from the current angle.
    val chevronAngle by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        animationSpec = tween(durationMillis = 250),
    )
    // Clip comes before clickable so the press ripple stays inside the rounded corners; padding
    // comes after clickable so the padded area is part of the touch target.
    Row(
        modifier = Modifier
            .height(22.dp)
            .clip(RoundedCornerShape(6.dp))
            .clickable(role = Role.Button, onClick = onToggle)
            .padding(horizontal = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // No content description, because clickable merges the child semantics and the text beside
        // the arrow already labels the button.
        Icon(
            imageVector = Icons.Rounded.KeyboardArrowDown,
            contentDescription = null,
            tint = SuperAppTheme.elementBrand,
            modifier = Modifier.size(14.dp).rotate(chevronAngle),
        )
        Text(
            text = if (expanded) {
                stringResource(Res.string.aicc_rooms_card_sessions_less)
            } else {
                // Only the collapsed text takes hidden as a format argument.
                stringResource(Res.string.aicc_rooms_card_sessions_more, hidden)
            },
            color = SuperAppTheme.elementBrand,
            maxLines = 1,
            style = TextStyle(fontSize = 12.sp),
        )
    }
}

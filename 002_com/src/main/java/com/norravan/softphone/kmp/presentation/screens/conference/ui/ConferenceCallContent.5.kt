package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.Avatar
import com.norravan.superapp.designsystem.components.CallActionButton
import com.norravan.superapp.designsystem.components.CallActionButtonStyle
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.avatarColorFor
import com.norravan.superapp.designsystem.components.avatarInitials
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_joining
import torbeto.composeapp.generated.resources.sa_cf_leave
import org.jetbrains.compose.resources.stringResource

// Joining screen body: a full-screen column with the room avatar, the room name,
// a "joining" caption, a spinner and a leave button.
@Composable
internal fun ConferenceJoiningBody(roomName: String, onCancel: () -> Unit) {
    // Modifier order matters: the background is drawn before the safe-drawing inset, so it fills
    // behind the system bars. The 16dp padding comes after the inset, so it sits inside the safe
    // area.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(SuperAppTheme.colors.background)
                .safeDrawingPadding()
                .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Avatar(avatarInitials(roomName), avatarColorFor(roomName), size = 64.dp)
        // The room name is centered so long names that wrap stay aligned under the avatar.
        Text(
            text = roomName,
            modifier = Modifier.padding(top = 8.dp),
            color = SuperAppTheme.colors.textPrimary,
            style = TypographyTokens.medium18.toTextStyle(),
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(Res.string.sa_cf_joining),
            modifier = Modifier.padding(top = 4.dp),
            color = SuperAppTheme.colors.textSecondary,
            style = TypographyTokens.regular14.toTextStyle(),
        )
        // Top paddings set the gaps between items because the column has no spacedBy arrangement.
        Spinner(modifier = Modifier.padding(top = 24.dp))
        // The button shows only an icon, so the leave string is its sole accessibility label.
        // Tapping it calls onCancel directly, and no confirmation step is shown.
        CallActionButton(
            icon = SoftphoneIcons.callEnd,
            contentDescription = stringResource(Res.string.sa_cf_leave),
            style = CallActionButtonStyle.DECLINE,
            onClick = onCancel,
            containerColor = SuperAppTheme.colors.accentErrorPrimaryBackground,
            modifier = Modifier.padding(top = 32.dp),
        )
    }
}

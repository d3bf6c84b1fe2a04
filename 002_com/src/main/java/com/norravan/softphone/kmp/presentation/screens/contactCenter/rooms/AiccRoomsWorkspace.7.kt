package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.getCardSurface
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_idle_exited
import torbeto.composeapp.generated.resources.aicc_rooms_session_enter_failed
import org.jetbrains.compose.resources.stringResource

// Shows a notice text in a card that dismisses itself after a short delay.
@Composable
private fun NoticeToast(notice: AiccRoomsNotice, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
	// Keyed on serial so a new notice restarts the 5,555 ms timer, even if its kind is unchanged.
	// Leaving composition cancels the delay, and onDismiss is then not called.
	LaunchedEffect(notice.serial) {
		delay(5_555L)
		onDismiss()
	}
	// The when covers every kind with no else branch, so adding a kind will not compile until it
	// gets a string here.
	val text = when (notice.kind) {
		AiccRoomsNoticeKind.ENTER_FAILED -> stringResource(Res.string.aicc_rooms_session_enter_failed)
		AiccRoomsNoticeKind.IDLE_EXITED -> stringResource(Res.string.aicc_rooms_idle_exited)
	}
	// The first padding sits outside the shadow as a margin. Shadow comes before clip so it is not
	// clipped away.
	Box(
		modifier = modifier
			.padding(16.dp)
			.widthIn(max = 420.dp)
			.shadow(6.dp, RoundedCornerShape(10.dp))
			.clip(RoundedCornerShape(10.dp))
			.background(SuperAppTheme.getCardSurface())
			.padding(horizontal = 16.dp, vertical = 12.dp),
		contentAlignment = Alignment.TopStart,
	) {
		Text(
			text = text,
			color = SuperAppTheme.colors.textPrimary,
			style = TypographyTokens.ds14Regular.toTextStyle(),
		)
	}
}

package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneTooltip
import com.norravan.superapp.designsystem.components.AudioRouteUi
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_call_hangup
import org.jetbrains.compose.resources.stringResource

// Builds the active-call controls column: the hero toggle row, then the hang-up
// tooltip inside a box padded from the top.
@Composable
private fun ActiveCallControls(
	isMuted: Boolean,
	viewModel: ActiveCallVM,
	isOnHold: Boolean,
	isMultipleLines: Boolean,
	currentRoute: AudioRouteUi,
	openSheet: MutableState<Boolean>,
	isRealtimeTranscriptionEnabled: State<Boolean>,
	isLiveTranscriptionActive: State<Boolean>,
	isRealtimeTranslationEnabled: State<Boolean>,
	isTranslationActive: State<Boolean>,
) {
	// Children are centred horizontally, so the hang-up box sits under the middle of the toggle
	// row.
	Column(
		modifier = Modifier,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		// The transcription and translation flags are passed on as State objects and never read
		// here, so this column does not read their values itself.
		CallHeroToggleRow(
			content = {
				CallHeroToggleContent(
					isMuted = isMuted,
					viewModel = viewModel,
					isOnHold = isOnHold,
					isMultipleLines = isMultipleLines,
					currentRoute = currentRoute,
					openSheet = openSheet,
					isRealtimeTranscriptionEnabled = isRealtimeTranscriptionEnabled,
					isLiveTranscriptionActive = isLiveTranscriptionActive,
					isRealtimeTranslationEnabled = isRealtimeTranslationEnabled,
					isTranslationActive = isTranslationActive
				)
			}
		)
		// Hang-up
		val hangupLabel = stringResource(Res.string.sa_sp_call_hangup)
		// The 24 dp top padding separates hang-up from the toggle row. With
		// propagateMinConstraints false, the tooltip and button keep their own size instead of
		// taking the box's minimum constraints.
		Box(
			modifier = Modifier.padding(top = 24.dp),
			contentAlignment = Alignment.TopStart,
			propagateMinConstraints = false
		) {
			// One resolved label feeds both the tooltip text and the button, so the two always
			// match.
			SoftphoneTooltip(
				text = hangupLabel,
				content = {
					HangupButton(
						hangupLabel = hangupLabel,
						viewModel = viewModel
					)
				}
			)
		}
	}
}

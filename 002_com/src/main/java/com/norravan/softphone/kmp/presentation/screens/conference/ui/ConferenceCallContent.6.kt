package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_close
import torbeto.composeapp.generated.resources.sa_cf_join_failed
import torbeto.composeapp.generated.resources.dialogs_action_retry
import org.jetbrains.compose.resources.stringResource

// Full-screen body shown when joining the conference failed: title, error message,
// and "retry" / "close" actions.
@Composable
fun ConferenceJoinFailedBody(
    message: String,
    onRetry: () -> Unit,
    onClose: () -> Unit,
) {
    // Modifier order matters here. The background is applied before safeDrawingPadding, so the
    // fill also covers the area under the system bars. The 16.dp padding is then added inside the
    // insets rather than replacing them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .safeDrawingPadding()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // The column centres its content vertically as one block but aligns it to the start, so
        // the title, message and buttons share one left edge.
        Text(
            text = stringResource(Res.string.sa_cf_join_failed),
            style = TypographyTokens.medium18.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
        )
        // The message is shown as given, with no fallback text. An empty string still keeps the
        // 8.dp gap below the title.
        Text(
            text = message,
            modifier = Modifier.padding(top = 8.dp),
            color = SuperAppTheme.colors.textSecondary,
            style = TypographyTokens.regular14.toTextStyle(),
        )

        // Only retry has a 16.dp top gap, and close has none, so the two buttons sit directly
        // stacked. Both stretch to the full width.
        TextButton(
            text = stringResource(Res.string.dialogs_action_retry),
            onClick = onRetry,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
        )
        TextButton(
            text = stringResource(Res.string.sa_cf_close),
            onClick = onClose,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

// Accessors for the state holders remembered by the conference call screen.
private fun getChatOpen(chatOpenDelegate: MutableState<Boolean>): Boolean = (chatOpenDelegate).value
/**
 * Each setter writes straight to the holder. Reading .value during composition subscribes the
 * reader, so a write here recomposes whatever read it.
 */
private fun setChatOpen(
    chatOpenDelegate: MutableState<Boolean>,
    value: Boolean
) { (chatOpenDelegate).value = value }
private fun getMoreOpen(moreOpenDelegate: MutableState<Boolean>): Boolean = (moreOpenDelegate).value
private fun setMoreOpen(
    moreOpenDelegate: MutableState<Boolean>,
    value: Boolean
) { (moreOpenDelegate).value = value }
private fun getSettingsOpen(settingsOpenDelegate: MutableState<Boolean>): Boolean =
    (settingsOpenDelegate).value
private fun setSettingsOpen(
    settingsOpenDelegate: MutableState<Boolean>,
    value: Boolean
) { (settingsOpenDelegate).value = value }
private fun getSoundOpen(soundOpenDelegate: MutableState<Boolean>): Boolean =
    (soundOpenDelegate).value
private fun setSoundOpen(
    soundOpenDelegate: MutableState<Boolean>,
    value: Boolean
) { (soundOpenDelegate).value = value }
private fun getCameraPickerOpen(cameraPickerOpenDelegate: MutableState<Boolean>): Boolean =
    (cameraPickerOpenDelegate).value
private fun setCameraPickerOpen(
    cameraPickerOpenDelegate: MutableState<Boolean>,
    value: Boolean
) { (cameraPickerOpenDelegate).value = value }
private fun getScreenPickerOpen(screenPickerOpenDelegate: MutableState<Boolean>): Boolean =
    (screenPickerOpenDelegate).value
private fun setScreenPickerOpen(
    screenPickerOpenDelegate: MutableState<Boolean>,
    value: Boolean
) { (screenPickerOpenDelegate).value = value }

/**
 * The selection holders are nullable. Passing null stores null, and the getter returns it
 * unchanged.
 */
private fun getExpandedSelection(expandedSelectionDelegate: MutableState<ConferenceTrackSelection?>): ConferenceTrackSelection? = (expandedSelectionDelegate).value
private fun setExpandedSelection(
    expandedSelectionDelegate: MutableState<ConferenceTrackSelection?>,
    value: ConferenceTrackSelection?
) { (expandedSelectionDelegate).value = value }

private fun getWindowSelection(windowSelectionDelegate: MutableState<ConferenceTrackSelection?>): ConferenceTrackSelection? = (windowSelectionDelegate).value
private fun setWindowSelection(
    windowSelectionDelegate: MutableState<ConferenceTrackSelection?>,
    value: ConferenceTrackSelection?
) { (windowSelectionDelegate).value = value }

private fun getStageShareSelection(stageShareSelectionDelegate: MutableState<ConferenceTrackSelection?>): ConferenceTrackSelection? = (stageShareSelectionDelegate).value
private fun setStageShareSelection(
    stageShareSelectionDelegate: MutableState<ConferenceTrackSelection?>,
    value: ConferenceTrackSelection?
) { (stageShareSelectionDelegate).value = value }
private fun getChatInputFocused(chatInputFocusedDelegate: MutableState<Boolean>): Boolean =
    (chatInputFocusedDelegate).value
private fun setChatInputFocused(
    chatInputFocusedDelegate: MutableState<Boolean>,
    value: Boolean
) { (chatInputFocusedDelegate).value = value }
/**
 * These use intValue on MutableIntState, so the Int is not boxed on each read or write.
 */
private fun getLastSeenChatCount(lastSeenChatCountDelegate: MutableIntState): Int = (lastSeenChatCountDelegate).intValue
private fun setLastSeenChatCount(
    lastSeenChatCountDelegate: MutableIntState,
    value: Int
) { (lastSeenChatCountDelegate).intValue = value }
/**
 * This is a separate holder from lastSeenChatCount, so updating one never changes the other.
 */
private fun getToastedChatCount(toastedChatCountDelegate: MutableIntState): Int = (toastedChatCountDelegate).intValue
private fun setToastedChatCount(toastedChatCountDelegate: MutableIntState, value: Int) { (toastedChatCountDelegate).intValue = value }

private fun getChatToast(chatToastDelegate: MutableState<ConferenceChatMessage?>): ConferenceChatMessage? =
    (chatToastDelegate).value
private fun setChatToast(
    chatToastDelegate: MutableState<ConferenceChatMessage?>,
    value: ConferenceChatMessage?
) { (chatToastDelegate).value = value }

private fun getHandToast(handToastDelegate: MutableState<ConferenceHandToast?>): ConferenceHandToast? =
    (handToastDelegate).value
private fun setHandToast(
    handToastDelegate: MutableState<ConferenceHandToast?>,
    value: ConferenceHandToast?
) { (handToastDelegate).value = value }

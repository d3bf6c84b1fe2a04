/*
 * Draws a settings page of experimental switches, radio choices and text fields. The page reads
 * every value from the `ExperimentalVM` state flow and sends every change back through one
 * view-model method per control. No control keeps its own value, so what is shown always follows
 * the state the view model publishes. `SectionTitle` heads each group, `ChoiceRow` draws one radio
 * option, and `FieldBlock` pads a stack of inputs.
 */
package com.norravan.softphone.kmp.presentation.screens.experimental

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.model.app.TranscriptionMode
import com.norravan.softphone.kmp.infrastructure.translation.TranslationServicePreset
import com.norravan.softphone.kmp.navigation.moreGraph.VoiceCloneRoute
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.KitRadio
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileListRow
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.ProfileSwitchRow
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.more_experimental_section_title
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_title
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_title

/**
 * The experimental flags: call recording, transcription, realtime translation (with its server,
 * languages and the cloned voice), the super app with its start app, conferences, direct Matrix
 * rooms and the full push diagnostics. Each switch only asks the view model; the state comes back
 * from the stored settings.
 */
@Composable
fun ExperimentalScreen(
    navController: NavController,
    viewModel: ExperimentalVM = koinViewModel(),
) {
    // The state is collected with lifecycle awareness, so collection stops while the screen is
    // below the started state. Each new state value recomposes the whole page.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the controller, so the same back handler instance is kept across recompositions and
    // rebuilt only when a different `NavController` is passed.
    val navigateUp = remember(navController) { ExperimentalScreenNavigateUp(navController) }

    // Content width is capped at 760dp, which keeps the cards from stretching across wide windows.
    SuperAppSettingsPage(
        title = stringResource(Res.string.more_experimental_section_title),
        onBack = { navigateUp() },
        maxContentWidth = 760.dp,
    ) {
        ProfileCard {
            // The view-model method reference is the switch callback, so it gets the requested
            // on/off value; the shown value only changes once the stored settings update the
            // state.
            ProfileSwitchRow("Call recording", state.isCallRecordingEnabled, viewModel::toggleCallRecording)
        }

        SectionTitle(stringResource(Res.string.sa_sp_rt_transcription_title))
        ProfileCard {
            ProfileSwitchRow("Transcription", state.isTranscriptionEnabled, viewModel::toggleTranscription)
            ProfileRule()
            ProfileSwitchRow(
                "Realtime transcription",
                state.isRealtimeTranscriptionEnabled,
                viewModel::toggleRealtimeTranscription,
            )
            ProfileRule()
            // Makes one radio row per `TranscriptionMode` constant, in declaration order, labelled
            // with the raw enum name. Adding a constant adds a row with no change here; the
            // selected row is the one equal to the state's mode.
            TranscriptionMode.entries.forEach { mode ->
                ChoiceRow(mode.name, state.transcriptionMode == mode) { viewModel.setTranscriptionMode(mode) }
            }
            // Both inputs are driven from the state rather than local text, and every edit goes
            // straight to the view-model setter.
            FieldBlock {
                TextInput(
                    value = state.transcriptionLanguage,
                    onValueChange = viewModel::setTranscriptionLanguage,
                    modifier = Modifier.fillMaxWidth(),
                    label = "Language",
                )
                TextInput(
                    value = state.transcriptionEndpoint,
                    onValueChange = viewModel::setTranscriptionEndpoint,
                    modifier = Modifier.fillMaxWidth(),
                    label = "Endpoint",
                )
            }
        }

        SectionTitle(stringResource(Res.string.sa_sp_rt_translation_title))
        ProfileCard {
            ProfileSwitchRow(
                "Realtime translation",
                state.isRealtimeTranslationEnabled,
                viewModel::toggleRealtimeTranslation,
            )
            ProfileRule()
            // Only the selected preset shows the server URL under its name; `takeIf` yields null
            // for the others. `ChoiceRow` also hides a blank URL, so a selected preset whose URL
            // is empty shows no second line.
            TranslationServicePreset.entries.forEach { preset ->
                ChoiceRow(
                    preset.name,
                    state.translationServicePreset == preset,
                    supporting = state.translationServerUrl.takeIf { state.translationServicePreset == preset },
                ) { viewModel.setTranslationServicePreset(preset) }
            }
            // The language pair and model profile are three independent strings; each keystroke
            // calls its own setter.
            FieldBlock {
                TextInput(
                    value = state.translationLocalLanguage,
                    onValueChange = viewModel::setTranslationLocalLanguage,
                    modifier = Modifier.fillMaxWidth(),
                    label = "Local language",
                )
                TextInput(
                    value = state.translationRemoteLanguage,
                    onValueChange = viewModel::setTranslationRemoteLanguage,
                    modifier = Modifier.fillMaxWidth(),
                    label = "Remote language",
                )
                TextInput(
                    value = state.translationModelProfile,
                    onValueChange = viewModel::setTranslationModelProfile,
                    modifier = Modifier.fillMaxWidth(),
                    label = "Model profile",
                )
            }
            ProfileRule()
            // Separate from the voice row below: this switch only decides whether translation uses
            // the cloned voice, while the row opens the screen that manages it.
            ProfileSwitchRow("Use the cloned voice", state.translationUseClonedVoice, viewModel::toggleUseClonedVoice)
            ProfileRule()
            // Navigates to `VoiceCloneRoute` on the same controller, so back from there returns to
            // this page.
            ProfileListRow(
                icon = Icons.Rounded.RecordVoiceOver,
                title = "Cloned voice",
                onClick = { navController.navigate(VoiceCloneRoute) },
            )
        }

        SectionTitle("Super app")
        ProfileCard {
            // Unlike the other switches, this one is split by direction: turning it on goes
            // through `enableSuperAppWithOnboarding`, and turning it off calls `disableSuperApp`.
            ProfileSwitchRow("Super app", state.isSuperAppEnabled, { enabled ->
                if (enabled) viewModel.enableSuperAppWithOnboarding() else viewModel.disableSuperApp()
            })
            // The start app only matters while the super app is on.
            if (state.isSuperAppEnabled) {
                ProfileRule()
                // One radio row per `StartAppModes` constant, selected by equality with
                // `defaultStartApp`; these rows vanish from the card when the super app is
                // switched off.
                StartAppModes.entries.forEach { mode ->
                    ChoiceRow(mode.name, state.defaultStartApp == mode) { viewModel.setDefaultStartApp(mode) }
                }
            }
            ProfileRule()
            // The remaining flags are plain switches separated by rules; each passes its new value
            // to its own toggle method.
            ProfileSwitchRow("Conferences", state.isConferenceEnabled, viewModel::toggleConference)
            ProfileRule()
            ProfileSwitchRow("Direct Matrix rooms", state.isMatrixDirectRoomsEnabled, viewModel::toggleMatrixDirectRooms)
            ProfileRule()
            ProfileSwitchRow(
                "Create direct Matrix rooms",
                state.isMatrixDirectRoomCreationEnabled,
                viewModel::toggleMatrixDirectRoomCreation,
            )
            ProfileRule()
            ProfileSwitchRow("Full push diagnostics", state.isPushDiagnosticsFullEnabled, viewModel::togglePushDiagnosticsFull)
        }
    }
}

/**
 * A group heading in the 14 medium type and the secondary text colour. It sits outside the cards,
 * between them.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(text, style = TypographyTokens.ds14Medium.toTextStyle(), color = SuperAppTheme.colors.textSecondary)
}

/**
 * The whole row is the click target; `KitRadio` only gets the `selected` flag, so tapping the dot
 * itself does nothing special. The `supporting` line is drawn only when it is neither null nor
 * blank.
 */
@Composable
private fun ChoiceRow(title: String, selected: Boolean, supporting: String? = null, onSelect: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onSelect).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        KitRadio(selected = selected)
        Column {
            Text(title, style = TypographyTokens.ds16Regular.toTextStyle(), color = SuperAppTheme.colors.textPrimary)
            if (!supporting.isNullOrBlank()) {
                Text(supporting, style = TypographyTokens.ds14Regular.toTextStyle(), color = SuperAppTheme.colors.textSecondary)
            }
        }
    }
}

/**
 * Stacks the inputs with 16dp padding around them and 12dp between each.
 */
@Composable
private fun FieldBlock(content: @Composable () -> Unit) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) { content() }
}

/*
 * Draws the voice cloning screen from VoiceCloneVM state: an error line, the active voice card
 * when a voice id is set, the test text field, the voice library when it is not empty, and the
 * card for recording a new voice. Every button calls a view model method directly. The only local
 * state is which library row started the last preview, and it decides where the Detener button
 * appears. The state's phase drives the new-voice card and enables the record and reinforce
 * buttons, so neither can start while the other is running.
 */
package com.norravan.softphone.kmp.presentation.screens.voiceClone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.model.app.ClonedVoiceEntry
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.KitRadio
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.koin.compose.viewmodel.koinViewModel

/** Recordings under this many seconds are too short to clone from. */
private const val MIN_RECORDING_SECONDS = 10

/** From this many seconds on a recording gives the best clone. */
private const val OPTIMAL_RECORDING_SECONDS = 30

/**
 * Worked example: 9 s gives TOO_SHORT, 10 s and 29 s give ENOUGH, and 30 s or more gives OPTIMAL.
 * Zero and negative values count as too short.
 */
internal fun recordingLevel(seconds: Int): RecordingLevel = when {
    seconds < MIN_RECORDING_SECONDS -> RecordingLevel.TOO_SHORT
    seconds < OPTIMAL_RECORDING_SECONDS -> RecordingLevel.ENOUGH
    else -> RecordingLevel.OPTIMAL
}

/**
 * Voz clonada para la traduccion: la voz activa (probar, reforzar, borrar), la biblioteca de voces
 * y la grabacion de una voz nueva con su proveedor.
 */
@Composable
fun VoiceCloneScreen(
    navController: NavController,
    viewModel: VoiceCloneVM = koinViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The library row whose "Probar" was pressed last, or null for the active voice: Stop shows there while it plays.
    var previewed by remember { mutableStateOf<String?>(null) }

    SuperAppSettingsPage(
        title = "Clonar voz",
        onBack = { navController.navigateUp() },
        maxContentWidth = 760.dp,
    ) {
        // The error text is shown exactly as state.error holds it, above every card, for as long
        // as it is non-null.
        state.error?.let { error ->
            Text(error, color = SuperAppTheme.colors.accentErrorPrimary, style = TypographyTokens.ds14Regular.toTextStyle())
        }
        // Pressing the active voice's Probar sets previewed back to null, so its Detener shows on
        // this card while the test plays.
        if (state.currentVoiceId.isNotBlank()) ActiveVoiceCard(state, viewModel, previewed) { previewed = null }
        TextInput(
            value = state.testText,
            onValueChange = viewModel::setTestText,
            modifier = Modifier.fillMaxWidth(),
            label = "Texto de prueba",
            singleLine = false,
        )
        // A library row's Probar stores that row's voiceId in previewed, which moves Detener to
        // that row.
        if (state.voiceLibrary.isNotEmpty()) VoiceLibraryCard(state, viewModel, previewed) { previewed = it }
        NewVoiceCard(state, viewModel)
    }
}

@Composable
private fun ActiveVoiceCard(state: VoiceCloneState, viewModel: VoiceCloneVM, previewed: String?, onPreview: () -> Unit) {
    // If the active voice is missing from the library list, its raw voice id is shown as the name.
    val name = state.voiceLibrary.find { it.voiceId == state.currentVoiceId }?.name ?: state.currentVoiceId
    val reinforcing = state.phase == VoiceClonePhase.REINFORCING
    ProfileCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            CardTitle("Voz activa: $name")
            if (state.reinforceCount > 0) CardCaption("Refuerzos: ${state.reinforceCount}")
            if (reinforcing) CardCaption("Grabando: ${state.recordedSeconds} s")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // isTestPlaying is a single flag for any preview, so previewed tells which card
                // started it. This card shows Detener only when no library row started the
                // playback.
                if (state.isTestPlaying && previewed == null) {
                    ButtonSecondary("Detener", viewModel::stopTestPlayback)
                } else {
                    // The spinner shows only for a test without a testingVoiceId, which separates
                    // the active voice test from a library row test.
                    ButtonSecondary(
                        "Probar",
                        { onPreview(); viewModel.testVoice(state.testText) },
                        loading = state.isTestLoading && state.testingVoiceId == null,
                    )
                }
                // One button starts and stops reinforcing. It is enabled only when the phase is
                // IDLE or already REINFORCING, so it cannot start during a new recording, preview,
                // upload or success phase.
                ButtonSecondary(
                    if (reinforcing) "Detener refuerzo" else "Reforzar",
                    if (reinforcing) viewModel::stopReinforceRecording else viewModel::startReinforceRecording,
                    enabled = state.phase == VoiceClonePhase.IDLE || reinforcing,
                )
                // Deleting the active voice is blocked while a reinforce recording runs.
                ButtonSecondary("Eliminar", viewModel::deleteVoice, tone = ButtonTone.Cancel, enabled = !reinforcing)
            }
        }
    }
}

@Composable
private fun VoiceLibraryCard(state: VoiceCloneState, viewModel: VoiceCloneVM, previewed: String?, onPreview: (String) -> Unit) {
    ProfileCard {
        Text(
            "Biblioteca de voces",
            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
            style = TypographyTokens.ds16Medium.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
        )
        // A rule goes between rows, never before the first one.
        state.voiceLibrary.forEachIndexed { index, entry ->
            if (index > 0) ProfileRule()
            // Comparing previewed with the entry's voiceId turns it into a per-row Boolean; at
            // most one row matches.
            VoiceLibraryRow(entry, state, viewModel, previewed == entry.voiceId) { onPreview(entry.voiceId) }
        }
    }
}

@Composable
private fun VoiceLibraryRow(entry: ClonedVoiceEntry, state: VoiceCloneState, viewModel: VoiceCloneVM, previewed: Boolean, onPreview: () -> Unit) {
    // loadingThis ties the spinner to the row whose test is loading, so other rows keep a plain
    // Probar button.
    val loadingThis = state.testingVoiceId == entry.voiceId
    // Tapping anywhere in the row selects the voice; the Probar and delete buttons inside handle
    // their own clicks.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { viewModel.selectVoice(entry) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The radio only shows the selection; the row's clickable does the choosing.
        KitRadio(selected = entry.voiceId == state.currentVoiceId)
        Column(Modifier.weight(1f)) {
            CardTitle(entry.name)
            // A provider id that VoiceProvider.fromId does not know is shown as the raw id.
            CardCaption(VoiceProvider.fromId(entry.voiceProvider)?.displayName ?: entry.voiceProvider)
        }
        // Detener appears only on the row that started the playback, and only while the test is
        // still playing.
        if (previewed && state.isTestPlaying) {
            ButtonSecondary("Detener", viewModel::stopTestPlayback)
        } else {
            ButtonSecondary(
                "Probar",
                { onPreview(); viewModel.testVoiceEntry(entry, state.testText) },
                loading = loadingThis && state.isTestLoading,
            )
        }
        // Every delete button in the library is disabled while any delete is running.
        IconButton(onClick = { viewModel.deleteVoiceFromLibrary(entry) }, enabled = !state.isDeleting) {
            VoiceCloneDeleteIcon()
        }
    }
}

@Composable
private fun NewVoiceCard(state: VoiceCloneState, viewModel: VoiceCloneVM) {
    ProfileCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            CardTitle("Nueva voz")
            // Each provider from visibleEntries gets a row. Tapping the row selects that provider,
            // and the radio marks the one equal to state.selectedProvider.
            VoiceProvider.visibleEntries().forEach { provider ->
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { viewModel.selectProvider(provider) },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    KitRadio(selected = provider == state.selectedProvider)
                    Column {
                        CardTitle(provider.displayName)
                        CardCaption(provider.description)
                    }
                }
            }
            TextInput(
                value = state.newVoiceName,
                onValueChange = viewModel::setNewVoiceName,
                modifier = Modifier.fillMaxWidth(),
                label = "Nombre de la voz",
            )
            // The when covers every phase. REINFORCING shares the idle branch, but Grabar is
            // disabled there while the reinforce recording runs from the active voice card.
            when (state.phase) {
                VoiceClonePhase.RECORDING -> {
                    // The level label is computed again from recordedSeconds on each
                    // recomposition; for example, 12 s reads "suficiente" and 31 s reads "optima".
                    CardCaption("Grabando: ${state.recordedSeconds} s · ${recordingLevel(state.recordedSeconds).label()}")
                    ButtonPrimary("Detener grabacion", viewModel::stopRecording, modifier = Modifier.fillMaxWidth())
                }
                VoiceClonePhase.PREVIEW -> {
                    CardCaption("Grabacion: ${state.recordedSeconds} s · ${recordingLevel(state.recordedSeconds).label()}")
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // In PREVIEW the recording can either be uploaded to clone a voice or
                        // discarded.
                        ButtonPrimary("Clonar voz", viewModel::uploadVoice)
                        ButtonSecondary("Descartar", viewModel::discardRecording, tone = ButtonTone.Cancel)
                    }
                }
                VoiceClonePhase.UPLOADING -> Spinner()
                VoiceClonePhase.SUCCESS -> {
                    CardCaption("Voz clonada y activada.")
                    // In SUCCESS a new recording can start at once; this button is not gated by
                    // phase the way Grabar is.
                    ButtonSecondary(
                        "Grabar otra voz",
                        viewModel::startRecording,
                        leadingIcon = { VoiceCloneAddIcon() },
                    )
                }
                VoiceClonePhase.IDLE, VoiceClonePhase.REINFORCING -> ButtonPrimary(
                    "Grabar",
                    viewModel::startRecording,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = state.phase == VoiceClonePhase.IDLE,
                )
            }
        }
    }
}

/**
 * These are the user-facing words for each RecordingLevel, shown after the seconds count in the
 * recording captions.
 */
private fun RecordingLevel.label(): String = when (this) {
    RecordingLevel.TOO_SHORT -> "demasiado corta"
    RecordingLevel.ENOUGH -> "suficiente"
    RecordingLevel.OPTIMAL -> "optima"
}

/**
 * CardTitle and CardCaption keep the title and caption styles of every card on this screen in one
 * place.
 */
@Composable
private fun CardTitle(text: String) {
    Text(text, style = TypographyTokens.ds16Regular.toTextStyle(), color = SuperAppTheme.colors.textPrimary)
}

@Composable
private fun CardCaption(text: String) {
    Text(text, style = TypographyTokens.ds14Regular.toTextStyle(), color = SuperAppTheme.colors.textSecondary)
}

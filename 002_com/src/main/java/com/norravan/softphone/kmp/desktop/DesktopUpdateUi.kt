/*
 * Renders the desktop update overlay by choosing one dialog from the prompt and the download
 * state, and by composing a short-lived failure notice next to it. BLOCKED and NOT_REGISTERED take
 * priority over the update offer. Any other prompt, including null, falls through to the offer
 * dialog, which shows only when the state asks for it or an install is running. The offer dialog
 * reads the DesktopUpdateState flags in a fixed priority to pick its message, progress bar and
 * buttons, and reports user actions through the callbacks. Only CHECK_FAILED and INSTALL_FAILED
 * reach the notice, which calls onDismissPrompt after five seconds so the caller can clear the
 * prompt.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.norravan.softphone.kmp.viewModel.DesktopUpdateState
import com.norravan.softphone.update.DesktopUpdatePrompt
import com.norravan.superapp.designsystem.LocalSuperAppBrand
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlinx.coroutines.delay

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.desktop_dialog_close
import torbeto.composeapp.generated.resources.desktop_update_blocked_message
import torbeto.composeapp.generated.resources.desktop_update_blocked_title
import torbeto.composeapp.generated.resources.desktop_update_check_failed
import torbeto.composeapp.generated.resources.desktop_update_dialog_download_error
import torbeto.composeapp.generated.resources.desktop_update_dialog_later
import torbeto.composeapp.generated.resources.desktop_update_dialog_message
import torbeto.composeapp.generated.resources.desktop_update_dialog_title
import torbeto.composeapp.generated.resources.desktop_update_download
import torbeto.composeapp.generated.resources.desktop_update_downloading
import torbeto.composeapp.generated.resources.desktop_update_install_failed
import torbeto.composeapp.generated.resources.desktop_update_install_restart
import torbeto.composeapp.generated.resources.desktop_update_installing
import torbeto.composeapp.generated.resources.desktop_update_mandatory_message
import torbeto.composeapp.generated.resources.desktop_update_mandatory_title
import torbeto.composeapp.generated.resources.desktop_update_not_registered_message
import torbeto.composeapp.generated.resources.desktop_update_not_registered_title
import torbeto.composeapp.generated.resources.desktop_update_ready_message
import torbeto.composeapp.generated.resources.desktop_update_retry
import torbeto.composeapp.generated.resources.desktop_update_wait_call
import torbeto.composeapp.generated.resources.tray_exit

import org.jetbrains.compose.resources.stringResource

private const val UPDATE_DIALOG_MAX_WIDTH_DP = 440
private const val PROGRESS_HEIGHT_DP = 6
private const val NOTICE_VISIBLE_MS = 5_000L
private const val NOTICE_ELEVATION_DP = 6
/**
 * Scales a 0..1 fraction to a whole percent, for example 0.427 * 100 = 42.7, which toInt truncates
 * to 42.
 */
private const val PERCENT = 100

/**
 * Camada de update da janela desktop, dentro do `SuperAppTheme`: aviso de versão bloqueada,
 * aviso de "não registrado", diálogo de atualização (opcional ou obrigatória) e um aviso leve
 * para falhas de verificação ou de instalação.
 */
@Composable
fun DesktopUpdateLayer(
    dark: Boolean,
    state: DesktopUpdateState,
    prompt: DesktopUpdatePrompt?,
    installing: Boolean,
    callInProgress: Boolean,
    onDismissOffer: () -> Unit,
    onDownload: () -> Unit,
    onInstall: () -> Unit,
    onDismissPrompt: (DesktopUpdatePrompt) -> Unit,
    onQuit: () -> Unit,
) {
    // Provides the brand value before SuperAppTheme is entered, so the theme and the components
    // below read this brand together with the dark flag.
    CompositionLocalProvider(LocalSuperAppBrand provides "MCN") {
        SuperAppTheme(darkTheme = dark) {
            when (prompt) {
                // onDismiss is empty, so this dialog cannot be closed; its only action is the
                // confirm button, which calls onQuit.
                DesktopUpdatePrompt.BLOCKED ->
                    ConfirmDialog(
                        title = stringResource(Res.string.desktop_update_blocked_title),
                        message = stringResource(Res.string.desktop_update_blocked_message),
                        confirmLabel = stringResource(Res.string.tray_exit),
                        onConfirm = onQuit,
                        onDismiss = {},
                    )
                // Confirm and dismiss both report NOT_REGISTERED explicitly, so the caller clears
                // this exact prompt whichever way the dialog is left.
                DesktopUpdatePrompt.NOT_REGISTERED ->
                    ConfirmDialog(
                        title = stringResource(Res.string.desktop_update_not_registered_title),
                        message = stringResource(Res.string.desktop_update_not_registered_message),
                        confirmLabel = stringResource(Res.string.desktop_dialog_close),
                        onConfirm = { onDismissPrompt(DesktopUpdatePrompt.NOT_REGISTERED) },
                        onDismiss = { onDismissPrompt(DesktopUpdatePrompt.NOT_REGISTERED) },
                    )
                else -> if (state.showDialog || installing) {
                    // The offer stays composed while installing even if state.showDialog is false,
                    // so the install progress view does not disappear partway through.
                    UpdateOfferDialog(
                        state = state,
                        installing = installing,
                        callInProgress = callInProgress,
                        onDismiss = onDismissOffer,
                        onDownload = onDownload,
                        onInstall = onInstall,
                    )
                }
            }
            // Composed on every pass whatever the dialog branch is; any prompt other than the two
            // failure kinds becomes null, which hides the notice, and onDismissPrompt doubles as
            // its timeout callback.
            UpdateNotice(
                notice = prompt?.takeIf {
                    it == DesktopUpdatePrompt.CHECK_FAILED || it == DesktopUpdatePrompt.INSTALL_FAILED
                },
                onTimeout = onDismissPrompt,
            )
        }
    }
}

/**
 * Modal update offer whose title, body, progress bar and buttons all come from the state flags,
 * installing and callInProgress; it acts only through the three callbacks.
 */
@Composable
private fun UpdateOfferDialog(
    state: DesktopUpdateState,
    installing: Boolean,
    callInProgress: Boolean,
    onDismiss: () -> Unit,
    onDownload: () -> Unit,
    onInstall: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    // The dialog can be dismissed only when the update is optional and nothing is running; for
    // example isMandatory=false and isDownloading=true give false, which turns off back press,
    // outside click and the Later button together.
    val dismissable = !(state.isMandatory || state.isDownloading || installing)
    Dialog(
        onDismissRequest = { if (dismissable) onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = dismissable,
            dismissOnClickOutside = dismissable,
        ),
    ) {
        // Fills the available width but never grows past 440 dp.
        Card(
            modifier = Modifier.widthIn(max = UPDATE_DIALOG_MAX_WIDTH_DP.dp).fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = colors.background),
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A mandatory update gets its own title; the body text for the idle case is chosen
                // the same way further down.
                val title = if (state.isMandatory) {
                    stringResource(Res.string.desktop_update_mandatory_title)
                } else {
                    stringResource(Res.string.desktop_update_dialog_title)
                }
                Text(text = title, color = colors.textPrimary, style = TypographyTokens.medium16.toTextStyle())
                Spacer(Modifier.height(16.dp))

                // Branch order decides which message shows when several flags are set at once:
                // installing beats every state flag, and isDownloading is checked before
                // isDownloaded and downloadError.
                when {
                    installing -> {
                        UpdateMessage(stringResource(Res.string.desktop_update_installing))
                        Spacer(Modifier.height(12.dp))
                        // No progress value is passed, so this bar is indeterminate; the install
                        // step reports no measurable fraction here.
                        LinearProgressIndicator(
                            modifier = Modifier.fillMaxWidth().height(PROGRESS_HEIGHT_DP.dp),
                            color = colors.accentActivePrimaryBackground,
                            trackColor = colors.trackNeutral,
                        )
                    }
                    state.isDownloading -> {
                        // Clamps before scaling so the text never goes below 0 or above 100; for
                        // example 1.2 becomes 1.0, which shows 100 %, and 0.555 gives 55.5, which
                        // shows 55.
                        val percent = (state.downloadProgress.coerceIn(0f, 1f) * PERCENT).toInt()
                        UpdateMessage(
                            stringResource(Res.string.desktop_update_downloading) + " $percent %",
                        )
                        Spacer(Modifier.height(12.dp))
                        // A determinate bar that clamps the same fraction as the percentage text
                        // above it.
                        LinearProgressIndicator(
                            progress = { state.downloadProgress.coerceIn(0f, 1f) },
                            modifier = Modifier.fillMaxWidth().height(PROGRESS_HEIGHT_DP.dp),
                            color = colors.accentActivePrimaryBackground,
                            trackColor = colors.trackNeutral,
                        )
                    }
                    state.isDownloaded -> {
                        UpdateMessage(stringResource(Res.string.desktop_update_ready_message))
                        // During a call an extra line in the secondary colour explains the wait,
                        // matching the disabled install button below.
                        if (callInProgress) {
                            Spacer(Modifier.height(8.dp))
                            UpdateMessage(
                                text = stringResource(Res.string.desktop_update_wait_call),
                                secondary = true,
                            )
                        }
                    }
                    // Reached only when nothing is installing, downloading or already downloaded;
                    // the error text uses the danger colour instead of UpdateMessage.
                    state.downloadError -> Text(
                        text = stringResource(Res.string.desktop_update_dialog_download_error),
                        color = colors.danger,
                        style = TypographyTokens.regular14.toTextStyle(),
                    )
                    else -> UpdateMessage(
                        text = if (state.isMandatory) {
                            stringResource(Res.string.desktop_update_mandatory_message)
                        } else {
                            stringResource(Res.string.desktop_update_dialog_message)
                        },
                    )
                }

                // Hides every button while a download or install runs; since dismissable is also
                // false then, the dialog offers no action until the state changes.
                if (!installing && !state.isDownloading) {
                    Spacer(Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The Later button shows only for dismissable offers, so a mandatory
                        // update is left with just the primary button.
                        if (dismissable) {
                            TextButton(
                                text = stringResource(Res.string.desktop_update_dialog_later),
                                onClick = onDismiss,
                            )
                            Spacer(Modifier.width(8.dp))
                        }
                        when {
                            // Install and restart stays disabled during a call, so an active call
                            // cannot be cut off by the restart.
                            state.isDownloaded -> ButtonPrimary(
                                text = stringResource(Res.string.desktop_update_install_restart),
                                onClick = onInstall,
                                enabled = !callInProgress,
                            )
                            // Retry calls the same onDownload as the first download, so the caller
                            // restarts the download from scratch.
                            state.downloadError -> ButtonPrimary(
                                text = stringResource(Res.string.desktop_update_retry),
                                onClick = onDownload,
                            )
                            else -> ButtonPrimary(
                                text = stringResource(Res.string.desktop_update_download),
                                onClick = onDownload,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun UpdateMessage(text: String, secondary: Boolean = false) {
    // Shared body text in regular 14; secondary switches to the secondary text colour for
    // supporting lines.
    val colors = SuperAppTheme.colors
    Text(
        text = text,
        color = if (secondary) colors.textSecondary else colors.textPrimary,
        style = TypographyTokens.regular14.toTextStyle(),
    )
}

/** Aviso leve no topo para falha de verificação ou de instalação; some após [NOTICE_VISIBLE_MS]. */
@Composable
private fun UpdateNotice(notice: DesktopUpdatePrompt?, onTimeout: (DesktopUpdatePrompt) -> Unit) {
    // Mantém a última mensagem visível durante a saída animada em vez de encolher para em branco.
    var lastNotice by remember { mutableStateOf(DesktopUpdatePrompt.CHECK_FAILED) }
    // Updated only when notice is non-null, so after notice turns null the fading card still shows
    // the previous text; the initial CHECK_FAILED value matters only before any notice has
    // arrived, while the card is hidden anyway.
    if (notice != null) lastNotice = notice

    // Keyed on notice: a new notice cancels the running timer and starts a full five seconds
    // again, and if the notice is cleared early the coroutine is cancelled before onTimeout runs.
    LaunchedEffect(notice) {
        if (notice != null) {
            delay(NOTICE_VISIBLE_MS)
            // Passes the notice that started this timer, so the caller learns which prompt
            // expired.
            onTimeout(notice)
        }
    }

    // Fills the whole layer so the notice can be pinned top-centre, 32 dp below the top edge.
    Box(
        modifier = Modifier.fillMaxSize().padding(top = 32.dp),
        contentAlignment = Alignment.TopCenter,
    ) {
        AnimatedVisibility(visible = notice != null, enter = fadeIn(), exit = fadeOut()) {
            val shape = RoundedCornerShape(12.dp)
            // Reads lastNotice rather than notice, so the text stays put during the fade-out when
            // notice is already null.
            val message = if (lastNotice == DesktopUpdatePrompt.INSTALL_FAILED) {
                stringResource(Res.string.desktop_update_install_failed)
            } else {
                stringResource(Res.string.desktop_update_check_failed)
            }
            // The shadow is applied before the clip so it is not cut away, and the clip comes
            // before the background so the surface has rounded corners.
            Text(
                text = message,
                modifier = Modifier
                    .shadow(NOTICE_ELEVATION_DP.dp, shape)
                    .clip(shape)
                    .background(SuperAppTheme.cardSurface)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                color = SuperAppTheme.colors.textPrimary,
                style = TypographyTokens.ds14Medium.toTextStyle(),
            )
        }
    }
}

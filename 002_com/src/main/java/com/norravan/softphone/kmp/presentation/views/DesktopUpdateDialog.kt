/*
 * Shows the desktop update prompt as a modal alert driven by a DesktopUpdateState snapshot. It
 * keeps no state of its own and reports the user's choices through three callbacks. The state's
 * flags pick one of four phases: downloaded, downloading, download error, or the first offer. The
 * body text and the confirm button test these flags in the same order. The dialog redraws from
 * each new state the caller passes, so the bar moves only as downloadProgress is updated upstream,
 * and it cannot be dismissed while downloading or when the update is mandatory.
 */
package com.norravan.softphone.kmp.presentation.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.viewModel.DesktopUpdateState

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.desktop_update_dialog_download_error
import torbeto.composeapp.generated.resources.desktop_update_dialog_message
import torbeto.composeapp.generated.resources.desktop_update_downloading

import org.jetbrains.compose.resources.stringResource

@Composable
fun DesktopUpdateDialog(
    state: DesktopUpdateState,
    onDismiss: () -> Unit,
    onDownload: () -> Unit,
    onInstall: () -> Unit,
) {
    // When showDialog is false nothing is composed at all, so hiding the dialog depends entirely
    // on the caller flipping this flag.
    if (!state.showDialog) return

    AlertDialog(
        // The dialog cannot be dismissed while downloading or when the update is mandatory
        onDismissRequest = { if (!state.isDownloading && !state.isMandatory) onDismiss() },
        title = {},
        text = {
            Column {
                // The branch order sets priority. If isDownloaded and isDownloading are both true,
                // the downloaded message wins, and downloadError only shows when neither of the
                // other two flags is set.
                when {
                    state.isDownloaded -> {
                        Text(
                            text = stringResource(Res.string.desktop_update_dialog_message),
                            color = Theme.colors.secondaryTextColor,
                            style = Theme.typography.regular14
                        )
                    }

                    state.isDownloading -> {
                        Text(
                            text = stringResource(Res.string.desktop_update_downloading),
                            color = Theme.colors.secondaryTextColor,
                            style = Theme.typography.regular14
                        )
                        Spacer(Modifier.height(12.dp))
                        // The progress lambda reads downloadProgress as a fraction, which
                        // Material3 draws on a 0 to 1 scale, so 0.5 fills half the track.
                        LinearProgressIndicator(
                            progress = { state.downloadProgress },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(6.dp),
                            color = Theme.colors.focusAccentColor,
                            trackColor = Theme.colors.inputBorderColor,
                        )
                        Spacer(Modifier.height(4.dp))
                        // toInt truncates rather than rounds, so a progress of 0.456 gives 45.6
                        // and shows "45%", and 0.999 still shows "99%".
                        val percent = (state.downloadProgress * 100).toInt()
                        Text(
                            text = "$percent%",
                            color = Theme.colors.secondaryTextColor,
                            style = Theme.typography.regular12
                        )
                    }

                    // Only the error case uses the error accent colour. The confirm button below
                    // still falls to its else branch here, so the user can start the download
                    // again.
                    state.downloadError -> {
                        Text(
                            text = stringResource(Res.string.desktop_update_dialog_download_error),
                            color = Theme.colors.errorAccentColor,
                            style = Theme.typography.regular14
                        )
                    }

                    else -> {
                        // This initial offer uses the same message resource as the downloaded
                        // case, and only the confirm button's action tells the two apart.
                        Text(
                            text = stringResource(Res.string.desktop_update_dialog_message),
                            color = Theme.colors.secondaryTextColor,
                            style = Theme.typography.regular14
                        )
                    }
                }
            }
        },
        confirmButton = {
            when {
                // After a download finishes, confirm calls onInstall instead of onDownload.
                state.isDownloaded -> {
                    Button(
                        onClick = onInstall,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Theme.colors.focusAccentColor
                        )
                    ) {}
                }

                // No confirm button is shown during a download. Together with the hidden dismiss
                // button, this leaves the user no action until the state changes.
                state.isDownloading -> {}
                else -> {
                    Button(
                        onClick = onDownload,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Theme.colors.focusAccentColor
                        )
                    ) {}
                }
            }
        },
        dismissButton = {
            if (!state.isDownloading && !state.isMandatory) {
                // This follows the same rule as onDismissRequest, so a mandatory update offers no
                // way to close the dialog in any phase.
                TextButton(onClick = onDismiss) {}
            }
        },
        shape = RoundedCornerShape(16.dp),
        containerColor = Theme.colors.primaryBackgroundColor,
    )
}

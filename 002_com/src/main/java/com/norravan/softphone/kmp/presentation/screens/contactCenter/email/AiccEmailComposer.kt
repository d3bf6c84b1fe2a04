package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsErrorBox
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeFileDrop
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_loading
import torbeto.composeapp.generated.resources.aicc_email_no_connector
import torbeto.composeapp.generated.resources.aicc_email_subject

import org.jetbrains.compose.resources.stringResource

private const val FIELD_RADIUS_DP = 8
private const val FIELD_MIN_HEIGHT_DP = 36
private const val LOCKED_FIELD_MIN_HEIGHT_DP = 40
private const val CHIP_MAX_WIDTH_DP = 280

// Composer field layout: the file drop area, the problem and failure notices,
// the subject, the body editor and the attachments inside one column.
@Suppress("LongParameterList")
@Composable
fun AiccEmailComposerFields(
    controller: AiccEmailComposeController,
    state: AiccEmailComposeUiState,
    inline: Boolean,
    modifier: Modifier = Modifier,
) {
    // Set by the drop handler's drag callback; it only switches the highlight border on and off.
    var dragging by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(FIELD_RADIUS_DP.dp)
    val busy = state.busy
    // File drop is disabled while the state is busy, so no files can be dropped then, and the
    // highlight is not turned on.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .backofficeFileDrop(enabled = !busy, onDragChange = { dragging = it }, onDrop = controller::dropFiles)
                .then(
                    if (dragging) {
                        // Drawn with the same rounded shape as the fields.
                        Modifier.border(2.dp, SuperAppTheme.elementBrand, shape)
                    } else {
                        Modifier
                    },
                ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Shown first, whether or not the seed has loaded.
        state.problem?.let {
            AiccGroupsErrorBox(emailProblemText(it), Modifier.fillMaxWidth())
        }
        if (state.noConnector) {
            AiccEmailDanger(stringResource(Res.string.aicc_email_no_connector))
        }
        // The full editor appears only for a new message or once the seed has arrived; an existing
        // message without a seed falls to the loading branch instead.
        if (state.isNew || state.seed != null) {
            // A seed failure can still be shown above the fields when the message is new or a seed
            // is present.
            state.seedFailure?.let { AiccEmailDanger(emailFailureText(it)) }
            if (state.showFrom) AiccConnectorField(controller, state)
            AiccRecipientsField(controller, state)
            AiccEmailLabeled(stringResource(Res.string.aicc_email_subject)) {
                AiccEmailSubjectField(controller, state)
            }
            AiccEmailBodyEditor(controller, state, inline)
            if (state.compose.files.isNotEmpty()) AiccAttachmentsRow(controller, state)
        } else {
            // Existing message still loading its seed: show the failure, or a loading hint.
            state.seedFailure?.let { AiccEmailDanger(emailFailureText(it)) }
                ?: AiccEmailMuted(stringResource(Res.string.aicc_email_loading))
        }
    }
}

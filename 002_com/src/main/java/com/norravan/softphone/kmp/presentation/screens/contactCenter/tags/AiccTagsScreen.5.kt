package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AICC_GROUPS_DIALOG_SM_DP
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsDialogFrame
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.action_save
import torbeto.composeapp.generated.resources.aicc_tags_add
import torbeto.composeapp.generated.resources.aicc_tags_checking_existing_tags
import torbeto.composeapp.generated.resources.aicc_tags_create_failed
import torbeto.composeapp.generated.resources.aicc_tags_delete_action
import torbeto.composeapp.generated.resources.aicc_tags_delete_title
import org.jetbrains.compose.resources.stringResource

@Composable
private fun TagCreateDialog(create: AiccTagCreateState, actions: AiccTagsActions) {
    // remember keeps one FocusRequester across recompositions, so the requester attached to the
    // field is the same one the effect focuses.
    val requester = remember { FocusRequester() }
    // Focus the name field once when the dialog opens; failures are ignored.
    LaunchedEffect(Unit) { runCatching { requester.requestFocus() } }
    AiccGroupsDialogFrame(
        stringResource(Res.string.aicc_tags_add),
        AICC_GROUPS_DIALOG_SM_DP,
        actions::dismissCreate,
        {
            // Save stays disabled until create.canSave is true; the dialog never decides validity
            // itself.
            FlatButton(
                onClick = actions::saveCreate,
                enabled = create.canSave,
                background = CpTokens.BtnSave,
            ) { FlatButtonLabel(stringResource(Res.string.action_save)) }
        }
    ) {
        Column {
            AiccLabeledFormRow(stringResource(Res.string.aicc_tags_add)) {
                // The field shows create.name and only reports edits through actions.createName,
                // so typed text appears after the state updates.
                BasicTextField(
                    value = create.name,
                    onValueChange = actions::createName,
                    singleLine = true,
                    textStyle = TextStyle(CpTokens.TextPrimary, FontSize.MD.sp),
                    cursorBrush = SolidColor(CpTokens.FocusBlue),
                    modifier = Modifier.fillMaxWidth().panelControlModifier(requester),
                )
            }
            AiccGroupsDialogStateLine(
                fetching = create.fetchingExistingNames,
                error = create.error,
                checkingMessage = stringResource(Res.string.aicc_tags_checking_existing_tags),
                errorMessage = stringResource(Res.string.aicc_tags_create_failed),
            )
        }
    }
}

/**
 * The delete confirmation dialog. Dismissing and confirming both go through actions, not local
 * state.
 */
@Composable
private fun TagsDeleteDialog(deletion: AiccTagsDeletion, actions: AiccTagsActions) {
    AiccGroupsDialogFrame(
        stringResource(Res.string.aicc_tags_delete_title),
        AICC_GROUPS_DIALOG_SM_DP,
        actions::dismissDelete,
        {
            // Enabled is tied to !deletion.deleting, so confirmDelete cannot fire again until the
            // deleting flag clears.
            FlatButton(
                onClick = actions::confirmDelete,
                enabled = !deletion.deleting,
                background = CpTokens.DangerBg,
                foreground = CpTokens.DangerFg,
            ) { FlatButtonLabel(stringResource(Res.string.aicc_tags_delete_action)) }
        }
    ) {
        AiccGroupsDialogMessage(
            stringResource(Res.string.aicc_tags_delete_title),
            deletion.target?.name.orEmpty(),
        )
    }
}

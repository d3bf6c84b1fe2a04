/*
 * Renders the confirmation dialog for deleting one email template inside the shared groups dialog
 * frame at its small width. The body names the template and adds an error box when the deletion
 * state carries a failure. Cancel and dismissing the frame both call dismissDeletion, and Delete
 * calls confirmDeletion. While the deletion is pending, both buttons are disabled and Delete shows
 * a loading indicator.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.templates

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AICC_GROUPS_DIALOG_SM_DP
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsDialogFrame
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsErrorBox
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_templates_cancel
import torbeto.composeapp.generated.resources.aicc_templates_delete
import torbeto.composeapp.generated.resources.aicc_templates_delete_text
import torbeto.composeapp.generated.resources.aicc_templates_delete_title

import org.jetbrains.compose.resources.stringResource

/**
 * Takes a non-null deletion state, so the nullable deletion field of the screen state has to be
 * unwrapped before this is shown.
 */
@Composable
internal fun AiccEmailTemplateDeletionDialog(
  deletion: AiccTemplateDeletionState,
  actions: AiccEmailTemplatesActions,
) {
  // Only the buttons are gated on pending, so a second confirm cannot fire mid-request; the
  // frame's onDismiss is passed without that check.
  AiccGroupsDialogFrame(
    title = stringResource(Res.string.aicc_templates_delete_title),
    maxWidth = AICC_GROUPS_DIALOG_SM_DP,
    onDismiss = actions::dismissDeletion,
    footer = {
      TextButton(
        text = stringResource(Res.string.aicc_templates_cancel),
        onClick = actions::dismissDeletion,
        enabled = !deletion.pending,
      )
      ButtonSecondary(
        text = stringResource(Res.string.aicc_templates_delete),
        onClick = actions::confirmDeletion,
        enabled = !deletion.pending,
        loading = deletion.pending,
        tone = ButtonTone.Cancel,
      )
    },
  ) {
    // The template's name is substituted into the formatted delete message resource.
    Text(
      text = stringResource(Res.string.aicc_templates_delete_text, deletion.template.name),
      color = SuperAppTheme.colors.basicTextPrimary,
      style = TypographyTokens.ds14Regular.toTextStyle(),
    )
    // The error box appears only while failure is non-null, and its text comes from
    // templateFailureText.
    deletion.failure?.let { failure ->
      AiccGroupsErrorBox(text = failure.templateFailureText(), modifier = Modifier.fillMaxWidth())
    }
  }
}

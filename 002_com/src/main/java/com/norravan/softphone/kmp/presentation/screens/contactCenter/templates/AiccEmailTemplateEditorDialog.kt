/*
 * Renders a modal dialog for creating or editing an email template, driven entirely by an
 * AiccTemplateEditorState snapshot, and forwards every edit, save and dismiss to
 * AiccEmailTemplatesActions. The title switches between edit and create depending on whether the
 * state carries an existing template. While a save is pending, both inputs and both footer buttons
 * are disabled and the save button shows its loading state. Field validation messages appear only
 * once the state is marked touched, and any general failure is shown in an error box below the
 * fields.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.templates

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.input.ImeAction

import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AICC_GROUPS_DIALOG_LG_DP
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsDialogFrame
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsErrorBox
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.isSubmitChord
import com.norravan.softphone.kmp.presentation.screens.main.superapp.isShortcutDown
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_templates_cancel
import torbeto.composeapp.generated.resources.aicc_templates_create_title
import torbeto.composeapp.generated.resources.aicc_templates_edit_title
import torbeto.composeapp.generated.resources.aicc_templates_field_body
import torbeto.composeapp.generated.resources.aicc_templates_field_name
import torbeto.composeapp.generated.resources.aicc_templates_rich_notice
import torbeto.composeapp.generated.resources.aicc_templates_save

import org.jetbrains.compose.resources.stringResource

/**
 * Creation / edition panel. The same body serves creating and editing; the
 * [AiccTemplateEditorState.template] decides the title.
 */
@Composable
internal fun AiccEmailTemplateEditorDialog(
    editor: AiccTemplateEditorState,
    actions: AiccEmailTemplatesActions,
) {
    // A validation error already held in state stays hidden until touched becomes true, so a
    // freshly opened form shows no error text or error styling.
    val nameError = if (editor.touched) editor.nameError?.templateMessageText() else null
    val bodyError = if (editor.touched) editor.bodyError?.templateMessageText() else null
    // When template is non-null, its name is passed as the argument to the edit title; otherwise
    // the create title is used with no arguments.
    val titleText =
        editor.template?.let { stringResource(Res.string.aicc_templates_edit_title, it.name) }
            ?: stringResource(Res.string.aicc_templates_create_title)
    AiccGroupsDialogFrame(
        title = titleText,
        maxWidth = AICC_GROUPS_DIALOG_LG_DP,
        onDismiss = actions::dismissEditor,
        // Submit on the submit chord or the save shortcut.
        modifier = Modifier.onPreviewKeyEvent { event ->
            val shouldSubmit = event.isSubmitChord() || event.isShortcutDown(Key.S)
            // Returning true consumes the key event so the focused field does not also handle it;
            // any other key returns false and reaches the inputs normally.
            if (shouldSubmit) {
                actions.submitEditor()
                true
            } else {
                false
            }
        },
        footer = {
            TextButton(
                text = stringResource(Res.string.aicc_templates_cancel),
                onClick = actions::dismissEditor,
                enabled = editor.pending.not(),
            )
            ButtonPrimary(
                text = stringResource(Res.string.aicc_templates_save),
                onClick = actions::submitEditor,
                enabled = editor.pending.not(),
                loading = editor.pending,
            )
        },
    ) {
        // The name field is single-line and its Done IME action submits the form, the same way the
        // keyboard chord does.
        TextInput(
            value = editor.name,
            onValueChange = actions::onNameChange,
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(Res.string.aicc_templates_field_name),
            description = nameError,
            enabled = editor.pending.not(),
            isError = nameError != null,
            imeAction = ImeAction.Done,
            onImeAction = actions::submitEditor,
            singleLine = true,
        )
        // bodyError is passed to the field here and is also rendered as separate text directly
        // below it.
        AiccTemplateBodyField(
            value = editor.body,
            onValueChange = actions::onBodyChange,
            label = stringResource(Res.string.aicc_templates_field_body),
            errorText = bodyError,
            enabled = editor.pending.not(),
            modifier = Modifier.fillMaxWidth(),
        )
        if (bodyError != null) {
            Text(
                text = bodyError,
                color = SuperAppTheme.colors.accentErrorPrimary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
            )
        }
        // The notice depends only on hasRichContent, independent of touched or pending.
        if (editor.hasRichContent) {
            Text(
                text = stringResource(Res.string.aicc_templates_rich_notice),
                color = SuperAppTheme.elementSub,
                style = TypographyTokens.ds12Regular.toTextStyle(),
            )
        }
        // Unlike the field errors, failure is not gated by touched, so it appears as soon as the
        // state holds one.
        editor.failure?.let { failure ->
            AiccGroupsErrorBox(text = failure.templateMessageText(), modifier = Modifier.fillMaxWidth())
        }
    }
}

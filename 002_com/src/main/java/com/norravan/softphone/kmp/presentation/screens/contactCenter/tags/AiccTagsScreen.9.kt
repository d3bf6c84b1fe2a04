package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.aiccFailureText
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsErrorBox
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_tags_column_name
import torbeto.composeapp.generated.resources.aicc_tags_dialog_color_label
import torbeto.composeapp.generated.resources.aicc_tags_dialog_name_label
import org.jetbrains.compose.resources.stringResource

/**
 * Body of the tag creation dialog: the name field, the colour chips and the failure message.
 */
@Composable
private fun TagCreateDialogContent(
    create: AiccTagCreateState,
    actions: AiccTagsActions,
    nameFocusRequester: FocusRequester,
) {
    // The 20dp spacing separates the name field, colour label, chip rows and error box.
    Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
        // Name
        TextInput(
            value = create.name,
            onValueChange = actions::onNameChange,
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(Res.string.aicc_tags_dialog_name_label),
            labelId = stringResource(Res.string.aicc_tags_column_name),
            enabled = !create.pending,
            keyboardImeAction = ImeAction.Done,
            onImeAction = actions::onDone,
            focusRequester = nameFocusRequester,
        )
        // Color
        Text(
            text = stringResource(Res.string.aicc_tags_dialog_color_label),
            color = SuperAppTheme.colors.basicTextPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
        // FlowRow wraps chips when the dialog is narrow, with 10dp gaps both between chips and
        // between rows.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // TagColorChips is called inside the FlowRow scope, so its chips wrap onto new rows
            // instead of overflowing one line. It gets the same create state and actions as the
            // name field.
            TagColorChips(create, actions)
        }
        // The error box is shown only while create.failure is non-null. Clearing the failure
        // removes it from the dialog.
        create.failure?.let { failure ->
            AiccGroupsErrorBox(text = failure.aiccFailureText(), modifier = Modifier.fillMaxWidth())
        }
    }
}

package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import com.norravan.softphone.core.model.aicc.email.AiccEmailCompose
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_cancel
import torbeto.composeapp.generated.resources.aicc_email_link_prompt
import torbeto.composeapp.generated.resources.aicc_email_save
import org.jetbrains.compose.resources.stringResource

// One menu item per template; picking one closes the menu before handing the template on.
@Composable
private fun ColumnScope.TemplateItems(
    state: AiccEmailComposeUiState,
    onPick: (AiccEmailTemplate) -> Unit,
    open: MutableState<Boolean>,
) = state.templates.forEach { t ->
    DropdownMenuItem(
        onClick = { open.value = false; onPick(t) },
        text = { Text(t.name, style = TypographyTokens.regular14.toTextStyle()) },
    )
}

/**
 * Any keystroke clears the error, so the message refers only to the value that failed the check.
 */
private fun clearLinkError(
    linkValue: MutableState<String>,
    hrefError: MutableState<Boolean>,
    value: String,
) {
    linkValue.value = value
    hrefError.value = false
}

// An empty link is passed on as is; a non-empty one must pass the safe-link check.
private fun confirmHref(
    linkValue: MutableState<String>,
    hrefError: MutableState<Boolean>,
    onConfirm: (String) -> Unit,
) {
    // The trimmed value is both checked and passed on, so input made only of spaces confirms as an
    // empty link and skips the safe-link check.
    val href = linkValue.value.trim()
    if (href.isNotEmpty() && !AiccEmailCompose.isSafeLink(href)) {
        // onConfirm is not called here; the error flag stays set until the next edit.
        hrefError.value = true
    } else {
        onConfirm(href)
    }
}

@Composable
private fun dialogButtons(
    onDismiss: () -> Unit,
    confirm: () -> Unit,
) {
    TextButton(
        label = stringResource(Res.string.aicc_email_cancel),
        onClick = onDismiss,
    )
    ButtonPrimary(
        label = stringResource(Res.string.aicc_email_save),
        onClick = confirm,
    )
}

/**
 * The keyboard's Done action runs the same confirm as the save button, so both paths go through
 * the same check.
 */
@Composable
private fun linkField(
    unsafeHref: String,
    linkValue: MutableState<String>,
    hrefError: MutableState<Boolean>,
    confirm: () -> Unit,
) {
    // The unsafeHref message shows only while hrefError is set, and isError follows the same flag.
    TextInput(
        value = linkValue.value,
        onValueChange = { clearLinkError(linkValue, hrefError, it) },
        label = stringResource(Res.string.aicc_email_link_prompt),
        placeholder = "https://",
        error = unsafeHref.takeIf { hrefError.value },
        isError = hrefError.value,
        imeAction = ImeAction.Done,
        onImeAction = confirm,
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
    )
}

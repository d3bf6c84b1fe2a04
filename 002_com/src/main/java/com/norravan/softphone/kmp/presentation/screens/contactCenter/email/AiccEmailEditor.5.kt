package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.email.AiccEmailTemplateSlash
import com.norravan.softphone.core.model.aicc.email.AiccRichMark
import com.norravan.softphone.core.model.aicc.email.AiccSlashTrigger
import com.norravan.softphone.core.model.aicc.email.AiccSuggestAction
import com.norravan.softphone.core.model.aicc.email.AiccSuggestInput
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsDialogFrame
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_link
import torbeto.composeapp.generated.resources.aicc_email_link_unsafe
import torbeto.composeapp.generated.resources.aicc_email_link_url
import org.jetbrains.compose.resources.stringResource

/**
 * The modal for "make this a link": one URL field, with an inline error when the entered link
 * is not allowed.
 */
@Composable
fun AiccEmailLinkDialog(
    initial: String,
    onSave: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Not keyed on initial, so a new initial value after the first composition does not reset the
    // field.
    val href = remember { mutableStateOf(initial) }
    val error = remember { mutableStateOf(false) }
    // Keyed on onSave only; it reads href through the state, so it always checks the latest text.
    // The check runs on the raw text, but the trimmed text is what gets saved.
    val save = remember(onSave) {
        {
            if (AiccEmailLinkPolicy.isAllowed(href.value)) {
                onSave(href.value.trim())
            } else {
                error.value = true
            }
            // The explicit Unit keeps the lambda's type as () -> Unit, whatever the if branches
            // produce.
            Unit
        }
    }
    val unsafe = stringResource(Res.string.aicc_email_link_unsafe)
    AiccGroupsDialogFrame(
        stringResource(Res.string.aicc_email_link),
        560.dp,
        onDismiss,
        { AiccPreviewPrimaryButton(onClick = save) },
    ) {
        // While typing, an empty field never shows the error. Only a non-empty disallowed value
        // does, until save is pressed.
        AiccEmailLabeledField(
            stringResource(Res.string.aicc_email_link_url),
            href.value,
            placeholder = AiccEmailLinkPolicy.PLACEHOLDER,
            onValueChange = {
                href.value = it
                error.value = it.isNotEmpty() && !AiccEmailLinkPolicy.isAllowed(it)
            },
            supporting = if (error.value) unsafe else null,
        )
    }
}

// Accessors for the body editor's remembered state.
private fun readFocused(focused: MutableState<Boolean>): Boolean = focused.value

private fun writeFocused(focused: MutableState<Boolean>, it: Boolean) {
    focused.value = it
}

private fun readLinkFor(linkFor: MutableState<String?>): String? = linkFor.value

private fun writeLinkFor(linkFor: MutableState<String?>, it: String?) {
    linkFor.value = it
}

private fun readFieldBounds(fieldBounds: MutableState<Rect?>): Rect? = fieldBounds.value

private fun writeFieldBounds(fieldBounds: MutableState<Rect?>, it: Rect?) {
    fieldBounds.value = it
}

private fun readClosedSlash(closedSlash: MutableState<AiccSlashTrigger?>): AiccSlashTrigger? = closedSlash.value

private fun writeClosedSlash(closedSlash: MutableState<AiccSlashTrigger?>, it: AiccSlashTrigger?) {
    closedSlash.value = it
}

private fun readSlashActive(slashActive: MutableIntState): Int = slashActive.intValue

private fun writeSlashActive(slashActive: MutableIntState, it: Int) {
    slashActive.intValue = it
}

private fun readLocal(local: MutableState<AiccLocalBody>): AiccLocalBody = local.value

private fun writeLocal(local: MutableState<AiccLocalBody>, body: AiccLocalBody) {
    local.value = body
}

private fun readSeenFocus(seenFocus: MutableLongState): Long = seenFocus.longValue

private fun writeSeenFocus(seenFocus: MutableLongState, it: Long) {
    seenFocus.longValue = it
}

// Visible label of an inline image: its alt text, or the generic image word when alt is empty.
private fun imageLabel(imageWord: String, m: AiccRichMark.Image): String = "▣ ${m.alt.ifEmpty { imageWord }}"

/**
 * Returns true when the key is consumed by the template list. False lets the text field handle the
 * key normally.
 */
private fun AiccEmailBodyEditorSlashKey(
    slashOpen: Boolean,
    value: TextFieldValue,
    slashFound: List<AiccEmailTemplate>,
    state: AiccEmailComposeUiState,
    slash: AiccSlashTrigger,
    controller: AiccEmailComposeController,
    closedSlash: MutableState<AiccSlashTrigger?>,
    slashActive: MutableIntState,
    e: KeyEvent,
): Boolean {
    if (!slashOpen) return false
    // Keys other than these five always reach the text field.
    val input = when (e.key) {
        Key.Enter, Key.NumPadEnter -> AiccSuggestInput.ENTER
        Key.Tab -> AiccSuggestInput.TAB
        Key.DirectionUp -> AiccSuggestInput.ARROW_UP
        Key.DirectionDown -> AiccSuggestInput.ARROW_DOWN
        Key.Escape -> AiccSuggestInput.ESCAPE
        else -> return false
    }
    // While the IME is composing, Enter belongs to the IME, not to the template list.
    if (input == AiccSuggestInput.ENTER && value.composition != null) return false
    // Rows count as renderable only once templates are READY. Otherwise suggestKey decides with no
    // list to act on.
    return when (
        val action = AiccEmailTemplateSlash.suggestKey(
            input = input,
            visibleCount = slashFound.size,
            renderable = state.templatesStatus == AiccEmailTemplatesStatus.READY,
        )
    ) {
        AiccSuggestAction.Close -> {
            // Remember which trigger was dismissed.
            closedSlash.value = slash
            true
        }
        AiccSuggestAction.Hold -> true // consumed without any change
        is AiccSuggestAction.Move -> {
            slashActive.intValue = AiccEmailTemplateSlash.moved(
                slashActive.intValue,
                slashFound.size,
                action.step,
            )
            true
        }
        AiccSuggestAction.Pick -> {
            // If the active index is outside the current list, for example after the list shrank,
            // the key is still consumed but nothing is inserted.
            slashFound.getOrNull(slashActive.intValue)?.let(controller::insertTemplateAtSlash)
            true
        }
        // A null action means the list declines the key, so it passes through to the field.
        null -> false
    }
}

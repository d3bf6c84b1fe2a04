/*
 * Edits the widget's social-link slots. Each reachable slot gets a row with an icon select, a link
 * input and, once an icon is set, a remove button. Field edits pass a mapper to editor.editSocial
 * that replaces only the slot at that index. Removal calls editSocial with null and
 * AiccWidgetRules.removeSlot. Choosing the upload option launches pickIconAndUpload in this
 * composition's coroutine scope, and every icon select stays disabled while editor.uploading is
 * true. Errors are read per slot from editor.errors under AiccWidgetFields.social(index).
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.connectors.AiccSocialSlot
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetError
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetFields
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetForm
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetRules
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextInput
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_widget_social
import torbeto.composeapp.generated.resources.aicc_connectors_widget_social_icon
import torbeto.composeapp.generated.resources.aicc_connectors_widget_social_icon_own
import torbeto.composeapp.generated.resources.aicc_connectors_widget_social_icon_required
import torbeto.composeapp.generated.resources.aicc_connectors_widget_social_link
import torbeto.composeapp.generated.resources.aicc_connectors_widget_social_link_invalid
import torbeto.composeapp.generated.resources.aicc_connectors_widget_social_link_required
import torbeto.composeapp.generated.resources.aicc_connectors_widget_social_remove
import torbeto.composeapp.generated.resources.aicc_connectors_widget_upload_hint

/** Picking this option uploads an own icon instead of choosing a messenger. */
private const val UPLOAD = "upload"

/**
 * The widget's social links: every filled slot and the first free one, each with its icon (a
 * messenger, or an image uploaded through [AiccWidgetEditor.uploadIcon]), its link and, once
 * filled, a remove button.
 */
@Composable
internal fun AiccWidgetSocialLinks(editor: AiccWidgetEditor, form: AiccWidgetForm) {
    // The scope belongs to this composable, so an upload started here is cancelled if the section
    // leaves composition.
    val picker = koinInject<FilePickerHelper>()
    val scope = rememberCoroutineScope()
    // Resolved once, outside the loop, because every row's option list uses these two labels.
    val own = stringResource(Res.string.aicc_connectors_widget_social_icon_own)
    val upload = stringResource(Res.string.aicc_connectors_widget_upload_hint)
    AiccFieldset(stringResource(Res.string.aicc_connectors_widget_social)) {
        // Unreachable slots are skipped but keep their place in the list. Indices, and so error
        // keys and edits, still address the same slot.
        form.social.forEachIndexed { index, slot ->
            if (!AiccWidgetRules.slotReachable(form.social, index)) return@forEachIndexed
            val error = editor.errors[AiccWidgetFields.social(index)]
            // Maps the whole list and rewrites only row index, so the other slots are passed
            // through unchanged.
            fun change(next: (AiccSocialSlot) -> AiccSocialSlot) =
                editor.editSocial(index) { rows -> rows.mapIndexed { i, row -> if (i == index) next(row) else row } }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Options are the messengers, then an "own" entry only for a custom slot, then
                // upload. A custom icon therefore shows the own label instead of the placeholder.
                // Picking upload leaves the slot alone until the upload runs. Any other pick keeps
                // isCustom only when it is the same name and the slot was already custom.
                // Re-picking own stays custom; choosing a messenger clears it.
                AiccSelectField(
                    label = null,
                    value = slot.iconName,
                    options = AiccWidgetRules.messengersFor(kompaas = false).map { AiccSelectOption(it.wire, it.label) } +
                        listOfNotNull(AiccSelectOption(slot.iconName, own).takeIf { slot.isCustom }) +
                        AiccSelectOption(UPLOAD, upload),
                    onValueChange = { picked ->
                        if (picked == UPLOAD) scope.launch { pickIconAndUpload(picker, editor, index) }
                        else change { it.copy(iconName = picked, isCustom = picked == it.iconName && it.isCustom) }
                    },
                    modifier = Modifier.width(160.dp),
                    placeholder = stringResource(Res.string.aicc_connectors_widget_social_icon),
                    enabled = !editor.uploading,
                    isError = error == AiccWidgetError.ICON,
                )
                // The link column takes all the width left beside the fixed 160 dp icon select.
                Column(Modifier.weight(1f)) {
                    // Each known error kind gets its own message. Any other error kind shows no
                    // text, but the field still turns red, since isError is just error != null.
                    TextInput(
                        value = slot.link,
                        onValueChange = { link -> change { it.copy(link = link) } },
                        placeholder = stringResource(Res.string.aicc_connectors_widget_social_link),
                        description = when (error) {
                            AiccWidgetError.ICON -> stringResource(Res.string.aicc_connectors_widget_social_icon_required)
                            AiccWidgetError.LINK -> stringResource(Res.string.aicc_connectors_widget_social_link_invalid)
                            AiccWidgetError.REQUIRED -> stringResource(Res.string.aicc_connectors_widget_social_link_required)
                            else -> null
                        },
                        isError = error != null,
                    )
                }
                // The free trailing slot still has NO_ICON, so it gets no remove button. Only
                // slots with an icon can be removed.
                if (slot.iconName != AiccWidgetRules.NO_ICON) {
                    TextButton(
                        text = stringResource(Res.string.aicc_connectors_widget_social_remove),
                        onClick = { editor.editSocial(null) { AiccWidgetRules.removeSlot(it, index) } },
                    )
                }
            }
        }
    }
}

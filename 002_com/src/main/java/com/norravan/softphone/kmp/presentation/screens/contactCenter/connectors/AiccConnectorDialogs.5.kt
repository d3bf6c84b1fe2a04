package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogHint
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogTextArea
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.TextFieldKeyboardType
import com.norravan.superapp.designsystem.components.TextInput
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_common_loading
import torbeto.composeapp.generated.resources.aicc_connectors_email_display_name
import torbeto.composeapp.generated.resources.aicc_connectors_email_flood
import torbeto.composeapp.generated.resources.aicc_connectors_email_health
import torbeto.composeapp.generated.resources.aicc_connectors_email_humans
import torbeto.composeapp.generated.resources.aicc_connectors_email_mailbox
import torbeto.composeapp.generated.resources.aicc_connectors_email_mailbox_hint
import torbeto.composeapp.generated.resources.aicc_connectors_email_public_address
import torbeto.composeapp.generated.resources.aicc_connectors_email_quota
import torbeto.composeapp.generated.resources.aicc_connectors_email_robots_filter
import torbeto.composeapp.generated.resources.aicc_connectors_email_save
import torbeto.composeapp.generated.resources.aicc_connectors_email_section
import torbeto.composeapp.generated.resources.aicc_connectors_email_signature
import torbeto.composeapp.generated.resources.aicc_connectors_email_signature_hint
import torbeto.composeapp.generated.resources.aicc_connectors_email_signature_placeholder
import org.jetbrains.compose.resources.stringResource

// Email settings section of the AICC connector dialogs: mailbox facts, editable
// form fields, the DNS records table and the save action.
@Composable
private fun AiccEmailSettingsSection(
    vm: AiccConnectorsVM,
    editor: AiccEmailSettingsEditor,
    copier: AiccCopier,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        AiccSectionTitle(stringResource(Res.string.aicc_connectors_email_section))
        // Copied into locals so the null check in the last when branch smart-casts both values for
        // the rest of the block.
        val view = editor.view
        val form = editor.form
        // Branch order matters: loading wins over a failure, and a failure wins over stale data.
        // If none matches, for example when loading has finished but view or form is still null,
        // only the title is shown.
        when {
            editor.loading -> CatalogHint(stringResource(Res.string.aicc_connectors_common_loading))
            // Read again through ?.let because a property of another object can't be smart-cast,
            // so this yields a local non-null failure for aiccFailureText.
            editor.loadFailure != null -> editor.loadFailure?.let {
                CatalogHint(
                    text = aiccFailureText(it),
                    isError = true,
                )
            }
            view != null && form != null -> {
                // Read-only block: mailbox, quota and health.
                AiccFactRow(label = stringResource(Res.string.aicc_connectors_email_mailbox)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // A null SMTP host shows as blank text. The copy chip then gets an empty
                        // string.
                        Text(
                            text = view.smtpHost.orEmpty(),
                            style = MaterialTheme.typography.bodySmall,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        AiccCopyChip(view.smtpHost.orEmpty(), copier)
                    }
                }
                AiccFactRow(label = stringResource(Res.string.aicc_connectors_email_quota)) {
                    AiccEmailQuotaValue(view)
                }
                AiccFactRow(label = stringResource(Res.string.aicc_connectors_email_health)) {
                    AiccEmailHealthValue(view)
                }
                CatalogHint(stringResource(Res.string.aicc_connectors_email_mailbox_hint))
                // Same value as form, read once so every field below renders from one form
                // snapshot.
                val currentForm = form
                TextInput(
                    value = currentForm.publicAddress,
                    onValueChange = remember(editor) {
                        { next: String -> editor.updateForm { it.copy(publicAddress = next) } }
                    },
                    label = stringResource(Res.string.aicc_connectors_email_public_address),
                    placeholder = aiccEmailPublicAddressPlaceholder(),
                    keyboardType = TextFieldKeyboardType.Email,
                )
                TextInput(
                    value = currentForm.displayName,
                    onValueChange = remember(editor) {
                        { next: String -> editor.updateForm { it.copy(displayName = next) } }
                    },
                    label = stringResource(Res.string.aicc_connectors_email_display_name),
                )
                AiccCheckRow(
                    checked = currentForm.filter,
                    onCheckedChange = remember(editor) {
                        { next: Boolean -> editor.updateForm { it.copy(filter = next) } }
                    },
                    label = stringResource(Res.string.aicc_connectors_email_robots_filter),
                )
                CatalogTextArea(
                    value = currentForm.humans,
                    onValueChange = remember(editor) {
                        { next: String -> editor.updateForm { it.copy(humans = next) } }
                    },
                    label = stringResource(Res.string.aicc_connectors_email_humans),
                    placeholder = aiccEmailHumansPlaceholder(),
                )
                CatalogTextArea(
                    value = currentForm.signature,
                    onValueChange = remember(editor) {
                        { next: String -> editor.updateForm { it.copy(signature = next) } }
                    },
                    label = stringResource(Res.string.aicc_connectors_email_signature),
                    placeholder = stringResource(Res.string.aicc_connectors_email_signature_placeholder),
                )
                // The {{operator}} token is passed as a format argument, so it appears verbatim in
                // the hint rather than inside the translated text.
                CatalogHint(stringResource(Res.string.aicc_connectors_email_signature_hint, "{{operator}}"))
                // Held as raw text like the other fields. The number keyboard only picks the
                // on-screen layout and does not reject non-digit input.
                TextInput(
                    value = currentForm.floodPerHour,
                    onValueChange = remember(editor) {
                        { next: String -> editor.updateForm { it.copy(floodPerHour = next) } }
                    },
                    label = stringResource(Res.string.aicc_connectors_email_flood),
                    keyboardType = TextFieldKeyboardType.Number,
                )
                // The DNS records table.
                AiccDnsTable(records = view.dns, copier = copier)
                // Save is enabled only with pending changes and no save in flight.
                ButtonSecondary(
                    text = stringResource(Res.string.aicc_connectors_email_save),
                    onClick = remember(vm, editor) {
                        { vm.launch { aiccEmailSettingsSave(editor) } }
                    },
                    enabled = editor.patch != null && !editor.saving,
                    loading = editor.saving,
                )
            }
        }
    }
}

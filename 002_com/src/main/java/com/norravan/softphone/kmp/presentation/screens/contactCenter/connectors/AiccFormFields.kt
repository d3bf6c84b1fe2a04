/*
 * Renders two connector form sections. AiccGroupsField chooses what to show from its view. When
 * ready, it lists the options as a checklist whose ticks are read from and written to an
 * AiccGroupsBinding. AiccCallFields sets the call kind on an AiccCallForm and takes a phone number
 * or VPBX schemas. It asks an AiccCallPreviewHolder to load a preview whenever the kind or the
 * normalized number changes, and shows any warning the rules derive from that preview.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.connectors.AiccCallKind
import com.norravan.softphone.core.model.aicc.connectors.AiccCallSettings
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroup
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsErrorBox
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogFieldLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogHint
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.KitCheckbox
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_call_number_search
import torbeto.composeapp.generated.resources.aicc_connectors_common_loading
import torbeto.composeapp.generated.resources.aicc_groups_title

/**
 * The connector's groups as a checklist over [options]; ticks are staged in [binding]. Hidden for
 * an unsupported binding, a hint while loading, the failure while either load failed.
 */
@Composable
internal fun AiccGroupsField(
    binding: AiccGroupsBinding,
    options: List<AiccConnectorGroup>,
    view: AiccGroupsFieldView,
    failure: AiccFailure?,
) {
    when (view) {
        AiccGroupsFieldView.HIDDEN -> Unit
        AiccGroupsFieldView.LOADING -> CatalogHint(stringResource(Res.string.aicc_connectors_common_loading))
        // The failure passed in wins over the binding's own; when both are null, nothing is drawn
        // in this state.
        AiccGroupsFieldView.ERROR -> (failure ?: binding.bindingFailure)?.let { AiccGroupsErrorBox(aiccFailureText(it)) }
        AiccGroupsFieldView.READY -> Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            CatalogFieldLabel(stringResource(Res.string.aicc_groups_title))
            // Ticks are read for the options on screen, and each toggle is handed the same list.
            val selected = binding.selected(options)
            options.forEach { group ->
                val on = group.id in selected
                // Rows ignore clicks while the binding is pending; a click asks for the opposite
                // of the shown tick.
                Row(
                    modifier = Modifier.clickable(enabled = !binding.pending) { binding.toggle(group.id, !on, options) },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    KitCheckbox(checked = on, onCheckedChange = null)
                    Text(
                        text = group.name.ifEmpty { group.id },
                        style = TypographyTokens.ds14Regular.toTextStyle(),
                        color = SuperAppTheme.colors.basicTextPrimary,
                    )
                }
            }
            // A save failure shows under the list, below the ticks rather than in place of them.
            binding.saveFailure?.let { CatalogHint(aiccFailureText(it), isError = true) }
        }
    }
}

/**
 * Call connection fields: the kind, then the phone number (a free-text number while the VPBX
 * numbers could not load) or the VPBX schemas, and the preview's warning for the entered number.
 */
@Composable
internal fun AiccCallFields(
    form: AiccCallForm,
    numbers: AiccNumbersState,
    preview: AiccCallPreviewHolder,
    labels: AiccConnectorLabels,
    numberError: String?,
    settings: AiccCallSettings?,
    onRetry: () -> Unit,
    schemasError: String?,
    connectors: List<AiccConnector>,
    selfId: String? = null,
) {
    // Every call kind is offered; picking one goes through form.selectKind rather than a plain
    // assignment.
    AiccSegmentedControl(
        options = AiccCallKind.entries,
        selected = form.kind,
        label = { labels.callKind(it) },
        onSelect = { form.selectKind(it) },
        description = labels.channelCall,
    )
    // The numbers failure and its retry show above the fields for either kind.
    numbers.failure?.let { AiccGroupsErrorBox(aiccFailureText(it), onRetry = onRetry) }
    // Only the phone kind takes a typed number; every other kind uses the schemas field instead.
    if (form.kind == AiccCallKind.PHONE) {
        TextInput(
            value = form.number,
            onValueChange = { form.number = it },
            label = labels.kindPhone,
            placeholder = stringResource(Res.string.aicc_connectors_call_number_search),
            description = numberError,
            isError = numberError != null,
        )
    } else {
        AiccVpbxSchemasField(form, numbers, connectors, labels, settings, selfId, schemasError)
    }
    val normalized = form.normalized
    // Keyed on kind and normalized number, so the preview reloads when either changes; input that
    // does not normalize starts no load.
    LaunchedEffect(form.kind, normalized) {
        if (normalized != null) preview.load(form.kind, normalized)
    }
    // A preview shows only while the current input normalizes, so one left from an earlier number
    // is hidden once the input stops normalizing. previewWarning may give null, and then no
    // warning is drawn.
    preview.preview
        ?.takeIf { normalized != null }
        ?.let { AiccConnectorRules.previewWarning(it.status, form.kind) }
        ?.let { AiccWarningText(stringResource(it.labelRes())) }
}

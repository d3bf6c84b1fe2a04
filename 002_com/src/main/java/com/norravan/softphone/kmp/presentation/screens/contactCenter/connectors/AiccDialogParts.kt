/*
 * Provides the building blocks of connector dialogs: label-and-value fact rows, a copy button,
 * whole-row check and radio options, the connector's id and channel, and the session close
 * fieldset. The fieldset edits a draft held by an AiccSessionCloseBinding. Every input hands
 * binding.set a transform that copies the draft with one field replaced, and the draft read on the
 * next composition drives what is shown. Duration inputs pair a numeric text field with a unit
 * select and convert through AiccSessionCloseRules in both directions.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.softphone.core.model.aicc.connectors.AiccDuration
import com.norravan.softphone.core.model.aicc.connectors.AiccDurationField
import com.norravan.softphone.core.model.aicc.connectors.AiccDurationUnit
import com.norravan.softphone.core.model.aicc.connectors.AiccSessionCloseRules
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogHint
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogTextArea
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.KitCheckbox
import com.norravan.superapp.designsystem.components.KitRadio
import com.norravan.superapp.designsystem.components.TextFieldKeyboardType
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_card_id
import torbeto.composeapp.generated.resources.aicc_connectors_fact_copy_id

/** One fact: a fixed-width label, then its value. */
@Composable
internal fun AiccFactRow(label: String, content: @Composable RowScope.() -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The fixed 120 dp label width lines up the values of stacked fact rows; a longer label
        // wraps rather than pushing its value aside.
        Text(
            text = label,
            modifier = Modifier.width(120.dp),
            style = TypographyTokens.ds12Regular.toTextStyle(),
            color = SuperAppTheme.colors.basicTextSecondary,
        )
        // The content runs in the RowScope, so a caller can give its value a weight or an
        // alignment within the row.
        content()
    }
}

/** A fact's value text. */
@Composable
internal fun AiccFactText(text: String, color: Color = SuperAppTheme.colors.basicTextPrimary) {
    Text(text = text, style = TypographyTokens.ds14Regular.toTextStyle(), color = color)
}

/** A small copy icon button. */
@Composable
internal fun AiccCopyButton(contentDescription: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(Icons.Rounded.ContentCopy, contentDescription = contentDescription, tint = SuperAppTheme.colors.basicTextSecondary)
    }
}

/** A checkbox with its label; the whole row toggles. */
@Composable
internal fun AiccCheckRow(checked: Boolean, onCheckedChange: (Boolean) -> Unit, label: String) {
    // A click on the row inverts the current value; the checkbox gets no handler of its own, so
    // toggling comes only from the row.
    Row(
        modifier = Modifier.clickable { onCheckedChange(!checked) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        KitCheckbox(checked = checked, onCheckedChange = null)
        AiccFactText(label)
    }
}

/** The connector's id (copyable when [copyable]) and channel. */
@Composable
internal fun AiccConnectorFacts(
    connector: AiccConnector,
    labels: AiccConnectorLabels,
    copyable: Boolean,
    onCopyId: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the id text the rest of the row, so the copy button keeps its size at
            // the end; the selection container also lets the id be selected by hand.
            SelectionContainer(modifier = Modifier.weight(1f)) {
                AiccFactText(stringResource(Res.string.aicc_connectors_card_id, connector.id))
            }
            // The button only reports the click; the copying itself is left to onCopyId.
            if (copyable) AiccCopyButton(stringResource(Res.string.aicc_connectors_fact_copy_id), onCopyId)
        }
        // The channel's label comes from the labels object and is shown under the id in the
        // secondary colour.
        AiccFactText(labels.channel(connector.channel), SuperAppTheme.colors.basicTextSecondary)
    }
}

/**
 * Session close settings: waiting for the client, operator idle, the grace after the client left
 * and the warning before closing, each a value with its unit; the first problem shows below.
 */
@Composable
internal fun AiccSessionCloseFieldset(binding: AiccSessionCloseBinding) {
    // Each input below passes binding.set a transform that copies the draft and changes one field,
    // so each input touches only its own value.
    val draft = binding.draft
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiccDurationInput(AiccDurationField.WAIT_CLIENT, draft.waitClient) { d -> binding.set { it.copy(waitClient = d) } }
        AiccDurationInput(AiccDurationField.OPERATOR_IDLE, draft.operatorIdle) { d -> binding.set { it.copy(operatorIdle = d) } }
        AiccCheckRow(
            checked = draft.clientLeftEnabled,
            onCheckedChange = { on -> binding.set { it.copy(clientLeftEnabled = on) } },
            label = stringResource(AiccDurationField.CLIENT_LEFT_GRACE.labelRes()),
        )
        // Turning the grace off only hides its input: the copy changes the flag and leaves
        // clientLeftGrace as it was, so turning it back on shows the old value.
        if (draft.clientLeftEnabled) {
            AiccDurationInput(AiccDurationField.CLIENT_LEFT_GRACE, draft.clientLeftGrace) { d ->
                binding.set { it.copy(clientLeftGrace = d) }
            }
        }
        AiccCheckRow(
            checked = draft.warnEnabled,
            onCheckedChange = { on -> binding.set { it.copy(warnEnabled = on) } },
            label = stringResource(AiccDurationField.WARN_BEFORE.labelRes()),
        )
        // The warning's duration and its text appear and hide together under this one flag.
        if (draft.warnEnabled) {
            AiccDurationInput(AiccDurationField.WARN_BEFORE, draft.warnBefore) { d -> binding.set { it.copy(warnBefore = d) } }
            CatalogTextArea(value = draft.warnText, onValueChange = { t -> binding.set { it.copy(warnText = t) } })
        }
        // The problem and the server failure are separate hints; when both are set, both show, the
        // problem first.
        binding.problem?.let { CatalogHint(aiccProblemText(it), isError = true) }
        binding.serverFailure?.let { CatalogHint(aiccFailureText(it), isError = true) }
    }
}

/**
 * One duration: a number field and a unit select, each reporting a copy of the duration with only
 * its own part changed.
 */
@Composable
private fun AiccDurationInput(field: AiccDurationField, value: AiccDuration, onChange: (AiccDuration) -> Unit) {
    Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The shown text is always formatValue of the stored value, and each keystroke stores
        // parseValue of the new text. What stays in the field is therefore the text after that
        // round trip, not what was typed.
        TextInput(
            value = AiccSessionCloseRules.formatValue(value.value),
            onValueChange = { text -> onChange(value.copy(value = AiccSessionCloseRules.parseValue(text))) },
            modifier = Modifier.weight(1f),
            label = stringResource(field.labelRes()),
            keyboardType = TextFieldKeyboardType.Number,
        )
        // Units travel as enum names; the options are built from every entry, so each name handed
        // back maps through valueOf to one of them.
        AiccSelectField(
            label = null,
            value = value.unit.name,
            options = AiccDurationUnit.entries.map { AiccSelectOption(it.name, stringResource(it.labelRes())) },
            onValueChange = { name -> onChange(value.copy(unit = AiccDurationUnit.valueOf(name))) },
            modifier = Modifier.width(96.dp),
        )
    }
}

/** A radio option with its label; the whole row selects. */
@Composable
internal fun AiccRadioRow(selected: Boolean, onSelect: () -> Unit, label: String) {
    Row(
        modifier = Modifier.clickable(onClick = onSelect),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The radio itself takes no click; selecting comes only from the row.
        KitRadio(selected = selected)
        AiccFactText(label)
    }
}

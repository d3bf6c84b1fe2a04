package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContract
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contract_business
import torbeto.composeapp.generated.resources.aicc_context_contract_from
import torbeto.composeapp.generated.resources.aicc_context_contract_label
import torbeto.composeapp.generated.resources.aicc_context_contract_managers
import torbeto.composeapp.generated.resources.aicc_context_contract_no_accounts
import torbeto.composeapp.generated.resources.aicc_context_contract_partner
import torbeto.composeapp.generated.resources.aicc_context_contract_process
import torbeto.composeapp.generated.resources.aicc_context_contract_to
import org.jetbrains.compose.resources.stringResource

/**
 * Takes an AnnotatedString so the caller's spans keep their own styling.
 */
@Composable
private fun AiccNumberTitleContent(title: AnnotatedString) = Text(
    text = title,
    style = TypographyTokens.ds14Medium.toTextStyle(),
    color = SuperAppTheme.colors.textPrimary,
)

@Composable
private fun AiccContractCardContent(contract: AiccClientContract) {
    // Top row — number title, activity icon, then the state text and the partner pill when present.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        AiccNumberTitle(
            label = stringResource(Res.string.aicc_context_contract_label),
            number = contract.number,
            active = contract.isActive,
        )
        AiccActivityIcon(AiccContractsFormat.activityOf(contract))
        // Empty strings are treated like null, so no state text appears. A state that
        // contractStateOf cannot map is shown as its raw string rather than dropped.
        contract.state?.takeIf { it.isNotEmpty() }?.let { rawState ->
            val structured = AiccContractsFormat.contractStateOf(rawState)?.let { stringResource(aiccContractStateRes(it)) }
            AiccMutedText(structured ?: rawState)
        }
        // isPartner is nullable; both null and false hide the pill.
        if (contract.isPartner == true) {
            AiccPill(stringResource(Res.string.aicc_context_contract_partner), tone = AiccPillTone.ACCENT)
        }
    }

    // Activation / deactivation dates + organisation — only rendered when present.
    if (!contract.activationDate.isNullOrEmpty() ||
        !contract.deactivationDate.isNullOrEmpty() ||
        !contract.organization.isNullOrEmpty()
    ) {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Each item repeats the emptiness check because any subset of the three fields can be
            // present. The outer check only keeps an empty row out of the layout.
            contract.activationDate?.takeIf { it.isNotEmpty() }?.let {
                AiccMutedText(stringResource(Res.string.aicc_context_contract_from, AiccContractsFormat.formatDay(it)))
            }
            contract.deactivationDate?.takeIf { it.isNotEmpty() }?.let {
                AiccMutedText(stringResource(Res.string.aicc_context_contract_to, AiccContractsFormat.formatDay(it)))
            }
            contract.organization?.takeIf { it.isNotEmpty() }?.let {
                // The leading em-dash separates the organisation from the dates on the same row.
                AiccMutedText("— $it")
            }
        }
    }

    // Business segment — always rendered, em-dash when missing.
    AiccFieldRow(
        label = stringResource(Res.string.aicc_context_contract_business),
        value = contract.business.orEmpty().ifBlank { "—" },
    )

    // Process type.
    AiccFieldSlot(label = stringResource(Res.string.aicc_context_contract_process)) {
        AiccProcessValue(contract)
    }

    // When managers returns null, an em-dash is shown, matching the business row.
    AiccFieldRow(
        label = stringResource(Res.string.aicc_context_contract_managers),
        value = AiccContractsFormat.managers(contract) ?: "—",
    )

    // Only the empty case is rendered here; a non-empty account list adds nothing to this card.
    if (contract.accounts.isEmpty()) {
        AiccMutedText(stringResource(Res.string.aicc_context_contract_no_accounts))
    }
}

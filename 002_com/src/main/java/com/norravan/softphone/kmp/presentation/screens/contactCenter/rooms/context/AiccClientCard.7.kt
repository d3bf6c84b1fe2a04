package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccClientAccount
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContract
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_account_credit
import torbeto.composeapp.generated.resources.aicc_context_contract_category
import torbeto.composeapp.generated.resources.aicc_context_contract_creation_date
import torbeto.composeapp.generated.resources.aicc_context_contract_from
import torbeto.composeapp.generated.resources.aicc_context_contract_iccid
import torbeto.composeapp.generated.resources.aicc_context_contract_number
import torbeto.composeapp.generated.resources.aicc_context_contract_process_value
import torbeto.composeapp.generated.resources.aicc_context_contract_sales_manager
import torbeto.composeapp.generated.resources.aicc_context_contract_to
import torbeto.composeapp.generated.resources.aicc_context_services_collapse
import torbeto.composeapp.generated.resources.aicc_context_services_expand
import org.jetbrains.compose.resources.stringResource

// Title of the form '<label> <number>' with the number in semibold, brand-coloured when active.
@Composable
private fun AiccNumberTitle(
    label: String,
    number: String,
    active: Boolean,
) {
    val hl = if (active) SuperAppTheme.elementBrand else SuperAppTheme.elementSub
    val title: AnnotatedString = buildAnnotatedString {
        // The trailing space separates the label from the number, and only the number gets the
        // highlight style.
        append("$label ")
        withStyle(SpanStyle(color = hl, fontWeight = FontWeight.SemiBold)) { append(number) }
    }
    // This lets the user select and copy the number.
    SelectionContainer {
        Text(
            text = title,
            style = TypographyTokens.Ds14Regular.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
        )
    }
}

@Composable
private fun AiccContractCard(contract: AiccClientContract) {
    AiccCard {
        // Null contract fields become empty strings, so every row is always passed to the grid.
        AiccParamGrid(
            items = listOf(
                Res.string.aicc_context_contract_number to (contract.number ?: ""),
                Res.string.aicc_context_contract_creation_date to
                    AiccContractsFormat.formatDay(contract.creationDate),
                Res.string.aicc_context_contract_sales_manager to (contract.salesManager ?: ""),
                Res.string.aicc_context_contract_category to (contract.category ?: ""),
                Res.string.aicc_context_contract_process_value to (contract.process ?: ""),
                Res.string.aicc_context_contract_iccid to (contract.iccid ?: ""),
            ),
        )
    }
}

// Process text and the contract status in a wrapping row; a dash when both are missing.
@Composable
private fun AiccProcessValue(contract: AiccClientContract) {
    val process = contract.process.orEmpty()
    val badge = contract.status
    // orEmpty makes an empty process count the same as a null one, so the dash appears only when
    // there is neither text nor status.
    if (process.isEmpty() && badge == null) {
        Text(
            text = "—",
            style = TypographyTokens.Ds14Regular.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
        )
        return
    }
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        if (process.isNotEmpty()) {
            Text(
                text = process,
                style = TypographyTokens.Ds14Regular.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
            )
        }
        if (badge != null) {
            AiccStatusBadge(present = badge.present, absent = badge.absent, dim = badge.dim)
        }
    }
}

@Composable
private fun AiccAccountCard(
    account: AiccClientAccount,
    relativeId: String,
    unfolded: Boolean,
    state: AiccContextState,
    actions: AiccContextActions,
    modifier: Modifier = Modifier,
) {
    // Whether the account is open comes from the stored per-account choice together with the
    // unfolded default, so a toggle made by the user survives recomposition.
    val open = aiccAccountOpen(state.accountsOpen[account.id], unfolded)
    // Reports the account's services as seen while the account is open.
    if (open) {
        // Keyed on account id and relativeId, so it runs once each time the account opens, and
        // again if either key changes while open. Closing leaves composition and cancels it, so
        // reopening reports again.
        LaunchedEffect(account.id, relativeId) {
            actions.contracts.onServicesSeen(account.id, relativeId)
        }
    }
    // Null when no services load exists for this account yet; it is passed to the list unchanged.
    val services = state.services[account.id]
    val lookup = services?.valueOrNull()
    // Any services result other than Found, whether still loading, failed or absent, gives an
    // empty type list, so no service type counts as open.
    val types = (lookup as? AiccServicesLookup.Found)?.types.orEmpty()
    val openTypes = aiccOpenServiceTypes(types, state.openServiceTypes[account.id])
    // The label names the action, not the state: 'collapse' while open, 'expand' while closed.
    val toggleDescription = stringResource(
        if (open) Res.string.aicc_context_services_collapse
        else Res.string.aicc_context_services_expand,
    )
    // Null when there is no credit, so listOfNotNull drops it and the line holds no empty
    // parentheses.
    val credit = if (AiccContractsFormat.hasCredit(account)) {
        "(" + stringResource(
            Res.string.aicc_context_account_credit,
            AiccContractsFormat.formatMoney(account.credit, account.currency),
        ) + ")"
    } else {
        null
    }
    // A blank activation date counts as missing, and the start date also depends on
    // accountShowsFrom, so an account can have a date yet show no 'from' part.
    val from = account.activationDate
        ?.takeIf { it.isNotEmpty() && AiccContractsFormat.accountShowsFrom(account) }
        ?.let { stringResource(Res.string.aicc_context_contract_from, AiccContractsFormat.formatDay(it)) }
    val to = account.deactivationDate
        ?.takeIf { it.isNotEmpty() }
        ?.let { stringResource(Res.string.aicc_context_contract_to, AiccContractsFormat.formatDay(it)) }
    // Credit, start and end date share a single line.
    val line = listOfNotNull(credit, from, to).joinToString(" ")
    val flags = AiccContractsFormat.accountFlags(account)
    AiccCard(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                text = account.name,
                style = TypographyTokens.Ds14Regular.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
            )
            // The line is empty only when credit, start and end are all absent, which skips an
            // empty secondary row.
            if (line.isNotEmpty()) {
                Text(
                    text = line,
                    style = TypographyTokens.Ds14Regular.toTextStyle(),
                    color = SuperAppTheme.colors.textSecondary,
                )
            }
            // With no flags, no row is added, which avoids extra spacing in the column.
            if (flags.isNotEmpty()) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    flags.forEach { flag ->
                        AiccStatusBadge(
                            present = flag.active,
                            absent = flag.inactive,
                            active = flag.active,
                        )
                    }
                }
            }
            // The services list stays composed only while visible, so it is dropped once the
            // collapse animation ends.
            AnimatedVisibility(visible = open) {
                AiccServicesList(
                    load = services,
                    openTypes = openTypes,
                    onRetry = {
                        actions.contracts.onServicesRetry(account.id, relativeId)
                    },
                    onToggleType = { type, fold ->
                        actions.contracts.onToggleServiceType(account.id, type, fold)
                    },
                )
            }
            Text(
                text = toggleDescription,
                style = TypographyTokens.Ds14Regular.toTextStyle(),
                color = SuperAppTheme.colors.textSecondary,
                modifier = Modifier.clickable {
                    actions.contracts.onToggleAccount(account.id, relativeId)
                },
            )
        }
    }
}

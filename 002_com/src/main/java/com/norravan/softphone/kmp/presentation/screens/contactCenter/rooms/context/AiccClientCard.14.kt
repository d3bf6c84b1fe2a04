package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccClientAccount
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContract
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_account_balance
import torbeto.composeapp.generated.resources.aicc_context_account_fold
import torbeto.composeapp.generated.resources.aicc_context_account_label
import torbeto.composeapp.generated.resources.aicc_context_account_unfold
import org.jetbrains.compose.resources.stringResource

/**
 * Shows the contract's process and status; either may be absent, and a null process is treated as
 * empty.
 */
@Composable
private fun AiccProcessValue(contract: AiccClientContract) {
    val process = contract.process.orEmpty()
    val status = contract.status
    FlowRow {
        if (process.isNotEmpty()) {
            // An arrow leads from the process to its status when one follows
            Text(
                if (status != null) "$process →" else process,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary
            )
        }
        if (status != null) {
            // A missing or unmapped status colour falls back to plain text; the pill is drawn only
            // when a fill is found.
            val fill = status.color?.let { aiccStatusColorValue(it) }
            if (fill == null) {
                Text(
                    status.name,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    color = SuperAppTheme.colors.textPrimary
                )
            } else {
                AiccPill(
                    text = status.name,
                    background = Color(fill),
                    border = Color(aiccStatusInk(status.color ?: ""))
                )
            }
        }
    }
}

/**
 * Card for one client account: a header row with toggle, number, name and balance, then an
 * optional summary line, flag pills and, when unfolded, the services or statement tab.
 */
@Composable
private fun AiccAccountCard(
    account: AiccClientAccount,
    unfolded: Boolean,
    services: AiccCtxLoad<AiccServicesLookup>,
    openTypes: Set<Long>,
    state: AiccContextState,
    relativeId: String,
    actions: AiccContextActions,
) {
    val open = unfolded
    // Blank parts are left out after trimming, so description "Main", an empty IBAN and debit
    // "core" give "Main · SESA: core".
    val line = listOfNotNull(
        account.description?.trim()?.takeIf { it.isNotEmpty() },
        account.iban?.trim()?.takeIf { it.isNotEmpty() },
        account.directDebit?.takeIf { it.isNotEmpty() }?.let { dd -> "SESA: $dd" }
    ).joinToString(" · ")
    // Pills under the summary line; a direct debit of "none", in any case, and an empty prepaid
    // status add no pill.
    val flags = listOfNotNull(
        aiccNotifyToggles(account),
        if (account.directDebit.isNullOrEmpty() || account.directDebit.equals("none", ignoreCase = true))
            null
        else "direct debit: ${account.directDebit}",
        account.prepaidStatus?.ifEmpty { null }?.let(::aiccPrepaidLabel)
    )
    val toggleLabel = stringResource(
        if (open) Res.string.aicc_context_account_fold else Res.string.aicc_context_account_unfold
    )
    Column(verticalArrangement = Arrangement.spacedBy(AiccContextDimens.CardGap)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BackofficeTooltip(toggleLabel) {
                AiccIconButton(
                    iconRes = DsUiIcons.IcPlusCircle,
                    contentDescription = toggleLabel,
                    modifier = Modifier.size(24.dp),
                    iconModifier = Modifier.size(14.dp),
                    active = open,
                    onClick = {
                        if (open) actions.onCloseAccount(account.id) else actions.onOpenAccount(account.id, relativeId)
                    }
                )
            }
            AiccNumberTitle(
                stringResource(Res.string.aicc_context_account_label),
                account.id.toString(),
                account.isActive
            )
            AiccActivityIcon(AiccContractsFormat.activityOf(account))
            account.name?.takeIf { it.isNotBlank() }?.let { name ->
                Text(
                    name,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    color = SuperAppTheme.colors.textPrimary,
                    modifier = Modifier.weight(1f, fill = false),
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
            }
            // Pushes the balance block to the end of the row.
            Spacer(Modifier.weight(1f))
            BackofficeTooltip(stringResource(Res.string.aicc_context_account_balance)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(AiccContextDimens.CellDividerGap),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    account.sign?.takeIf { it.isNotEmpty() }?.let { sign ->
                        AiccStatusPill(sign, isPositive = true)
                    }
                    account.currentBalance?.takeIf { it.isNotEmpty() }?.let { balance ->
                        Text(
                            balance,
                            style = TypographyTokens.ds12SemiBold.toTextStyle(),
                            color = SuperAppTheme.elementSub
                        )
                    }
                    val eur = account.convertedBalanceInEuro
                    // Hides the euro amount when it holds no digit other than zero, so "0", "0.00"
                    // and "-0.00" are dropped while "12.50" is shown.
                    if (eur.isNotEmpty() && eur.any { it != '0' && it != '.' && it != '-' }) {
                        Text(
                            "($eur €)",
                            style = TypographyTokens.ds12SemiBold.toTextStyle(),
                            color = SuperAppTheme.elementSub
                        )
                    }
                }
            }
        }
        if (line.isNotEmpty()) {
            Text(
                line,
                style = TypographyTokens.ds12Regular.toTextStyle(),
                color = SuperAppTheme.elementSub,
                maxLines = 1, overflow = TextOverflow.Ellipsis
            )
        }
        if (flags.isNotEmpty()) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                flags.forEach { flag ->
                    AiccStatusPill(
                        text = flag,
                        colors = AiccPillColors(SuperAppTheme.colors.textPrimary, SuperAppTheme.colors.mutedSurfaceB),
                        extraLabels = 0,
                        wrap = true
                    )
                }
            }
        }
        // The view and its section are read only while the card is unfolded.
        if (open) {
            val view = state.statement.viewOf(account.id)
            // Keyed on actions, account and relativeId so the tab callback stays the same across
            // recompositions until one of these changes.
            val onViewChange = remember(actions, account, relativeId) {
                { next: AiccAccountView -> actions.onSetAccountView(account.id, next, relativeId) }
            }
            AiccAccountTabs(view = view, onViewChange = onViewChange)
            when (view) {
                AiccAccountView.SERVICES ->
                    AiccServicesSection(account.id, relativeId, services, openTypes, actions)

                AiccAccountView.STATEMENT ->
                    AiccStatementSection(account, relativeId, state.statement, actions)
            }
        }
    }
}

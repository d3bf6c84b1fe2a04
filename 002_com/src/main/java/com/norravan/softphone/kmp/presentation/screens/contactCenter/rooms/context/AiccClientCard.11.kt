package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContract
import com.norravan.softphone.core.model.aicc.rooms.AiccClientRelative
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterparty
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contracts_failed
import torbeto.composeapp.generated.resources.aicc_context_cp_unnamed
import torbeto.composeapp.generated.resources.aicc_context_relatives_failed
import torbeto.composeapp.generated.resources.aicc_context_relatives_shown
import org.jetbrains.compose.resources.stringResource

// Counterparty name, falling back to a placeholder when it is missing or blank.
@Composable
private fun aiccCounterpartyName(found: AiccCounterparty) {
    Text(
        found.name?.takeIf { it.isNotBlank() } ?: stringResource(Res.string.aicc_context_cp_unnamed),
        color = SuperAppTheme.colors.textPrimary,
        style = TypographyTokens.ds14Medium.toTextStyle(),
    )
}

private fun LazyListScope.contractItems(
    load: AiccCtxLoad<List<AiccClientContract>>,
    actions: AiccContextActions,
) {
    // Any state other than Failed or Loaded adds no items.
    when (load) {
        is AiccCtxLoad.Failed -> item {
            AiccContractsBlock {
                AiccStateNote(
                    stringResource(
                        Res.string.aicc_context_contracts_failed,
                        aiccFailureLine(aiccFailureText(load.failure)),
                    ),
                    isError = true,
                    onRetry = actions.onRetryContracts,
                )
            }
        }
        is AiccCtxLoad.Loaded -> load.value.filter { it.isActive }.forEach { contract ->
            item { AiccContractCard(contract) }
            // Keys pair the contract id with the account id so an account id repeated across
            // contracts stays unique, as lazy list keys must never repeat.
            items(contract.accounts, key = { "account-${contract.id}-${it.id}" }) { account ->
                AiccAccountRow(account)
            }
        }
        else -> Unit
    }
}

private fun LazyListScope.relativeItems(
    load: AiccCtxLoad<List<AiccClientRelative>>,
    open: Set<String>,
    actions: AiccContextActions,
) {
    when (load) {
        is AiccCtxLoad.Failed -> item {
            AiccRelativesBlock(0) {
                AiccStateNote(
                    stringResource(
                        Res.string.aicc_context_relatives_failed,
                        aiccFailureLine(aiccFailureText(load.failure)),
                    ),
                    isError = true,
                )
            }
        }
        is AiccCtxLoad.Loaded -> foundRelativeItems(load.value, load.value.size, open, actions)
        else -> Unit
    }
}

private fun LazyListScope.foundRelativeItems(
    relatives: List<AiccClientRelative>,
    total: Int,
    open: Set<String>,
    actions: AiccContextActions,
) {
    val list = relatives.filter { it.isActive }
    // The title counts every loaded relative, inactive ones included. With no active relatives the
    // fold-all check below is true, since all() on an empty list is true.
    item { AiccRelativesTitle(total) }
    // "Fold all" is in its expanded state only when every shown relative is open
    item { AiccFoldAll(list.all { it.contragentId in open }, actions.contracts.onToggleAllRelatives) }
    // contragentId must be unique among active relatives, since duplicate keys make the lazy list
    // throw.
    items(list, key = { "relative-${it.contragentId}" }) { relative ->
        AiccRelativeCard(rel = relative, expanded = relative.contragentId in open)
    }
    // total counts inactive relatives too, so this note appears only when filtering hid some: 5
    // loaded with 3 active shows it with 3 and 5.
    if (list.size < total) {
        item {
            AiccMutedText(stringResource(Res.string.aicc_context_relatives_shown, list.size, total))
        }
    }
}

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_services_failed
import torbeto.composeapp.generated.resources.aicc_context_services_none
import torbeto.composeapp.generated.resources.aicc_context_services_off
import torbeto.composeapp.generated.resources.aicc_context_services_unavailable
import org.jetbrains.compose.resources.stringResource

// Services section of the account context card: picks what to show for each
// service load state and lists the service types with their fold and toggle controls.
@Composable
private fun AiccServicesSection(
    accountId: Long,
    relativeId: String,
    services: AiccCtxLoad<AiccServicesLookup>?,
    open: Set<Long>,
    actions: AiccContextActions,
) {
    when (services) {
        // A null load state shows the same placeholder as Idle and Loading, so the section has a
        // loading look before any request state exists.
        null, AiccCtxLoad.Idle, AiccCtxLoad.Loading ->
            AiccGhosts(lines = listOf(0.5f, 0.8f))
        is AiccCtxLoad.Failed -> AiccStateNote(
            text = stringResource(
                Res.string.aicc_context_services_failed,
                aiccFailureLine(aiccFailureText(services.failure)),
            ),
            onRetry = remember(actions, accountId, relativeId) {
                { actions.contracts.onRetryServices(accountId, relativeId) }
            },
        )
        is AiccCtxLoad.Ready -> when (val lookup = services.value) {
            AiccServicesLookup.Off -> AiccMutedText(
                stringResource(Res.string.aicc_context_services_off),
            )
            // Unlike Off, which gets no retry, Unavailable offers the same retry callback as
            // Failed.
            AiccServicesLookup.Unavailable -> AiccStateNote(
                text = stringResource(Res.string.aicc_context_services_unavailable),
                onRetry = remember(actions, accountId, relativeId) {
                    { actions.contracts.onRetryServices(accountId, relativeId) }
                },
            )
            is AiccServicesLookup.Found ->
                if (lookup.types.isEmpty()) {
                    // An empty Found list shows the "none" note instead of an empty column with a
                    // lone fold-all control.
                    AiccMutedText(
                        stringResource(Res.string.aicc_context_services_none),
                    )
                } else {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // Worked out from both the listed types and the open set, so the fold-all
                        // control follows single-row toggles.
                        val allOpen = aiccAllServiceTypesOpen(lookup.types, open)
                        AiccFoldAll(
                            allOpen = allOpen,
                            onClick = remember(actions, accountId) {
                                { actions.onToggleAllTypes(accountId) }
                            },
                        )
                        // Open state is matched by type id. Each row's toggle lambda is remembered
                        // per type, so rows keep stable callbacks across recompositions.
                        lookup.types.forEach { type ->
                            AiccServiceType(
                                type = type,
                                open = type.id in open,
                                onToggle = remember(actions, accountId, type) {
                                    { actions.onToggleType(accountId, type.id) }
                                },
                            )
                        }
                    }
                }
        }
    }
}

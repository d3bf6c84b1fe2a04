package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeMemberStatus
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.KitSearchField
import com.norravan.superapp.designsystem.components.TextButton

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_members_add_hint
import torbeto.composeapp.generated.resources.bo_cat_members_add_none
import torbeto.composeapp.generated.resources.bo_cat_members_empty
import torbeto.composeapp.generated.resources.bo_cat_members_load_failed
import torbeto.composeapp.generated.resources.bo_cat_members_readonly
import torbeto.composeapp.generated.resources.bo_cat_members_readonly_secret
import torbeto.composeapp.generated.resources.bo_cat_members_title
import torbeto.composeapp.generated.resources.bo_cat_requests_approve_all
import torbeto.composeapp.generated.resources.bo_cat_requests_reject_all
import torbeto.composeapp.generated.resources.bo_cat_requests_title
import torbeto.composeapp.generated.resources.bo_cat_retry

import org.jetbrains.compose.resources.stringResource

// The catalog members section: it shows the pending requests, the
// current members, and the add-member search with its candidates.
@Composable
fun CatalogMembersSection(
    controller: BackofficeCatalogController,
    room: BackofficeMatrixRoom,
    modifier: Modifier = Modifier,
) {
    val snapshot by controller.snapshots.collectAsState(controller.snapshot())
    // Prefer the snapshot's copy of this room so changes show up here; fall back to the passed
    // room while the snapshot does not contain it.
    val live = remember(snapshot.rooms, room.id) { snapshot.rooms.firstOrNull { it.id == room.id } ?: room }
    val actions = catalogActionsOf(live, controller.permissions)
    val scope = rememberCoroutineScope()
    // These are kept as MutableState holders because the action helpers take the holders
    // themselves and write busy, failure, search and reload from their coroutines.
    val reloadState = remember { mutableStateOf(0) }
    // A counter passed to both loads as reload; the retry button bumps it.
    var reload by reloadState
    val failureState = remember { mutableStateOf<CatalogFailure?>(null) }
    var failure by failureState
    val busyLocalpartState = remember { mutableStateOf<String?>(null) }
    var busyLocalpart by busyLocalpartState
    val batchBusyState = remember { mutableStateOf(false) }
    var batchBusy by batchBusyState
    val searchState = remember { mutableStateOf("") }
    var search by searchState

    // The caller's own localpart marks their row in the member list.
    val ownLocalpart = remember(snapshot.ownMatrixUserId) {
        snapshot.ownMatrixUserId?.let(::matrixLocalpart).orEmpty()
    }

    // Requests load only for users who can manage them, starting from the room's pendingRequests.
    val pending = rememberMembersLoad(
        controller,
        live.id,
        BackofficeMemberStatus.PENDING,
        enabled = actions.canManageRequests,
        reload = reload,
        preloaded = live.pendingRequests,
    )
    val active = rememberMembersLoad(
        controller,
        live.id,
        BackofficeMemberStatus.ACTIVE,
        // The roster loads for room members and for managers.
        enabled = isMemberOf(live) || live.canManage == true,
        reload = reload,
        preloaded = null,
    )

    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (actions.canManageRequests) {
            // While the request list is loading or has failed, this is empty, so the whole
            // requests block stays hidden.
            val requests = (pending as? MembersLoad.Loaded)?.members.orEmpty()
            if (requests.isNotEmpty()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    SectionHeading(stringResource(Res.string.bo_cat_requests_title), requests.size, Modifier.weight(1f))
                }
                for (request in requests) {
                    // A row is disabled only while its own request is in flight or a batch runs;
                    // other rows stay usable.
                    val disabled = busyLocalpart == request.localpart || batchBusy
                    RequestRow(
                        request = request,
                        busy = disabled,
                        onApprove = {
                            approveRequest(request, scope, busyLocalpartState, batchBusyState, failureState, controller, live, reloadState)
                        },
                        onReject = {
                            rejectRequest(request, scope, busyLocalpartState, batchBusyState, failureState, controller, live, reloadState)
                        },
                    )
                }
                // The batch buttons appear only with at least two requests.
                if (requests.size > 1) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Reject-all is off while any single action or a batch runs.
                        TextButton(
                            label = stringResource(Res.string.bo_cat_requests_reject_all),
                            onClick = {
                                rejectAllRequests(requests, scope, busyLocalpartState, batchBusyState, failureState, controller, live, reloadState)
                            },
                            enabled = !batchBusy && busyLocalpart == null,
                        )
                        // Approve-all's enabled state checks only single actions; a running batch
                        // is shown through busy instead.
                        ButtonPrimary(
                            label = stringResource(Res.string.bo_cat_requests_approve_all),
                            onClick = {
                                approveAllRequests(requests, scope, busyLocalpartState, batchBusyState, failureState, controller, live, reloadState)
                            },
                            busy = batchBusy,
                            enabled = busyLocalpart == null,
                        )
                    }
                }
            }
        }

        val members = (active as? MembersLoad.Loaded)?.members.orEmpty()
        // The count is null until the roster has loaded.
        SectionHeading(stringResource(Res.string.bo_cat_members_title), (active as? MembersLoad.Loaded)?.members?.size)
        when (active) {
            MembersLoad.Loading -> LoadingLine()
            is MembersLoad.Failed -> {
                CatalogHint(stringResource(Res.string.bo_cat_members_load_failed), error = true)
                TextButton(stringResource(Res.string.bo_cat_retry), onClick = { reload++ })
            }
            is MembersLoad.Loaded -> {
                if (members.isEmpty()) {
                    CatalogHint(stringResource(Res.string.bo_cat_members_empty))
                }
                for (member in members) {
                    val isSelf = member.localpart == ownLocalpart
                    MemberRow(
                        member = member,
                        isSelf = isSelf,
                        // Only a closed room lets a manager remove someone other than themselves.
                        removable = isClosedRoom(live) && actions.canManageMembers && !isSelf && member.removable,
                        busy = busyLocalpart == member.localpart,
                        onRemove = { removeMember(member, scope, busyLocalpartState, failureState, controller, live, reloadState) },
                    )
                }
            }
        }

        if (actions.canManageMembers) {
            // Localparts already on the roster, handed to candidate matching; empty while the
            // roster is loading or failed.
            val present = remember(members) { members.map { it.localpart }.toHashSet() }
            val candidates = remember(snapshot.people, snapshot.agents, present, search) {
                memberCandidates(snapshot.people, snapshot.agents, present, search)
            }
            KitSearchField(
                value = search,
                onValueChange = { onSearchChanged(searchState, failureState, it) },
                placeholder = stringResource(Res.string.bo_cat_members_add_hint),
            )
            // The no-match hint needs a non-blank query, so an empty field with no candidates
            // stays quiet.
            if (search.isNotBlank() && candidates.isEmpty()) {
                CatalogHint(stringResource(Res.string.bo_cat_members_add_none))
            }
            for (candidate in candidates) {
                CandidateRow(
                    candidate = candidate,
                    enabled = busyLocalpart == null,
                    onAdd = {
                        addCandidate(candidate, scope, busyLocalpartState, failureState, controller, live, searchState, reloadState)
                    },
                )
            }
        } else {
            // Only secret == true picks the secret wording; null counts as not secret.
            CatalogHint(
                stringResource(if (live.secret == true) Res.string.bo_cat_members_readonly_secret else Res.string.bo_cat_members_readonly),
            )
        }

        // One shared failure slot, written by every action and the search field, shown at the
        // bottom.
        failure?.let { CatalogHint(stringResource(catalogFailureResource(it)), error = true) }
    }
}

/*
 * Shows a room's pending join requests, its member roster and an add-member search, and runs
 * approve, reject, remove and add actions against BackofficeCatalogController.
 * CatalogMembersSection keeps five pieces of state (reload counter, failure, busy localpart, batch
 * flag, search text) and passes their MutableState holders to plain helper functions, which launch
 * coroutines in the composable's scope. Each action sets a busy flag, clears the old failure,
 * awaits the controller, then clears the flag and bumps the reload counter. The counter is a key
 * of rememberMembersLoad's LaunchedEffect, so bumping it makes both lists fetch again.
 * CatalogMembersDialog wraps the section in a dialog whose only action closes it.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.matrix.BackofficeMemberStatus
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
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
import androidx.compose.foundation.layout.size
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.bo_cat_loading
import androidx.compose.material3.Text
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.softphone.core.model.matrix.BackofficeRoomMember
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixAvatar
import torbeto.composeapp.generated.resources.bo_cat_requests_approve
import torbeto.composeapp.generated.resources.bo_cat_requests_proposed_by
import torbeto.composeapp.generated.resources.bo_cat_requests_reject
import torbeto.composeapp.generated.resources.bo_cat_agent_badge
import torbeto.composeapp.generated.resources.bo_cat_members_joined
import torbeto.composeapp.generated.resources.bo_cat_members_remove
import torbeto.composeapp.generated.resources.bo_cat_members_you
import androidx.compose.foundation.clickable
import androidx.compose.ui.semantics.Role
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import torbeto.composeapp.generated.resources.bo_cat_done

/**
 * Avatar size in dp; the rows below pass 32.dp directly rather than reading this value.
 */
private const val AVATAR_DP = 32

/**
 * Returns the current load state of one member list (pending or active) for a room, and refetches
 * it from the controller in the background whenever a key changes.
 */
@Composable
private fun rememberMembersLoad(
    controller: BackofficeCatalogController,
    roomId: String,
    status: BackofficeMemberStatus,
    enabled: Boolean,
    reloadKey: Int,
    dataKey: Int?,
): MembersLoad {
    // Keyed only on room and status, so switching either resets the list to Loading. Changes to
    // enabled, reloadKey or dataKey keep the last result on screen while the new fetch runs, so a
    // reload does not flash the spinner.
    val state = remember(roomId, status) { mutableStateOf<MembersLoad>(MembersLoad.Loading) }
    // Re-fetches whenever any key changes; nothing is fetched while disabled.
    LaunchedEffect(roomId, status, enabled, reloadKey, dataKey) {
        // Returning early leaves the state untouched. A list that was never fetched stays Loading,
        // and one that was loaded before being disabled keeps its old result.
        if (!enabled) return@LaunchedEffect
        // Each outcome replaces the whole state, so a later success clears an earlier Failed and a
        // later failure hides an earlier list.
        when (val result = controller.members(roomId, status)) {
            is CatalogResult.Ok -> state.value = MembersLoad.Loaded(result.value)
            is CatalogResult.Failed -> state.value = MembersLoad.Failed(result.failure)
        }
    }
    // Reading state.value here subscribes the caller, so it recomposes when the effect writes a
    // new result.
    return state.value
}

// The catalog members section: it shows the pending requests, the
// current members, and the add-member search with its candidates.
@Composable
fun CatalogMembersSection(
    controller: BackofficeCatalogController,
    room: BackofficeMatrixRoom,
    modifier: Modifier = Modifier,
) {
    // Starts from the controller's current snapshot, so the first frame already has data before
    // the flow emits.
    val snapshot by controller.snapshots.collectAsState(controller.snapshot())
    // Uses the newest copy of the room from the snapshot so that counts and flags stay current,
    // and falls back to the passed room when the snapshot no longer lists that id.
    val live = remember(snapshot.rooms, room.id) { snapshot.rooms.firstOrNull { it.id == room.id } ?: room }
    // Permissions are derived from the live room, so the sections shown below change as soon as
    // the snapshot updates the room's flags.
    val actions = catalogActionsOf(live, controller.permissions)
    val scope = rememberCoroutineScope()
    // Each state is kept both as its MutableState holder and as a delegated var. The composable
    // reads the var, while the top-level helpers get the holder so they can write from their
    // coroutines.
    val reloadState = remember { mutableStateOf(0) }
    var reload by reloadState
    val failureState = remember { mutableStateOf<CatalogFailure?>(null) }
    var failure by failureState
    // Localpart of the single member, request or candidate whose action is running, or null when
    // none is. Per-row spinners and disabled states compare against it.
    val busyLocalpartState = remember { mutableStateOf<String?>(null) }
    var busyLocalpart by busyLocalpartState
    // True while an approve-all or reject-all loop runs; it blocks single decisions and the other
    // batch button.
    val batchBusyState = remember { mutableStateOf(false) }
    var batchBusy by batchBusyState
    val searchState = remember { mutableStateOf("") }
    var search by searchState

    // The caller's own localpart marks their row in the member list.
    val ownLocalpart = remember(snapshot.ownMatrixUserId) {
        // An absent own user id gives an empty string instead of null, so the comparison below
        // needs no null check.
        snapshot.ownMatrixUserId?.let(::matrixLocalpart).orEmpty()
    }

    // Pending requests are fetched only for users who can manage them. dataKey ties the fetch to
    // the room's pendingRequests value, so a snapshot update that changes it triggers a refetch
    // without a manual reload.
    val pending = rememberMembersLoad(
        controller,
        live.id,
        BackofficeMemberStatus.PENDING,
        enabled = actions.canManageRequests,
        reloadKey = reload,
        dataKey = live.pendingRequests,
    )
    // dataKey is null here, so the roster refetches only on room change, permission change or a
    // bump of the reload counter.
    val active = rememberMembersLoad(
        controller,
        live.id,
        BackofficeMemberStatus.ACTIVE,
        // The roster loads for room members and for managers.
        enabled = live.isMemberOf || live.canManage == true,
        reloadKey = reload,
        dataKey = null,
    )

    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (actions.canManageRequests) {
            // While the pending list is loading or failed this is empty, so the whole requests
            // block stays hidden and no error is shown for it.
            val requests = (pending as? MembersLoad.Loaded)?.members.orEmpty()
            if (requests.isNotEmpty()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    SectionHeading(stringResource(Res.string.bo_cat_requests_title), requests.size, Modifier.weight(1f))
                }
                for (request in requests) {
                    // Disables only the row being decided, plus every row during a batch. Taps on
                    // other rows while one decision runs are dropped by the guard in decide.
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
                // Bulk buttons appear only with two or more requests; a single request uses its
                // own row buttons.
                if (requests.size > 1) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Reject-all is disabled while any single or batch action runs.
                        // Approve-all shows the batch spinner instead and relies on decideAll's
                        // guard to ignore taps during a batch.
                        TextButton(
                            text = stringResource(Res.string.bo_cat_requests_reject_all),
                            onClick = {
                                rejectAllRequests(requests, scope, busyLocalpartState, batchBusyState, failureState, controller, live, reloadState)
                            },
                            enabled = !batchBusy && busyLocalpart == null,
                        )
                        ButtonPrimary(
                            text = stringResource(Res.string.bo_cat_requests_approve_all),
                            onClick = {
                                approveAllRequests(requests, scope, busyLocalpartState, batchBusyState, failureState, controller, live, reloadState)
                            },
                            loading = batchBusy,
                            enabled = busyLocalpart == null,
                        )
                    }
                }
            }
        }

        // Empty unless the roster has loaded, which also feeds the present set used to filter
        // add-member candidates.
        val members = (active as? MembersLoad.Loaded)?.members.orEmpty()
        // The count is null while loading or failed, so the heading then shows no number.
        SectionHeading(stringResource(Res.string.bo_cat_members_title), (active as? MembersLoad.Loaded)?.members?.size)
        when (active) {
            MembersLoad.Loading -> LoadingLine()
            is MembersLoad.Failed -> {
                CatalogHint(stringResource(Res.string.bo_cat_members_load_failed), isError = true)
                // Bumping reload refetches both lists, not only the roster that failed.
                TextButton(stringResource(Res.string.bo_cat_retry), onClick = { reload++ })
            }
            is MembersLoad.Loaded -> {
                if (members.isEmpty()) {
                    CatalogHint(stringResource(Res.string.bo_cat_members_empty))
                }
                for (member in members) {
                    // Marks the caller's own row with a badge and keeps them from removing
                    // themselves here.
                    val isSelf = member.localpart == ownLocalpart
                    // busy is checked before canRemove in MemberRow, so the row being removed
                    // shows a spinner in place of its button.
                    MemberRow(
                        member = member,
                        isSelf = isSelf,
                        // Only a closed room lets a manager remove someone other than themselves.
                        canRemove = live.isClosedRoom && actions.canManageMembers && !isSelf && member.removable,
                        busy = busyLocalpart == member.localpart,
                        onRemove = { onRemoveMember(member, scope, busyLocalpartState, failureState, controller, live, reloadState) },
                    )
                }
            }
        }

        // The search field and candidates appear only for users who may manage members; everyone
        // else gets a read-only hint instead.
        if (actions.canManageMembers) {
            // Recomputed only when the members list instance changes, which happens when a new
            // load result arrives.
            val present = remember(members) { members.map { it.localpart }.toHashSet() }
            // Candidates are recomputed from the snapshot's people and agents whenever the search
            // text or the present members change.
            val candidates = remember(snapshot.people, snapshot.agents, present, search) {
                memberCandidates(snapshot.people, snapshot.agents, present, search)
            }
            KitSearchField(
                value = search,
                onValueChange = { onSearchChanged(searchState, failureState, it) },
                placeholder = stringResource(Res.string.bo_cat_members_add_hint),
            )
            // The no-match hint needs non-blank search text, so an empty field with no candidates
            // shows nothing.
            if (search.isNotBlank() && candidates.isEmpty()) {
                CatalogHint(stringResource(Res.string.bo_cat_members_add_none))
            }
            for (candidate in candidates) {
                CandidateRow(
                    candidate = candidate,
                    enabled = busyLocalpart == null,
                    onPick = {
                        onPickCandidate(candidate, scope, busyLocalpartState, failureState, controller, live, searchState, reloadState)
                    },
                )
            }
        } else {
            // Rooms whose secret flag is true get their own read-only wording; a false or null
            // flag uses the general one.
            CatalogHint(
                stringResource(if (live.secret == true) Res.string.bo_cat_members_readonly_secret else Res.string.bo_cat_members_readonly),
            )
        }

        // One shared failure line for every action; each new action or keystroke clears it first.
        failure?.let { CatalogHint(stringResource(catalogFailureResource(it)), isError = true) }
    }
}

// Heading row with an optional count shown next to the title.
@Composable
private fun SectionHeading(text: String, count: Int?, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = text,
            color = SuperAppTheme.colors.basicTextPrimary,
            style = TypographyTokens.ds16Medium.toTextStyle(),
        )
        if (count != null) {
            Text(
                text = count.toString(),
                color = SuperAppTheme.colors.basicTextSecondary,
                style = TypographyTokens.ds16Regular.toTextStyle(),
            )
        }
    }
}

// Loading row with a spinner and a hint.
@Composable
private fun LoadingLine() {
    // Shown while the roster is Loading, including while it is disabled and never fetched.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spinner(Modifier.size(24.dp), strokeWidth = 2.dp)
        CatalogHint(text = stringResource(Res.string.bo_cat_loading))
    }
}

// One pending room request card: the requester's avatar, name, proposer, date,
// optional message, and the approve and reject buttons.
@Composable
private fun RequestRow(
    request: BackofficeRoomMember,
    busy: Boolean,
    onApprove: () -> Unit,
    onReject: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    // A request whose requestedBy equals the requester's own localpart gives null, so no "proposed
    // by" line appears.
    val proposedBy = request.requestedBy
        ?.takeIf { it != request.localpart }
        ?.let { request.requestedByName ?: it }
    val date = request.createdAt?.let(::formatIsoDate)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(colors.textFieldContainer)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            MatrixAvatar(
                name = request.displayName,
                seedId = request.matrixUserId.ifEmpty { request.localpart },
                size = 32.dp,
                ringColor = colors.textFieldContainer,
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(text = request.displayName, style = TypographyTokens.ds14Medium.toTextStyle(), color = colors.basicTextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                date?.let { CatalogHint(text = it) }
            }
        }
        proposedBy?.let {
            CatalogHint(text = stringResource(Res.string.bo_cat_requests_proposed_by, it))
        }
        request.message?.let { Text(text = it, style = TypographyTokens.ds14Regular.toTextStyle(), color = colors.basicTextPrimary) }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both buttons share one busy flag, so neither can be pressed while this request or a
            // batch is in flight.
            TextButton(text = stringResource(Res.string.bo_cat_requests_reject), onClick = onReject, enabled = !busy)
            ButtonPrimary(text = stringResource(Res.string.bo_cat_requests_approve), onClick = onApprove, enabled = !busy)
        }
    }
}

// A single room member: avatar, name with badges, join date, and either a spinner or a remove action.
@Composable
private fun MemberRow(
    member: BackofficeRoomMember,
    isSelf: Boolean,
    canRemove: Boolean,
    busy: Boolean,
    onRemove: () -> Unit,
) {
    val c = SuperAppTheme.colors
    // Members without a join timestamp simply omit the joined line.
    val joined = member.joinedAt?.let { formatIsoDate(it) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MatrixAvatar(
            name = member.displayName,
            seedId = member.matrixUserId.ifEmpty { member.localpart },
            size = 32.dp,
            ringColor = c.background,
        )
        Column(modifier = Modifier.weight(1f)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The name takes the remaining width and ellipsizes, so badges stay visible for
                // long names.
                Text(
                    text = member.displayName,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    color = c.basicTextPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                if (member.isAgent) {
                    CatalogHint(stringResource(Res.string.bo_cat_agent_badge))
                }
                if (isSelf) {
                    CatalogHint(stringResource(Res.string.bo_cat_members_you))
                }
            }
            if (joined != null) {
                CatalogHint(stringResource(Res.string.bo_cat_members_joined, joined))
            }
        }
        when {
            busy -> Spinner(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
            canRemove ->
                TextButton(
                    text = stringResource(Res.string.bo_cat_members_remove),
                    onClick = onRemove,
                )
        }
    }
}

// Draws one selectable member candidate: avatar, name, user id and an optional agent badge.

@Composable
private fun CandidateRow(
    candidate: MemberCandidate,
    enabled: Boolean,
    onPick: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable(enabled = enabled, role = Role.Button, onClick = onPick)
            .padding(8.dp),
        // Avatar centers against the two-line (name + user id) label.
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        MatrixAvatar(
            name = candidate.displayName,
            seedId = candidate.matrixUserId,
            size = 32.dp,
            ringColor = colors.background,
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = candidate.displayName,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = colors.basicTextPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            CatalogHint(text = candidate.matrixUserId)
        }
        if (candidate.isAgent) {
            CatalogHint(text = stringResource(Res.string.bo_cat_agent_badge))
        }
    }
}

/**
 * Opens the members section in a dialog titled with the room name; both dismiss and the Done
 * button call controller.closeDialog.
 */
@Composable
fun CatalogMembersDialog(
    controller: BackofficeCatalogController,
    room: BackofficeMatrixRoom,
) {
    CatalogDialogScaffold(
        title = room.name,
        onDismiss = { controller.closeDialog() },
        actions = { CatalogDialogActions(controller) },
    ) {
        CatalogDialogBody(controller, room)
    }
}

/**
 * Thin accessors over the state holders that let the plain helper functions below read and write
 * Compose state without a composable context. Writes go through MutableState, so recomposition
 * follows.
 */
private fun readMembersLoad(load: MutableState<MembersLoad>): MembersLoad {
    return load.value
}

private fun writeMembersLoad(load: MutableState<MembersLoad>, value: MembersLoad) {
    load.value = value
}

private fun readCatalogSnapshot(snapshot: State<CatalogSnapshot>): CatalogSnapshot {
    return snapshot.value
}

internal fun readReload(reload: MutableState<Int>): Int {
    return reload.value
}

internal fun writeReload(reload: MutableState<Int>, value: Int) {
    reload.value = value
}

private fun readFailure(failure: MutableState<CatalogFailure?>): CatalogFailure? {
    return failure.value
}

internal fun writeFailure(failure: MutableState<CatalogFailure?>, value: CatalogFailure?) {
    failure.value = value
}

private fun readBusyLocalpart(busyLocalpart: MutableState<String?>): String? {
    return busyLocalpart.value
}

internal fun writeBusyLocalpart(busyLocalpart: MutableState<String?>, value: String?) {
    busyLocalpart.value = value
}

private fun readBatchBusy(batchBusy: MutableState<Boolean>): Boolean {
    return batchBusy.value
}

private fun writeBatchBusy(batchBusy: MutableState<Boolean>, value: Boolean) {
    batchBusy.value = value
}

private fun readSearch(search: MutableState<String>): String {
    return search.value
}

internal fun writeSearch(search: MutableState<String>, value: String) {
    search.value = value
}

// Approves or denies one pending request, unless a single or batch decision is already running.
private fun decide(
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    batchBusy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
    localpart: String,
    approve: Boolean,
) {
    // Ignores the call while any single action or a batch is running, so at most one decision is
    // in flight from this path.
    if (
        readBusyLocalpart(busyLocalpart) == null &&
        !readBatchBusy(batchBusy)
    ) {
        writeBusyLocalpart(busyLocalpart, localpart)
        writeFailure(failure, null)
        scope.launch {
            val result = controller.decideRequest(live.id, localpart, approve)
            // The busy flag is cleared whatever the outcome, so the row's buttons come back even
            // after a failure.
            writeBusyLocalpart(busyLocalpart, null)
            if (result is CatalogResult.Failed) {
                writeFailure(failure, result.failure)
            }
            // The reload counter is bumped on failure too, so the lists reflect the server's
            // state. For example, a counter of 3 becomes 4 and both loads refetch.
            val current = readReload(reload)
            writeReload(reload, current + 1)
        }
    }
}

/**
 * Approves or rejects all pending requests one after another. Stops at the first failure,
 * then clears the batch flag and triggers a reload.
 */
private fun decideAll(
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    batchBusy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
    requests: List<BackofficeRoomMember>,
    approve: Boolean,
) {
    // Refuses to start while a single action is busy or another batch is running.
    if (busyLocalpart.value != null || batchBusy.value) return
    batchBusy.value = true
    failure.value = null
    scope.launch {
        // Requests are decided one at a time in list order. If the second of three fails, the
        // first stays decided, the failure is shown and the third is never sent.
        for (request in requests) {
            val result = controller.decideRequest(live.id, request.localpart, approve)
            if (result is CatalogResult.Failed) {
                failure.value = result.failure
                break
            }
        }
        // Runs after the loop on both the success and the break path, so the batch flag always
        // clears and the lists refetch to show what was applied.
        batchBusy.value = false
        reload.value = reload.value + 1
    }
}

/**
 * Forwards one request to decide with approve set to true; rejectRequest below does the same with
 * false.
 */
private fun approveRequest(
    request: BackofficeRoomMember,
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    batchBusy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
) {
    decide(scope, busyLocalpart, batchBusy, failure, controller, live, reload, request.localpart, true)
}

private fun rejectRequest(
    request: BackofficeRoomMember,
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    batchBusy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
) {
    decide(scope, busyLocalpart, batchBusy, failure, controller, live, reload, request.localpart, false)
}

/**
 * Forwards the visible request list to decideAll, with approve false here and true in
 * approveAllRequests.
 */
private fun rejectAllRequests(
    requests: List<BackofficeRoomMember>,
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    batchBusy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
) {
    decideAll(scope, busyLocalpart, batchBusy, failure, controller, live, reload, requests, false)
}

private fun approveAllRequests(
    requests: List<BackofficeRoomMember>,
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    batchBusy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
) {
    decideAll(scope, busyLocalpart, batchBusy, failure, controller, live, reload, requests, true)
}

/** Starts removing a member unless another single-member action is still running. */
private fun onRemoveMember(
    member: BackofficeRoomMember,
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
) {
    // Guards only on busyLocalpart; setting it before launch makes the target row show a spinner
    // at once.
    if (busyLocalpart.value == null) {
        busyLocalpart.value = member.localpart
        failure.value = null
        scope.launch {
            removeMember(controller, live, member, busyLocalpart, failure, reload)
        }
    }
}

/**
 * Each keystroke also clears any shown failure, so a stale error does not linger under new
 * results.
 */
private fun onSearchChanged(search: MutableState<String>, failure: MutableState<CatalogFailure?>, it: String) {
    search.value = it
    failure.value = null
}

private fun onPickCandidate(
    candidate: MemberCandidate,
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    search: MutableState<String>,
    reload: MutableState<Int>,
) {
    // Has no guard of its own and relies on CandidateRow being disabled while busyLocalpart is
    // set. Setting it here disables every candidate until addMember finishes.
    busyLocalpart.value = candidate.localpart
    failure.value = null
    scope.launch {
        addMember(controller, live, candidate, busyLocalpart, failure, search, reload)
    }
}

/** Adds the picked candidate; on success clears the search and reloads the list. */
private suspend fun addMember(
    controller: BackofficeCatalogController,
    room: BackofficeMatrixRoom,
    candidate: MemberCandidate,
    busyLocalpart: MutableState<String?>,
    failure: MutableState<CatalogFailure?>,
    search: MutableState<String>,
    reload: MutableState<Int>,
) {
    // Sends a one-element list, adding exactly the picked candidate.
    val outcome = controller.addMembers(room.id, listOf(candidate.localpart))
    // On failure the search text is kept, so the user still sees the same candidate list next to
    // the error.
    if (outcome is CatalogResult.Failed) {
        busyLocalpart.value = null
        failure.value = outcome.failure
    } else {
        // Clearing the search before the reload resets the field for the next lookup. The reload
        // then brings the new member into present, which removes them from the candidates.
        search.value = ""
        busyLocalpart.value = null
        reload.value = reload.value + 1
    }
}

/** Removes the member; on success reloads the list. */
private suspend fun removeMember(
    controller: BackofficeCatalogController,
    room: BackofficeMatrixRoom,
    member: BackofficeRoomMember,
    busyLocalpart: MutableState<String?>,
    failure: MutableState<CatalogFailure?>,
    reload: MutableState<Int>,
) {
    // The busy flag is cleared on both branches, so the member's row drops its spinner whatever
    // the outcome.
    val outcome = controller.removeMember(room.id, member.localpart)
    if (outcome is CatalogResult.Failed) {
        busyLocalpart.value = null
        failure.value = outcome.failure
    } else {
        busyLocalpart.value = null
        failure.value = null
        // Only a successful removal refetches; a failed one leaves the list as it was and shows
        // the error.
        reload.value = reload.value + 1
    }
}

/** Action row of the members dialog: a single button that closes the dialog. */
@Composable
private fun RowScope.CatalogDialogActions(controller: BackofficeCatalogController) {
    // The close lambda is remembered per controller, so the button gets the same onClick instance
    // across recompositions.
    ButtonPrimary(
        stringResource(Res.string.bo_cat_done),
        remember(controller) { { controller.closeDialog() } },
    )
}

/** Body of the members dialog. */
@Composable
private fun ColumnScope.CatalogDialogBody(controller: BackofficeCatalogController, room: BackofficeMatrixRoom) {
    // Renders the full members section for the room inside the dialog's column.
    CatalogMembersSection(controller, room)
}

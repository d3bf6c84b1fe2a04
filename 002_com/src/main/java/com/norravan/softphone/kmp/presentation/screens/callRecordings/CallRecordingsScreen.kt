/*
 * Renders the call recordings screen from the view model's state flow: a loading indicator while
 * the first load has no groups, an empty state, or a list of per-call recording groups. On compact
 * windows the list is a single scrolling column of expandable cards. On wider windows a
 * list-detail scaffold pairs a selectable group list with CallDetailPane for the chosen call. One
 * saveable flag, "mixed only" versus "all tracks", is shared by the filter tabs, the cards and the
 * detail pane. Every delete request only stores the file path. A confirmation dialog then calls
 * vm.deleteFile and clears the pending path.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.vectorResource
import org.koin.compose.viewmodel.koinViewModel

import com.norravan.softphone.core.model.sip.CallRecordingFile
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.kmp.platform.shareAudioFile
import com.norravan.softphone.kmp.presentation.screens.callDetail.CallDetailPane
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneLazyScrollbar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneArrowNavigation
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.adaptive.ListDetailScaffold
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.LkSegmentedTabs
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.icons.LkIcons
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.call_recordings_action_open_detail
import torbeto.composeapp.generated.resources.call_recordings_empty
import torbeto.composeapp.generated.resources.call_recordings_screen_title
import torbeto.composeapp.generated.resources.call_recordings_show_all
import torbeto.composeapp.generated.resources.call_recordings_show_mixed_only
import torbeto.composeapp.generated.resources.cancel_btn
import torbeto.composeapp.generated.resources.delete_btn
import torbeto.composeapp.generated.resources.ic_more_screen_voice_assistent
import torbeto.composeapp.generated.resources.sa_sp_recording_delete_message
import torbeto.composeapp.generated.resources.sa_sp_recording_delete_title

// Recordings screen. Recordings are grouped into one card per call; a card
// expands to show its individual track files.

private const val ROW_MIN_HEIGHT_DP = 64
private const val LEADING_DP = 40
private const val LEADING_GLYPH_DP = 20
private const val CHEVRON_DP = 20
/**
 * Rotation in degrees for the chevron: +90 turns the right-pointing arrow down while collapsed,
 * and -90 turns it up while expanded.
 */
private const val EXPANDED_ROTATION = 90f
private const val LIST_ITEM_GAP_DP = 12
private const val SPLIT_ROW_GAP_DP = 4

/**
 * The two callbacks are optional. A null onCallGroupClick or onPostCallTranscriptionClick is
 * passed on as null, so that entry point is not offered.
 */
@Composable
fun CallRecordingsScreen(
    navController: NavController,
    onCallGroupClick: ((String) -> Unit)? = null,
    onPostCallTranscriptionClick: ((String, CallRecordingType) -> Unit)? = null,
    vm: CallRecordingsVM = koinViewModel(),
) {
    val onNavigateToDetail = onCallGroupClick
    val onNavigateToTranscription = onPostCallTranscriptionClick
    // The State holder itself is kept because the compact list passes it to RecordingGroupItem,
    // while the delegated state below is read in this function.
    val stateHolder = vm.state.collectAsStateWithLifecycle()
    val state by stateHolder
    // The same split applies here: the MutableState object goes to RecordingGroupItem, and the
    // delegate is read and written by the filter tabs and the detail pane.
    val showAllTracksState = rememberSaveable { mutableStateOf(false) }
    var showAllTracks by showAllTracksState
    // The selection is saveable and is keyed by callId rather than by a group object, so it can be
    // matched again against fresh state.
    var selectedCallId by rememberSaveable { mutableStateOf<String?>(null) }
    val layout = LocalWindowLayout.current
    val isExpanded = layout != WindowLayout.Compact
    // This lookup is redone on each recomposition. If the selected call leaves state.groups, for
    // example after its last file is deleted, find returns null and the scaffold hides the detail
    // pane.
    val selectedGroup = state.groups.find { it.callId == selectedCallId }
    // A non-null value means the confirmation dialog is showing for that path. It is held with
    // remember, not rememberSaveable.
    var pendingDeletePath by remember { mutableStateOf<String?>(null) }
    // The lambda is remembered once, so cards and the detail pane get a stable instance. It only
    // records the path, and the deletion waits for confirmation.
    val onRequestDelete = remember { { file: CallRecordingFile -> pendingDeletePath = file.path } }
    // On confirm the file is deleted through the view model, then the path is cleared to close the
    // dialog. On dismiss the path is only cleared.
    pendingDeletePath?.let { pendingPath ->
        ConfirmDialog(
            title = stringResource(Res.string.sa_sp_recording_delete_title),
            message = stringResource(Res.string.sa_sp_recording_delete_message),
            confirmLabel = stringResource(Res.string.delete_btn),
            dismissLabel = stringResource(Res.string.cancel_btn),
            onConfirm = remember(vm, pendingPath) { { vm.deleteFile(pendingPath); pendingDeletePath = null } },
            onDismiss = remember { { pendingDeletePath = null } },
        )
    }
    // Back navigation pops the NavController stack via navigateUp.
    ExtrasFramedPage(
        title = stringResource(Res.string.call_recordings_screen_title),
        onBack = remember(navController) { { navController.navigateUp() } },
    ) {
        // The order of the branches matters. The loading indicator shows only while there are no
        // groups yet, so a refresh with existing groups keeps the list visible. With loading
        // finished and no groups, the empty state is shown.
        when {
            state.isLoading && state.groups.isEmpty() -> ExtrasLoading()
            state.groups.isEmpty() -> EmptyState(
                icon = vectorResource(Res.drawable.ic_more_screen_voice_assistent),
                title = stringResource(Res.string.call_recordings_empty),
                null,
            )
            // Non-compact width: list + detail pane. Compact width keeps the single-pane list below.
            isExpanded -> ListDetailScaffold(
                showDetail = selectedGroup != null,
                list = {
                    RecordingsSplitList(
                        groups = state.groups,
                        selectedCallId = selectedGroup?.callId,
                        showAllTracks = showAllTracks,
                        onShowAllTracksChange = remember { { v: Boolean -> showAllTracks = v } },
                        onSelect = remember { { id: String -> selectedCallId = id } },
                    )
                },
                detail = @Composable {
                    // Detail content exists only for a resolved group. onTranscribe stays null
                    // when no transcription callback was given, and otherwise forwards this
                    // group's callId with the track's recording type.
                    selectedGroup?.let { group ->
                        CallDetailPane(
                            group = group,
                            showAllTracks = showAllTracks,
                            onShowAllTracksChange = remember { { v: Boolean -> showAllTracks = v } },
                            trackActions = RecordingTrackActions(
                                onTranscribe = onNavigateToTranscription?.let { nav ->
                                    remember(nav, group) { { file: CallRecordingFile -> nav(group.callId, file.type) } }
                                },
                                onShare = remember { { file: CallRecordingFile -> shareAudioFile(file.path) } },
                                onDelete = onRequestDelete,
                            ),
                        )
                    }
                },
                emptyDetail = {},
                modifier = Modifier.fillMaxSize(),
            )
            else -> {
                // One list state is shared by the LazyColumn and the scrollbar overlay, so the
                // scrollbar follows the list's scroll position.
                val compactListState = rememberLazyListState()
                Box(modifier = Modifier.fillMaxSize()) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = compactListState,
                    contentPadding = PaddingValues(20.dp),
                    verticalArrangement = Arrangement.spacedBy(LIST_ITEM_GAP_DP.dp),
                ) {
                    // The filter is the first lazy item, under its own key, so it scrolls away
                    // with the list.
                    item(key = "filter") {
                        TracksFilter(
                            showAllTracks = showAllTracks,
                            onChange = remember { { v: Boolean -> showAllTracks = v } },
                        )
                    }
                    // Keys come from callId, so callIds must be distinct within state.groups,
                    // because LazyColumn rejects duplicate keys. RecordingGroupItem returns a
                    // lambda that is invoked with this item scope and the index. The item's group
                    // argument is discarded.
                    itemsIndexed(state.groups, key = { _, group -> group.callId }) { index, _ ->
                        RecordingGroupItem(
                            state.groups,
                            vm,
                            onNavigateToDetail,
                            onNavigateToTranscription,
                            onRequestDelete,
                            showAllTracksState,
                            stateHolder,
                        )(this, index)
                    }
                }
                // Scrollbar overlay pinned to the end edge of the page.
                SoftphoneLazyScrollbar(
                    state = compactListState,
                    modifier = Modifier.align(Alignment.CenterEnd),
                )
                }
            }
        }
    }
}

/**
 * Maps the boolean to tab indexes. Index 0 is "mixed only" and index 1 is "all", so
 * showAllTracks=true selects tab 1.
 */
@Composable
fun TracksFilter(showAllTracks: Boolean, onChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    val options = listOf(
        stringResource(Res.string.call_recordings_show_mixed_only),
        stringResource(Res.string.call_recordings_show_all),
    )
    // A selected index of 1 reports true, and any other index reports false. The lambda is rebuilt
    // only when onChange changes.
    val onSelect = remember(onChange) { { i: Int -> onChange(i == 1) } }
    LkSegmentedTabs(
        labels = options,
        selectedIndex = if (showAllTracks) 1 else 0,
        onSelect = onSelect,
        modifier = modifier,
    )
}

/**
 * Builds the list pane of the wide layout. The filter comes first, then one row per group, and a
 * click reports the group's callId through onSelect. Arrow-key handling is attached through the
 * focus manager.
 */
@Composable
private fun RecordingsSplitList(
    groups: List<CallRecordingGroup>,
    selectedCallId: String?,
    showAllTracks: Boolean,
    onShowAllTracksChange: (Boolean) -> Unit,
    onSelect: (String) -> Unit,
) {
    val listState = rememberLazyListState()
    val focusManager = LocalFocusManager.current
    // Box hosts the list and its scrollbar overlay.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Spacing here is tighter than in the compact list: 4 dp between rows, with 12 dp content
        // padding.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .softphoneArrowNavigation(focusManager),
            state = listState,
            contentPadding = PaddingValues(LIST_ITEM_GAP_DP.dp),
            verticalArrangement = Arrangement.spacedBy(SPLIT_ROW_GAP_DP.dp),
        ) {
            item(key = "filter") {
                TracksFilter(
                    showAllTracks = showAllTracks,
                    onChange = onShowAllTracksChange,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
            }
            // Each row receives the whole list, its index and selectedCallId. The click handler
            // maps the clicked group to its callId.
            itemsIndexed(groups, key = { _, group -> group.callId }) { index, _ ->
                RecordingsSplitListItemContent(groups, selectedCallId) { group -> onSelect(group.callId) }(this, index)
            }
        }
        // The scrollbar is aligned to the end edge of the Box, over the list that fills it.
        SoftphoneLazyScrollbar(
            state = listState,
            modifier = Modifier.align(Alignment.CenterEnd),
        )
    }
}

/**
 * Draws a 40 dp circular badge in the brand-soft color with a 20 dp play glyph. The glyph has no
 * content description, so accessibility services skip it.
 */
@Composable
internal fun RecordingLeading() {
    Box(
        modifier = Modifier.size(LEADING_DP.dp)
            .clip(CircleShape)
            .background(SuperAppTheme.brandSoft),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = SoftphoneIcons.playArrow,
            contentDescription = null,
            modifier = Modifier.size(LEADING_GLYPH_DP.dp),
            tint = SuperAppTheme.colors.buttonTextAccent,
        )
    }
}

/**
 * Shows the group title on one line, cut with an ellipsis when too long, above a secondary date
 * line built from the group timestamp.
 */
@Composable
internal fun RecordingTitleBlock(group: CallRecordingGroup, modifier: Modifier = Modifier) {
    val colors = SuperAppTheme.colors
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = recordingGroupTitle(group),
            style = TypographyTokens.ds16Medium.toTextStyle(),
            color = colors.basicTextPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = recordingDateLabel(group.timestamp),
            style = TypographyTokens.ds12Regular.toTextStyle(),
            color = colors.basicTextSecondary,
        )
    }
}

/**
 * Shows one call group as a card. Tapping the header row calls onToggle, and the caller owns the
 * expanded flag. While expanded, the track blocks are listed and each receives the same
 * trackActions.
 */
@Composable
internal fun RecordingGroupCard(
    group: CallRecordingGroup,
    showAllTracks: Boolean,
    isExpanded: Boolean,
    onToggle: () -> Unit,
    onNavigateToDetail: (() -> Unit)?,
    trackActions: RecordingTrackActions,
) {
    val colors = SuperAppTheme.colors
    // The track list is worked out from the filter flag on every composition, even while the card
    // is collapsed.
    val tracks = recordingTracks(group, showAllTracks)
    ProfileCard {
        // Card header — tap anywhere on the row to expand. The chevron is decorative; the row is the toggle target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(role = Role.Button, onClick = onToggle)
                .heightIn(min = ROW_MIN_HEIGHT_DP.dp)
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RecordingLeading()
            RecordingTitleBlock(group = group, modifier = Modifier.weight(1f))
            // Call-detail entry, shown only when a detail handler is supplied.
            if (onNavigateToDetail != null) {
                // This icon has its own click handler inside the clickable row, so it opens the
                // call detail rather than toggling the card.
                ExtrasIconAction(
                    icon = LkIcons.chevronRight,
                    contentDescription = stringResource(Res.string.call_recordings_action_open_detail),
                    onClick = onNavigateToDetail,
                )
            }
            // The rotation flips with isExpanded, so a single chevron asset serves both states.
            Icon(
                imageVector = LkIcons.chevronRight,
                contentDescription = null,
                tint = colors.basicTextSecondary,
                modifier = Modifier
                    .size(CHEVRON_DP.dp)
                    .rotate(if (isExpanded) -EXPANDED_ROTATION else EXPANDED_ROTATION),
            )
        }

        // Body — track blocks separated by dividers; only mounted while expanded.
        AnimatedVisibility(
            visible = isExpanded,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(LIST_ITEM_GAP_DP.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // A card-style rule separates the header from the body.
                ProfileRule(divider = ProfileRowDivider.Card)
                // A list-style rule goes between consecutive tracks only, so none appears before
                // the first track. An empty track list leaves only the header rule.
                tracks.forEachIndexed { index, file ->
                    if (index > 0) ProfileRule(divider = ProfileRowDivider.List)
                    RecordingTrackBlock(track = file, actions = trackActions)

                }
            }
        }
    }
}

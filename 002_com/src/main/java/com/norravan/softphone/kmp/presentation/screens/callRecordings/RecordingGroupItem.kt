/*
 * Renders one call-recording group as a lazy-list row. The object is built once with the group
 * list, view model, callbacks and shared state, then invoked per row index. Each call reads that
 * group, the global show-all-tracks flag and whether the view-model state lists the group's callId
 * as expanded, and hands them to RecordingGroupCard. Handlers are remembered so the card gets
 * stable lambdas across recompositions.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.sip.CallRecordingFile
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.kmp.platform.shareAudioFile

internal class RecordingGroupItem(
    private val items: List<CallRecordingGroup>,
    private val vm: CallRecordingsVM,
    private val onNavigateToDetail: ((String) -> Unit)?,
    private val onNavigateToTranscription: ((String, CallRecordingType) -> Unit)?,
    private val requestDelete: (CallRecordingFile) -> Unit,
    private val showAllTracks: MutableState<Boolean>,
    private val state: State<CallRecordingsVMState>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within items, otherwise this lookup throws.
        val group = items[index]
        val showAll = showAllTracks.value
        // Expansion is tracked by callId, so a group stays expanded after reordering while its
        // callId is unchanged.
        val isExpanded = state.value.expandedCallIds.contains(group.callId)
        // Keyed on vm and group, so a different group at this index gets a fresh lambda bound to
        // its own callId.
        val onToggle = remember(vm, group) { { vm.toggleExpanded(group.callId) } }
        // Navigation callbacks are only offered when the screen supplies a handler
        val navigateToDetail =
            onNavigateToDetail?.let { callback ->
                remember(callback, group) { { callback(group.callId) } }
            }
        // Forwards the group's callId together with the type of the tapped file.
        val navigateToTranscription =
            onNavigateToTranscription?.let { callback ->
                remember(callback, group) { { file: CallRecordingFile -> callback(group.callId, file.type) } }
            }
        // No keys, because the lambda uses only the file passed to it.
        val onShareFile: (CallRecordingFile) -> Unit = remember { { file: CallRecordingFile -> shareAudioFile(file.path) } }
        com.norravan.softphone.kmp.presentation.screens.callRecordings
            .RecordingGroupCard(
                group = group,
                showAllTracks = showAll,
                isExpanded = isExpanded,
                onToggle = onToggle,
                onNavigateToDetail = navigateToDetail,
                trackActions =
                    com.norravan.softphone.kmp.presentation.screens.callRecordings.RecordingTrackActions(
                        onTranscribe = navigateToTranscription,
                        onShare = onShareFile,
                        onDelete = requestDelete,

                    ),
            )
    }
}

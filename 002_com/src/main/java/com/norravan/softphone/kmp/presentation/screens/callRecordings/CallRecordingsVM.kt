/*
 * Loads call recording files on the IO dispatcher, parses each file name to group the local,
 * remote and mixed tracks of one call, and publishes the groups through a StateFlow. A delete runs
 * on IO and then reloads the whole list. Expanding or collapsing a group only changes UI state
 * held in the same flow.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.core.useCase.sip.DeleteCallRecordingUseCase
import com.norravan.softphone.core.useCase.sip.GetCallRecordingsUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CallRecordingsVM(
    private val getCallRecordingsUseCase: GetCallRecordingsUseCase,
    private val deleteCallRecordingUseCase: DeleteCallRecordingUseCase
) : ViewModel() {

    /**
     * Every change goes through update with copy, so collectors always get a new state object.
     */
    private val _state = MutableStateFlow<CallRecordingsVMState>(CallRecordingsVMState())
    val state: StateFlow<CallRecordingsVMState> = _state.asStateFlow()

    init {
        loadRecordings()
    }

    fun loadRecordings() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            val rawFiles = withContext(Dispatchers.IO) {
                getCallRecordingsUseCase.invoke()
            }
            // Sorting newest first before groupBy makes files.first() the newest file of each
            // group, and that file supplies the local and remote numbers.
            val groups = rawFiles
                .sortedByDescending { it.timestamp }
                .groupBy { parseFileName(it.name).groupId }
                .map { (groupId, files) ->
                    val first = parseFileName(files.first().name)
                    CallRecordingGroup(
                        callId = groupId,
                        localNumber = first.localNumber,
                        remoteNumber = first.remoteNumber,
                        timestamp = files.maxOf { it.timestamp },
                        localFile = files.find { it.type == CallRecordingType.LOCAL },
                        remoteFile = files.find { it.type == CallRecordingType.REMOTE },
                        mixedFile = files.find { it.type == CallRecordingType.MIXED },
                    )
                }
                .sortedByDescending { it.timestamp }
            _state.update { it.copy(groups = groups, isLoading = false) }
        }
    }

    fun deleteFile(path: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                deleteCallRecordingUseCase.invoke(path)
            }
            // The reload starts only after the delete has finished on IO, so the deleted file
            // cannot come back in the list.
            loadRecordings()
        }
    }

    fun toggleExpanded(callId: String) {
        _state.update { current ->
            val expanded = current.expandedCallIds.toMutableSet()
            // Working on a copy of the set keeps the old state unchanged, so the flow sees a new
            // value.
            if (callId in expanded) expanded.remove(callId) else expanded.add(callId)
            current.copy(expandedCallIds = expanded)
        }
    }

    companion object {
    data class RecordingMeta(
        val groupId: String,
        val localNumber: String,
        val remoteNumber: String,
        val timestamp: Long,
        val type: CallRecordingType
    )

    internal fun parseFileName(name: String): RecordingMeta {
        /**
         * A name with no dot is kept whole.
         */
        val withoutExt = name.substringBeforeLast('.')
        val toIdx = withoutExt.indexOf("_to_")

        return if (toIdx >= 0) {
            // Format: [{prefix}__]{local}_to_{remote}_{type}_{timestamp}.ext
            val local = withoutExt.substring(0, toIdx).let {
                if (it.contains("__")) it.substringAfter("__") else it
            }
            // Adding 4 skips "_to_". For "a__100_to_200_local_42.wav", local is "100" and parts is
            // [200, local, 42], which gives remote "200", LOCAL and 42.
            val parts = withoutExt.substring(toIdx + 4).split("_")
            // A missing or non-numeric last part gives timestamp 0.
            val timestamp = parts.lastOrNull()?.toLongOrNull() ?: 0L
            val typeStr = parts.getOrNull(parts.size - 2) ?: ""
            // With fewer than three parts there is no type and timestamp, so the first part
            // becomes remote.
            val remote = if (parts.size >= 3) parts.dropLast(2).joinToString("_") else parts.firstOrNull() ?: "?"
            val type = when (typeStr) {
                "local" -> CallRecordingType.LOCAL
                "remote" -> CallRecordingType.REMOTE
                "mixed" -> CallRecordingType.MIXED
                else -> CallRecordingType.UNKNOWN
            }
            RecordingMeta(
                groupId = "${local}_to_$remote",
                localNumber = local,
                remoteNumber = remote,
                timestamp = timestamp,
                type = type
            )
        } else {
            // Format: {callId}_{type}_{timestamp}.ext - no local number
            val parts = withoutExt.split("_")
            val timestamp = parts.lastOrNull()?.toLongOrNull() ?: 0L
            val typeStr = parts.getOrNull(parts.size - 2) ?: ""
            val type = when (typeStr) {
                "local" -> CallRecordingType.LOCAL
                "remote" -> CallRecordingType.REMOTE
                "mixed" -> CallRecordingType.MIXED
                else -> CallRecordingType.UNKNOWN
            }
            // Names with fewer than three parts group under the whole name without its extension.
            val id = if (parts.size >= 3) parts.dropLast(2).joinToString("_") else withoutExt
            RecordingMeta(
                groupId = id,
                localNumber = "?",
                remoteNumber = id,
                timestamp = timestamp,
                type = type
            )
        }
    }
    }
}

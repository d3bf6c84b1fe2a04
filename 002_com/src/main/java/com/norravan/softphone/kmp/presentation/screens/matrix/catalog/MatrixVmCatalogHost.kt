package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVMEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Live [BackofficeCatalogHost]: forwards to the shared [MatrixVM]. Snapshots derive from the VM state via
 * [toCatalogSnapshot] (distinct-until-changed, so each change is pushed once). [markRead] fires MarkRead
 * only when the thread has cached messages and its latest message has an event id.
 */
class MatrixVmCatalogHost(
    private val viewModel: MatrixVM,
) : BackofficeCatalogHost {

    /**
     * State changes that map to an equal snapshot are dropped, so collectors are not re-notified
     * for unrelated VM updates.
     */
    override val snapshots: Flow<CatalogSnapshot> =
        viewModel.state.map { it.toCatalogSnapshot() }.distinctUntilChanged()

    /**
     * Reads the current state synchronously with the same mapping as snapshots, so it agrees with
     * the latest emitted value.
     */
    override fun snapshot(): CatalogSnapshot = viewModel.state.value.toCatalogSnapshot()

    // Actions run in the VM's scope.
    override val scope: CoroutineScope get() = viewModel.viewModelScope

    override fun updateCatalog(transform: (List<BackofficeMatrixRoom>) -> List<BackofficeMatrixRoom>) {
        viewModel.updateBackofficeCatalog(transform)
    }

    override fun updateArchive(transform: (BackofficeArchive) -> BackofficeArchive) {
        viewModel.updateBackofficeArchive(transform)
    }

    override val draftRoomIds: StateFlow<Set<String>> get() = viewModel.messagesFeature.draftRoomIds

    override fun refresh() {
        viewModel.obtainEvent(MatrixVMEvent.RefreshBackofficeRooms)
    }

    override fun refreshArchive() {
        // Only re-fetch when an archive is loaded.
        if (viewModel.state.value.backofficeArchive != null) {
            viewModel.obtainEvent(MatrixVMEvent.LoadArchive)
        }
    }

    // Favorite and mute are forwarded to the VM as events.
    override fun toggleMatrixFavorite(matrixRoomId: String) {
        viewModel.obtainEvent(MatrixVMEvent.ToggleFavorite(matrixRoomId))
    }

    override fun toggleMute(matrixRoomId: String) {
        viewModel.obtainEvent(MatrixVMEvent.ToggleRoomMute(matrixRoomId))
    }

    /**
     * Only MUTED counts as muted; every other notification mode returns false.
     */
    override fun isMuted(matrixRoomId: String): Boolean =
        viewModel.roomNotificationModeOf(matrixRoomId) == MatrixRoomNotificationMode.MUTED

    override fun markRead(matrixRoomId: String) {
        // An empty cached list gives no last message, so it is treated like a missing thread and
        // no MarkRead is sent.
        val lastEventId = viewModel.state.value.messagesMap[matrixRoomId]
            ?.lastOrNull()?.id ?: return
        viewModel.obtainEvent(MatrixVMEvent.MarkRead(matrixRoomId, lastEventId))
    }
}

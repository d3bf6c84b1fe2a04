package com.norravan.softphone.kmp.presentation.screens.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.notification.BackofficeInAppNotification
import com.norravan.softphone.core.model.notification.BackofficeNotificationTarget
import com.norravan.softphone.core.network.RemoteHttpException
import com.norravan.softphone.core.repository.BackofficeInAppNotificationsRepository
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.infrastructure.BackofficeNotificationService
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.infrastructure.NotificatorConnectionState
import com.norravan.softphone.kmp.infrastructure.SessionExpiryCoordinator
import com.norravan.softphone.kmp.infrastructure.contactCenterNotificationDeepLink
import com.norravan.softphone.kmp.infrastructure.matrixRoomNotificationDeepLink
import com.norravan.softphone.kmp.viewModel.AppDeepLinkRouter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BackofficeNotificationsVM(
    private val repository: BackofficeInAppNotificationsRepository,
    private val notificationService: BackofficeNotificationService,
    private val matrixNotificationService: MatrixNotificationService,
    private val deepLinkRouter: AppDeepLinkRouter,
    private val sessionRecovery: SessionExpiryCoordinator? = null,
) : ViewModel() {

    private val _state = MutableStateFlow(
        BackofficeNotificationsUiState(
            isAvailable = repository.isAvailable && notificationService.isAvailable,
        ),
    )
    val state: StateFlow<BackofficeNotificationsUiState> = _state.asStateFlow()

    private var countJob: Job? = null
    private var pageJob: Job? = null
    private var eventRefreshJob: Job? = null

    private var pageGeneration: Long = 0
    private var countGeneration: Long = 0

    init {
        if (_state.value.isAvailable) {
            refreshCount()
            viewModelScope.launch {
                notificationService.notificationEvents.collect { scheduleEventRefresh() }
            }
            viewModelScope.launch {
                notificationService.connectionState.collect { connectionState ->
                    if (connectionState == NotificatorConnectionState.CONNECTED) refreshCount()
                }
            }
        }
    }

    fun open() {
        if (!_state.value.isAvailable) return
        _state.update { it.copy(isOpen = true) }
        refreshCount()
        loadFirstPage(showLoading = _state.value.items.isEmpty())
    }

    fun close() {
        _state.update { it.copy(isOpen = false) }
    }

    fun loadMore() {
        val current = _state.value
        if (!current.isOpen || !current.canLoadMore) return
        val generation = pageGeneration
        _state.update { it.copy(isLoadingMore = true, loadMoreError = false) }
        pageJob = viewModelScope.launch {
            try {
                val page = repository.getPage(offset = current.items.size, limit = PAGE_SIZE)
                if (generation != pageGeneration) return@launch
                _state.update { active ->
                    val merged = (active.items + page.items).distinctBy { it.id }
                    active.copy(
                        isLoadingMore = false,
                        items = merged,
                        totalCount = if (page.items.isEmpty()) active.items.size else page.totalCount,
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log.w(TAG) { "No se pudo cargar más historial (${e::class.simpleName})" }
                if (generation == pageGeneration) {
                    _state.update {
                        it.copy(
                            isLoadingMore = false,
                            loadMoreError = true,
                        )
                    }
                }
            }
        }
    }

    fun retry() {
        if (_state.value.items.isEmpty()) {
            loadFirstPage(showLoading = true)
        } else {
            _state.update { it.copy(loadMoreError = false) }
            loadMore()
        }
    }

    fun markAllRead() {
        if (_state.value.isMarkingAll) return
        pageGeneration++
        countGeneration++
        pageJob?.cancel()
        countJob?.cancel()
        eventRefreshJob?.cancel()
        _state.update { current ->
            current.copy(
                isLoadingMore = false,
                isMarkingAll = true,
                markAllError = false,
                items = current.items.map { item -> if (item.isRead) item else item.copy(isRead = true) },
                unreadCount = 0,
            )
        }
        viewModelScope.launch {
            try {
                repository.markAllRead()
                val verificationPage = repository.getPage(offset = 0, limit = PAGE_SIZE)
                val missedUnread = verificationPage.items
                    .filterNot { item -> item.isRead }
                    .map { item -> item.id }
                if (missedUnread.isNotEmpty()) {
                    log.w(TAG) {
                        "El servidor sigue dando ${missedUnread.size} avisos por no leídos: se marcan uno a uno"
                    }
                    repository.markRead(missedUnread)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log.w(TAG) {
                    "No se pudo marcar todo como leído (${e::class.simpleName}: ${e.message})"
                }
                reportAuthFailure(e)
                _state.update { it.copy(markAllError = true) }
            } finally {
                _state.update { it.copy(isMarkingAll = false) }
                refreshCount()
                if (_state.value.isOpen) loadFirstPage(showLoading = false)
            }
        }
    }

    fun openItem(item: BackofficeInAppNotification) {
        if (!item.isRead) markRead(item.id)
        when (val target = item.target) {
            is BackofficeNotificationTarget.Room -> {
                close()
                deepLinkRouter.open(
                    matrixRoomNotificationDeepLink(
                        target.roomId,
                        matrixNotificationService.roomName(target.roomId).orEmpty(),
                        target.eventId,
                    ),
                )
            }

            BackofficeNotificationTarget.ContactCenter -> {
                close()
                deepLinkRouter.open("softphoneapp://contact_center")
            }

            is BackofficeNotificationTarget.ContactCenterRoom -> {
                close()
                deepLinkRouter.open(
                    contactCenterNotificationDeepLink(target.roomId, target.thread),
                )
            }

            BackofficeNotificationTarget.None -> Unit
        }
    }

    private fun markRead(id: Long) {
        _state.update { current ->
            current.copy(
                unreadCount = (current.unreadCount - 1).coerceAtLeast(0),
                items = current.items.map { item ->
                    if (item.id == id) item.copy(isRead = true) else item
                },
            )
        }
        viewModelScope.launch {
            try {
                repository.markRead(listOf(id))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log.w(TAG) { "No se pudo marcar el aviso como leído (${e::class.simpleName})" }
                reportAuthFailure(e)
                refreshCount()
            }
        }
    }

    private fun loadFirstPage(showLoading: Boolean) {
        pageGeneration++
        val generation = pageGeneration
        pageJob?.cancel()
        _state.update {
            it.copy(
                isLoading = showLoading,
                isLoadingMore = false,
                loadMoreError = false,
                error = false,
            )
        }
        pageJob = viewModelScope.launch {
            try {
                val page = repository.getPage(offset = 0, limit = PAGE_SIZE)
                if (generation != pageGeneration) return@launch
                _state.update { current ->
                    val merged = (page.items + current.items).distinctBy { it.id }
                    current.copy(
                        isLoading = false,
                        items = merged,
                        totalCount = page.totalCount,
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log.w(TAG) { "No se pudo cargar el historial de avisos (${e::class.simpleName})" }
                reportAuthFailure(e)
                if (generation != pageGeneration) return@launch
                _state.update {
                    it.copy(
                        isLoading = false,
                        error = it.items.isEmpty(),
                    )
                }
            }
        }
    }

    internal fun refreshCount() {
        countJob?.cancel()
        countGeneration++
        val generation = countGeneration
        countJob = viewModelScope.launch {
            try {
                val unreadCount = repository.getUnreadCount()
                if (generation == countGeneration) {
                    _state.update { it.copy(unreadCount = unreadCount) }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log.w(TAG) { "No se pudo leer el contador de avisos (${e::class.simpleName})" }
                reportAuthFailure(e)
            }
        }
    }

    // Agrupa una ráfaga de eventos en una sola recarga cuando la ráfaga cesa.
    internal fun scheduleEventRefresh() {
        if (_state.value.isMarkingAll) return
        eventRefreshJob?.cancel()
        eventRefreshJob = viewModelScope.launch {
            delay(EVENT_REFRESH_DEBOUNCE_MS)
            refreshCount()
            if (_state.value.isOpen) loadFirstPage(showLoading = false)
        }
    }

    private fun reportAuthFailure(error: Throwable) {
        val remote = error as? RemoteHttpException ?: return
        if (remote.code != HTTP_UNAUTHORIZED && remote.code != HTTP_FORBIDDEN) return
        val recovery = sessionRecovery ?: return
        viewModelScope.launch {
            recovery.onAuthFailure(SESSION_SOURCE, 0L)
        }
    }

    private companion object {
        const val TAG = "[BackofficeNotificationsVM]"
        const val PAGE_SIZE = 20
        const val EVENT_REFRESH_DEBOUNCE_MS = 700L
        const val HTTP_UNAUTHORIZED = 401
        const val HTTP_FORBIDDEN = 403
        const val SESSION_SOURCE = "campana"
    }
}

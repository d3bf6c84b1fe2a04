/*
 * Backs the contact-center connectors screen by forwarding user actions to a single
 * AiccConnectorsStore, which owns the state and notice flows the screen observes. Actions that
 * suspend run as coroutines in viewModelScope, while plain selections and dialog openings call the
 * store directly. At startup one coroutine restores saved preferences and then loads data, and a
 * second watches the session accounts for later changes. Editors and forms receive this view model
 * as their host and report changes back through notify, connectorsChanged, groupsChanged and
 * closeDialog.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorState
import com.norravan.softphone.core.repository.AiccConnectorsRepository
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.AiccSessionAccounts
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository

import kotlin.time.Clock
import kotlin.uuid.Uuid

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * The connectors screen's view model, assembling the screen-scoped state store and the dialog / editor
 * controllers. Lazy payloads (numbers, AI bots) are loaded through the store in [viewModelScope].
 * The store is reset and reloaded whenever the session accounts change.
 */
class AiccConnectorsVM(
    override val repository: AiccConnectorsRepository,
    private val accounts: AiccSessionAccounts,
    preferences: BackofficeWorkspacePreferencesRepository,
    rooms: AiccRoomsRepository,
) : ViewModel(), AiccEditorHost {
    /**
     * The store gets room bots through a lambda, so it can fetch them only when asked, and it
     * reads the time through nowMillis.
     */
    internal val store = AiccConnectorsStore(repository, preferences, { rooms.bots() }, ::nowMillis)

    val state: StateFlow<AiccConnectorsState> = store.state
    val notices: SharedFlow<AiccConnectorsNotice> = store.notices

    init {
        // Preferences are restored before the first load in the same coroutine, so that load
        // already uses the saved choices.
        viewModelScope.launch {
            store.restorePreferences()
            store.load()
        }
        viewModelScope.launch {
            // distinctUntilChanged ignores repeated equal account values, and drop(1) skips the
            // first value because the startup coroutine already covers it.
            accounts.accounts()
                .distinctUntilChanged()
                .drop(1)
                .collect {
                    // The store is reset before reloading, so data for the previous accounts does
                    // not mix with the new load.
                    store.reset()
                    store.load()
                }
        }
    }

    /**
     * The returned Job lets a caller wait for the block or cancel it, and the block stops when the
     * view model is cleared.
     */
    fun launch(block: suspend () -> Unit): Job = viewModelScope.launch { block() }

    fun retry() {
        launch { store.load() }
    }

    fun refreshQuietly() {
        launch { store.refreshConnectors() }
    }

    fun setQuery(query: String) = store.setQuery(query)

    fun selectChannel(kind: String) {
        launch { store.selectChannel(kind) }
    }

    fun toggleSidebar() {
        launch { store.toggleSidebar() }
    }

    fun openConnector(connectorId: String, section: AiccConnectorSection? = null) =
        store.openConnector(connectorId, section)

    fun openCreate() = store.openCreate()

    fun openDelete(connector: AiccConnector) = store.openDelete(connector)

    fun openSend(connector: AiccConnector) = store.openSend(connector)

    fun openRename(connector: AiccConnector) = store.openRename(connector)

    fun setState(connector: AiccConnector, state: AiccConnectorState) {
        launch {
            store.setState(connector, state)
        }
    }

    fun loadNumbers(force: Boolean = false) {
        launch { store.loadNumbers(force) }
    }

    fun loadAiBots() {
        launch { store.loadAiBots() }
    }

    fun delete(form: AiccDeleteForm) {
        // The pending flag blocks a second delete while one is running, and it is set before
        // launching so a quick double tap cannot slip through.
        if (form.pending) return
        form.pending = true
        form.failure = null
        launch {
            // The result of the store call becomes the form's failure, so a null result leaves no
            // error on the form.
            form.failure = store.delete(form.connector)
            form.pending = false
        }
    }

    fun rename(connector: AiccConnector, name: String, onFailure: (AiccFailure) -> Unit) {
        launch {
            // onFailure runs only when the store returns a failure, and a null result means
            // nothing is reported.
            store.rename(connector, name)?.let(onFailure)
        }
    }

    /**
     * Only the Telegram editor and the create form also get viewModelScope, and the other editors
     * work only through the host.
     */
    fun telegramEditor(connector: AiccConnector) = AiccTelegramEditor(connector, this, viewModelScope)

    fun callEditor(connector: AiccConnector) = AiccCallEditor(connector, this)

    fun viewEditor(connector: AiccConnector) = AiccViewEditor(connector, this)

    fun widgetEditor(connector: AiccConnector) = AiccWidgetEditor(connector, this)

    override fun notify(notice: AiccConnectorsNotice) = store.notify(notice)

    override suspend fun connectorsChanged() = store.refreshConnectors()

    override suspend fun groupsChanged() = store.refreshGroups()

    override fun closeDialog() = store.closeDialog()

    fun createForm(channel: String) = AiccCreateConnectorForm(channel, this, viewModelScope)

    fun deleteForm(connector: AiccConnector) = AiccDeleteForm(connector, repository)

    fun sendForm(connector: AiccConnector) =
        AiccSendForm(connector, this, newKey = { Uuid.random().toString() })

    /**
     * Current wall-clock time in epoch milliseconds, read through the store's time function.
     */
    internal fun nowMillis(): Long = Clock.System.now().toEpochMilliseconds()
}

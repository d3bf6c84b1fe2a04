package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.groups.AiccGroupChanges
import com.norravan.softphone.core.model.aicc.groups.AiccGroupsLib
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup
import com.norravan.softphone.core.repository.AiccGroupsRepository
import com.norravan.softphone.core.repository.AiccSessionAccounts
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

/**
 * ViewModel экрана групп AICC.
 *
 * [state] — единственный источник для UI: список, фоновые подгрузки (сотрудники,
 * коннекторы, «мои» группы), поиск, редактор (создание и редактирование) и
 * подтверждение удаления. Смена учётки ([watchAccount]) перезапускает экран:
 * [epoch] отменяется со всеми её запросами, поэтому результат прежней учётки
 * не попадает в новый state.
 */
internal class AiccGroupsVM(
    private val repository: AiccGroupsRepository,
    private val accounts: AiccGroupsAccountSource,
    scope: CoroutineScope?,
) : ViewModel(), AiccGroupsActions {

    /** Корневой scope VM; без переданного scope — viewModelScope. */
    private val rootScope = scope ?: viewModelScope

    /** Учётки берутся из сессии AICC. */
    constructor(
        repository: AiccGroupsRepository,
        accounts: AiccSessionAccounts,
    ) : this(repository, AiccGroupsAccountSource { accounts.accounts() }, null)

    private val _state = MutableStateFlow(AiccGroupsState())
    val state: StateFlow<AiccGroupsState> = _state.asStateFlow()

    /** Родитель запросов текущей учётки; [restart] отменяет его вместе со всеми запросами. */
    private var epoch: Job = SupervisorJob(rootScope.coroutineContext[Job])

    /** Номер последнего запроса списка: устаревший ответ не перезаписывает более свежий. */
    private var groupsRequest = 0

    init {
        loadAll()
        // rootScope, не epoch: Job accounts-наблюдателя подчинён [restart] и
        // отменял бы сам себя.
        rootScope.launch {
            watchAccount()
        }
    }

    /**
     * Наблюдает id текущей учётки: при смене (не при первом значении) экран
     * перезапускается. `distinctUntilChanged` гасит повтор того же id.
     */
    private suspend fun watchAccount() {
        var seen = false
        var current: String? = null
        try {
            accounts.accountIds()
                .distinctUntilChanged()
                .collect { accountId ->
                    val changed = seen && accountId != current
                    seen = true
                    current = accountId
                    if (changed) restart()
                }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that closing the scope stops the collection instead of
            // being taken by the generic catch below.
            throw e
        } catch (e: Exception) {
            // Источник учёток недоступен; экран остаётся как есть.
        }
    }

    /** Полный перезапуск экрана под новую учётку: state с нуля, все запросы старой epoch отменены. */
    internal fun restart() {
        // The new epoch is a child of the root Job, so closing the VM still cancels it. Being a
        // supervisor, one failed request does not cancel its siblings.
        epoch.cancel()
        epoch = SupervisorJob(rootScope.coroutineContext[Job])
        // State is reset only after the old epoch is cancelled.
        _state.value = AiccGroupsState()
        loadAll()
    }

    /** Корутина в жизни текущей [epoch]. */
    private fun launchInEpoch(block: suspend CoroutineScope.() -> Unit): Job =
        rootScope.launch(epoch, block = block)

    private fun loadAll() {
        launchInEpoch { reloadGroups() }
        loadEmployees()
        loadConnectors()
        loadMine()
    }

    /** Повторный показ экрана: список, коннекторы и «мои» группы заново, сотрудники — если их нет. */
    fun onShown() {
        val snapshot = _state.value
        // Показ до первой загрузки не должен запускать параллельный запрос —
        // этим уже занят init/restart.
        if (!snapshot.groupsLoaded && snapshot.groupsFailure == null) return
        // `reloadGroups` runs inside `launchInEpoch`, so `restart` can cancel it.
        launchInEpoch { reloadGroups() }
        if (snapshot.employees is AiccEmployeesState.Idle ||
            snapshot.employees is AiccEmployeesState.Failed
        ) {
            loadEmployees()
        }
        loadConnectors()
        loadMine()
    }

    /** Ручной «обновить»: список и справочники заново. */
    override fun refresh() = loadAll()

    /** Повтор загрузки сотрудников, если она сейчас не идёт. */
    override fun retryEmployees() {
        if (_state.value.employees !is AiccEmployeesState.Loading) loadEmployees()
    }

    /**
     * Перечитывание списка: спиннер, только если данных ещё нет. Ответ,
     * обогнанный более новым запросом ([groupsRequest]), отбрасывается.
     */
    internal suspend fun reloadGroups() {
        // The number is taken before the suspending call, so a later call always holds a larger
        // one. Example: request 1 starts, refresh starts request 2, and request 1 answers last;
        // `groupsRequest` is then 2, so the answer of 1 is dropped.
        val request = ++groupsRequest
        // The spinner shows only until the first successful load. Later reloads keep the old list
        // on screen.
        _state.update { it.copy(groupsLoading = !it.groupsLoaded) }
        when (val result = repository.groups()) {
            is AiccResult.Success -> {
                // A dropped answer also leaves `groupsLoading` as it is; the newer request clears
                // it.
                if (request != groupsRequest) return
                _state.update {
                    it.copy(
                        groups = result.value,
                        groupsLoaded = true,
                        groupsLoading = false,
                        groupsFailure = null,
                    )
                }
            }
            is AiccResult.Failure -> {
                if (request != groupsRequest) return
                // On failure the previous `groups` stay and `groupsLoaded` keeps its value, so a
                // failed reread after a good load still shows the old list.
                _state.update { it.copy(groupsLoading = false, groupsFailure = result.failure) }
            }
        }
    }

    /** Справочник сотрудников для редактора. */
    private fun loadEmployees() {
        launchInEpoch {
            _state.update { it.copy(employees = AiccEmployeesState.Loading) }
            val employees = when (val result = repository.employees()) {
                is AiccResult.Success -> AiccEmployeesState.Loaded(result.value)
                is AiccResult.Failure -> AiccEmployeesState.Failed(result.failure)
            }
            _state.update { it.copy(employees = employees) }
        }
    }

    /** Коннекторы — фоновое обогащение строк; упавшая подгрузка не блокирует список и догрузится при следующем показе. */
    private fun loadConnectors() {
        launchInEpoch {
            when (val result = repository.connectors()) {
                is AiccResult.Success -> _state.update { it.copy(connectors = result.value) }
                is AiccResult.Failure -> Unit
            }
        }
    }

    /** Id «моих» групп для фильтра «только мои»; при сбое остаётся прежний набор. */
    private fun loadMine() {
        launchInEpoch {
            when (val result = repository.myGroups()) {
                is AiccResult.Success ->
                    _state.update { it.copy(myGroupIds = result.value.mapTo(HashSet()) { group -> group.id }) }
                is AiccResult.Failure -> Unit
            }
        }
    }

    override fun onQueryChange(query: String) = _state.update { it.copy(query = query) }

    override fun onOnlyMineChange(enabled: Boolean) = _state.update { it.copy(onlyMine = enabled) }

    override fun openCreate() {
        _state.update {
            it.copy(editor = AiccGroupEditorState(group = null, name = "", selected = emptySet()))
        }
        loadEmployeesIfNeeded()
    }

    /** Отметки состава берутся из снимка списка. */
    override fun openEdit(group: AiccOperatorGroup) {
        _state.update {
            it.copy(
                editor = AiccGroupEditorState(
                    group = group,
                    name = group.name,
                    selected = group.userIds.toSet(),
                ),
            )
        }
        loadEmployeesIfNeeded()
    }

    private fun loadEmployeesIfNeeded() {
        val employees = _state.value.employees
        // A load that is running or already finished is not started again.
        if (employees is AiccEmployeesState.Idle || employees is AiccEmployeesState.Failed) {
            loadEmployees()
        }
    }

    /** Не закрывается во время in-flight-запроса — закрыть диалог значит потерять результат, не узнав о нём. */
    override fun dismissEditor() {
        // Closing is refused while a save is running.
        if (_state.value.editor?.pending == true) return
        _state.update { it.copy(editor = null) }
    }

    override fun onNameChange(name: String) = updateEditor {
        // Input longer than 100 characters is cut, not rejected.
        it.copy(name = name.take(100))
    }

    override fun onMemberQueryChange(query: String) = updateEditor { it.copy(memberQuery = query) }

    override fun onToggleMember(userId: Long, selected: Boolean) = updateEditor {
        it.copy(selected = if (selected) it.selected + userId else it.selected - userId)
    }

    private fun updateEditor(transform: (AiccGroupEditorState) -> AiccGroupEditorState) =
        _state.update { current -> current.editor?.let { current.copy(editor = transform(it)) } ?: current }

    override fun submitEditor() {
        val editor = _state.value.editor ?: return
        if (editor.pending) return

        if (editor.nameError != null) {
            // An invalid name sends no request. It only marks the editor as submitted so the name
            // error becomes visible.
            updateEditor { it.copy(touched = true) }
            return
        }
        val group = editor.group
        if (group == null) {
            submit(created = true) { createGroup(editor) }
            return
        }
        val changes = AiccGroupsLib.changes(group, editor.name, editor.selected)
        if (changes.isEmpty) {
            // Диалог не оставляет результата: сохранение ничего не изменило —
            // выходим молча, а не сообщением об успехе.
            _state.update { it.copy(editor = null) }
            return
        }
        submit(created = false) { saveChanges(group, changes) }
    }

    /**
     * Общий хвост создания и сохранения: редактор блокируется на время запроса;
     * после ответа — тост или ошибка в редакторе, затем список перечитывается.
     */
    private fun submit(created: Boolean, request: suspend () -> AiccFailure?) {
        // `pending` is set before the launch, so a second submit right away is stopped by the
        // `pending` check.
        updateEditor { it.copy(touched = true, pending = true, failure = null) }
        launchInEpoch {
            val failure = request()
            if (failure == null) {
                _state.update {
                    it.copy(
                        editor = null,
                        toast = if (created) AiccGroupsToast.CREATED else AiccGroupsToast.SAVED,
                        toastSerial = it.toastSerial + 1,
                    )
                }
            } else {
                updateEditor {
                    it.copy(
                        pending = false,
                        failure = AiccGroupsLib.saveError(failure),
                    )
                }
            }
            // The list is reread after both success and failure, because a failed save may still
            // have applied part of the changes.
            reloadGroups()
        }
    }

    /** Создание группы: имя без крайних пробелов и выбранные сотрудники. */
    private suspend fun createGroup(editor: AiccGroupEditorState): AiccFailure? =
        when (val result = repository.create(editor.name.trim(), editor.selected.toList())) {
            is AiccResult.Success -> null
            is AiccResult.Failure -> result.failure
        }

    /**
     * Два шага по порядку: сначала имя, потом состав. Провал имени
     * отменяет и шаг состава.
     */
    private suspend fun saveChanges(group: AiccOperatorGroup, changes: AiccGroupChanges): AiccFailure? {
        // If the rename succeeds and `replaceMembers` then fails, the new name stays on the server
        // while the editor shows the error. The reread at the end of `submit` brings the list in
        // line.
        changes.name?.let { name ->
            when (val result = repository.rename(group.id, name)) {
                is AiccResult.Success -> Unit
                is AiccResult.Failure -> return result.failure
            }
        }
        // Null `userIds` means the membership did not change, so a rename alone counts as success.
        val members = changes.userIds ?: return null
        return when (val result = repository.replaceMembers(group.id, members)) {
            is AiccResult.Success -> null
            is AiccResult.Failure -> result.failure
        }
    }

    override fun openDelete(group: AiccOperatorGroup) {
        _state.update { it.copy(deletion = AiccGroupDeletionState(group = group)) }
    }

    override fun dismissDeletion() {
        // Closing is refused while a deletion is running.
        if (_state.value.deletion?.pending == true) return
        _state.update { it.copy(deletion = null) }
    }

    override fun confirmDeletion() {
        val deletion = _state.value.deletion ?: return
        if (deletion.pending) return
        // The previous failure is cleared so that a retry does not show a stale error while it
        // runs.
        _state.update { it.copy(deletion = deletion.copy(pending = true, failure = null)) }
        launchInEpoch {
            when (val result = repository.delete(deletion.group.id, deletion.isBound)) {
                is AiccResult.Success -> {
                    _state.update {
                        it.copy(
                            deletion = null,
                            toast = AiccGroupsToast.DELETED,
                            toastSerial = it.toastSerial + 1,
                        )
                    }
                    reloadGroups()
                }
                is AiccResult.Failure -> {
                    // Список перечитывается до разбора ошибки: [deletionFailure]
                    // берёт коннекторы группы из свежего снимка.
                    reloadGroups()
                    // This reads `_state` after the reread above, so it sees that group's current
                    // connectors.
                    val failure = deletionFailure(deletion.group, result.failure)
                    // This copies the dialog currently in state. If it was removed meanwhile, it
                    // stays removed.
                    _state.update { it.copy(deletion = it.deletion?.copy(pending = false, failure = failure)) }
                }
            }
        }
    }

    /**
     * Ошибка удаления связанной группы показывается со списком её коннекторов
     * из снимка; без них — как обычная ошибка.
     */
    private fun deletionFailure(group: AiccOperatorGroup, failure: AiccFailure): AiccGroupDeletionFailure =
        if (!AiccGroupsLib.isGroupBound(failure)) {
            AiccGroupDeletionFailure.Other(failure)
        } else {
            // If the group is missing from the snapshot or has no connectors, the failure is shown
            // as `Other`.
            val rebound = _state.value.groups.firstOrNull { it.id == group.id }?.connectorIds.orEmpty()
            if (rebound.isEmpty()) AiccGroupDeletionFailure.Other(failure)
            else AiccGroupDeletionFailure.Rebound(rebound)
        }

    /**
     * Only the toast is cleared. `toastSerial` keeps counting.
     */
    override fun dismissToast() = _state.update { it.copy(toast = null) }
}

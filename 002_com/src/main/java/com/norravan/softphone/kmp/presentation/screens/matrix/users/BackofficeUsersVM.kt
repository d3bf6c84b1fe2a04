package com.norravan.softphone.kmp.presentation.screens.matrix.users

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.matrix.BackofficeUserStatsMode
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsQuery
import com.norravan.softphone.core.repository.BackofficeUsersStatsRepository
import com.norravan.softphone.kmp.presentation.screens.matrix.management.BackofficeManagementError
import com.norravan.softphone.kmp.presentation.screens.matrix.management.toManagementError
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeNowMs

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Backoffice «Пользователи» — ViewModel: вкладки грузятся лениво, каждая своей задачей,
 * и обе питаются независимо (падение активности не выбивает «Ответы»).
 *
 * Инварианты:
 *  - контекст фиксируется в запросе ([BackofficeUsersState.query]); по возвращении ответа
 *    он сверяется с текущим и чужой ответ (от устаревшего периода/режима) отбрасывается;
 *  - переключение периода/режима/отдела перезагружает данные.
 *
 * [now] задаёт текущее время для расчёта периода.
 */
class BackofficeUsersVM(
    private val repository: BackofficeUsersStatsRepository,
    private val now: () -> Long = { backofficeNowMs() },
) : ViewModel() {

    private val _state = MutableStateFlow(initialState())
    val state: StateFlow<BackofficeUsersState> = _state.asStateFlow()

    private var active = false
    private var statsJob: Job? = null
    private var personJob: Job? = null
    private var activityJob: Job? = null

    /** Контекст последней успешно загруженной статистики — для проверки свежести. */
    private var loadedStatsQuery: BackofficeUserStatsQuery? = null

    /** Хаб открыт: пересчитывает период и грузит текущую вкладку. */
    fun open() {
        if (active) return
        active = true
        // The range is recalculated because now() has moved since construction or since the hub
        // was last open.
        _state.update { it.copy(range = rangeOf(it.preset, it.custom)) }
        when (_state.value.tab) {
            UsersTab.ANSWERS -> loadStats()
            UsersTab.ACTIVITY -> startActivity()
        }
    }

    /** Хаб закрыт: мониторинг отключается, чужой ответ не дотечёт до закрытого экрана. */
    fun close() {
        // Cleared before cancelling, so new loads and the polling loop refuse to start after
        // close.
        active = false
        statsJob?.cancel()
        personJob?.cancel()
        activityJob?.cancel()
    }

    /** Кнопка меню — и показать вкладку, и (важно) остановить лишнее в фоне. */
    fun selectTab(tab: UsersTab) {
        if (_state.value.tab == tab) return
        _state.update { it.copy(tab = tab) }
        when (tab) {
            UsersTab.ANSWERS -> {
                activityJob?.cancel()
                // Вернулись к статистике с уже загруженным контекстом — повторно не трогаем.
                val s = _state.value
                // Skips only when the data is Ready and was loaded for the current query. A Failed
                // load, or a period, mode or department changed while on the Activity tab,
                // triggers a reload.
                if (s.stats is UsersLoad.Ready && loadedStatsQuery == s.query) return
                loadStats()
            }
            UsersTab.ACTIVITY -> startActivity()
        }
    }

    fun selectPreset(preset: UsersPeriodPreset) {
        // There is no equality check, so re-selecting the same preset recalculates the range from
        // now() and reloads.
        _state.update { it.copy(preset = preset, range = rangeOf(preset, it.custom)) }
        reloadAnswers()
    }

    /**
     * Правка границ своего диапазона. Перевёрнутый диапазон не сохраняется —
     * его концы переставляются местами.
     */
    fun setCustomFrom(isoDate: String) = setCustom { it.copy(from = isoDate) }

    fun setCustomTo(isoDate: String) = setCustom { it.copy(to = isoDate) }

    fun selectMode(mode: BackofficeUserStatsMode) {
        if (_state.value.mode == mode) return
        _state.update { it.copy(mode = mode) }
        reloadAnswers()
    }

    /** Смена отдела перезагружает статистику. */
    fun selectDepartment(departmentId: Int?) {
        if (_state.value.departmentId == departmentId) return
        _state.update { it.copy(departmentId = departmentId) }
        loadStats()
    }

    /** Фильтр таблицы локален и не обращается к сети. */
    fun setSearch(value: String) = _state.update { it.copy(search = value) }

    fun sortBy(column: UsersStatsColumn) =
        _state.update { it.copy(sort = nextUsersStatsSort(it.sort, column)) }

    fun openUser(userId: Int) {
        _state.update { it.copy(openedUserId = userId) }
        loadPerson()
    }

    fun closeUser() {
        personJob?.cancel()
        // The card results are reset to Idle, so the next opened user never shows the previous
        // user's data.
        _state.update { it.copy(openedUserId = null, waiting = UsersLoad.Idle, daily = UsersLoad.Idle) }
    }

    /** Переход из карточки во вкладку «Активность» этого же сотрудника. */
    fun showActivityOf(userId: Int) {
        closeUser()
        _state.update { it.copy(focusUserId = userId) }
        selectTab(UsersTab.ACTIVITY)
    }

    fun retryStats() = loadStats()

    fun retryActivity() = startActivity()

    // ---- внутреннее ----------------------------------------------------------------------

    /** Меняет свой диапазон, пересчитывает период и перезагружает ответы, если выбран «Свой». */
    private fun setCustom(change: (UsersDateRange) -> UsersDateRange) {
        _state.update {
            val updated = change(it.custom)
            // ISO dates compare as strings, and lexicographic order equals calendar order only
            // while both use the same fixed-width format.
            val normalized = if (updated.from > updated.to) {
                UsersDateRange(from = updated.to, to = updated.from)
            } else {
                updated
            }
            it.copy(custom = normalized, range = rangeOf(it.preset, normalized))
        }
        // With a non-custom preset the edited bounds are only stored. They take effect once CUSTOM
        // is selected.
        if (_state.value.preset == UsersPeriodPreset.CUSTOM) reloadAnswers()
    }

    /**
     * Смена периода/режима перезагружает и статистику, и уже открытую карточку
     * (иначе она показывала бы данные прошлого периода).
     */
    private fun reloadAnswers() {
        loadStats()
        if (_state.value.openedUserId != null) loadPerson()
    }

    private fun loadStats() {
        // Off the Answers tab this is a no-op. selectTab reloads later because loadedStatsQuery
        // will no longer match.
        if (!active || _state.value.tab != UsersTab.ANSWERS) return
        val token = _state.value.query
        // Only one stats request is in flight. The previous one is cancelled, and the query check
        // below covers a response that is already past cancellation.
        statsJob?.cancel()
        _state.update { it.copy(stats = UsersLoad.Loading) }
        statsJob = viewModelScope.launch {
            val result = load { repository.getStats(token) }
            // Ответ от устаревшего периода/режима не затирает текущий.
            if (_state.value.query != token) return@launch
            // Set on failure too. The Ready check in selectTab keeps a failed result from being
            // treated as fresh.
            loadedStatsQuery = token
            _state.update { it.copy(stats = result) }
        }
    }

    private fun loadPerson() {
        val s = _state.value
        val userId = s.openedUserId ?: return
        if (!active) return
        val token = s.query
        personJob?.cancel()
        _state.update { it.copy(waiting = UsersLoad.Loading, daily = UsersLoad.Loading) }
        personJob = viewModelScope.launch {
            coroutineScope {
                val waiting = async { load { repository.getWaiting(userId, token) } }
                val daily = async { load { repository.getDaily(userId, token) } }
                // load never throws except on cancellation, so a failed waiting request does not
                // cancel the sibling daily request inside coroutineScope. Each result arrives as
                // its own Ready or Failed.
                val waitingResult = waiting.await()
                val dailyResult = daily.await()
                // Пока карточку листали, могли открыть другую или уйти — ответ адресован
                // прошлой и есть нечего.
                if (_state.value.openedUserId != userId || _state.value.query != token) return@coroutineScope
                _state.update { it.copy(waiting = waitingResult, daily = dailyResult) }
            }
        }
    }

    private fun startActivity() {
        if (!active) return
        activityJob?.cancel()
        // A list that is already Ready stays on screen while polling restarts, instead of flashing
        // a loading state.
        if (_state.value.activity !is UsersLoad.Ready) {
            _state.update { it.copy(activity = UsersLoad.Loading) }
        }
        activityJob = viewModelScope.launch {
            // The loop condition is checked once per tick. Leaving the tab or closing the hub also
            // cancels the job, which interrupts the pending delay.
            while (active && _state.value.tab == UsersTab.ACTIVITY) {
                val result = load { repository.getActivity() }
                // Неудачный тик поверх живого списка не рушит его полноэкранной ошибкой:
                // список остаётся, следующий тик лечит само.
                _state.update {
                    if (result is UsersLoad.Failed && it.activity is UsersLoad.Ready) it
                    else it.copy(activity = result)
                }
                delay(ACTIVITY_POLL_MS)
            }
        }
    }

    /** [CancellationException] пропускается, прочее (и пустой ответ) превращается в ошибку загрузки. */
    private suspend fun <T : Any> load(call: suspend () -> T?): UsersLoad<T> = try {
        // CancellationException must be rethrown before the generic catch. Otherwise a job
        // cancelled by close() or a newer load would write Failed into the state instead of
        // stopping.
        call()?.let { UsersLoad.Ready(it) } ?: UsersLoad.Failed(BackofficeManagementError())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        UsersLoad.Failed(e.toManagementError())
    }

    private fun rangeOf(preset: UsersPeriodPreset, custom: UsersDateRange): UsersDateRange =
        when (preset) {
            UsersPeriodPreset.CUSTOM -> custom
            else -> usersPeriodRange(preset, now())
        }

    /** Границы «своего» и период по умолчанию — неделя. */
    private fun initialState(): BackofficeUsersState {
        val week = usersPeriodRange(UsersPeriodPreset.WEEK, now())
        return BackofficeUsersState(custom = week, range = week)
    }

    override fun onCleared() {
        // close() also clears active, so nothing scheduled during teardown will start a new load.
        close()
        super.onCleared()
    }

    private companion object {
        /** Период опроса активности — раз в минуту. */
        const val ACTIVITY_POLL_MS = 60_000L
    }
}

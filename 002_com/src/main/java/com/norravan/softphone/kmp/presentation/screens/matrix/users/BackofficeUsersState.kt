package com.norravan.softphone.kmp.presentation.screens.matrix.users

import com.norravan.softphone.core.model.matrix.BackofficeUserStats
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsDay
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsMode
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsQuery
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsRow
import com.norravan.softphone.core.model.matrix.BackofficeUserWaitingItem
import com.norravan.softphone.core.model.matrix.BackofficeUsersActivity

/**
 * Immutable-состояние экрана «Пользователи». Чистые производные — [query], [rows] (stats с
 * локальными фильтром+сортом), [openedUser] — без I/O.
 */
data class BackofficeUsersState(
    val tab: UsersTab = UsersTab.ANSWERS,
    val preset: UsersPeriodPreset = UsersPeriodPreset.WEEK,
    val custom: UsersDateRange,
    val range: UsersDateRange,
    val mode: BackofficeUserStatsMode = BackofficeUserStatsMode.ALL,
    val departmentId: Int? = null,
    val search: String = "",
    val sort: UsersStatsSort = DEFAULT_USERS_STATS_SORT,
    val stats: UsersLoad<BackofficeUserStats> = UsersLoad.Idle,
    val openedUserId: Int? = null,
    val waiting: UsersLoad<List<BackofficeUserWaitingItem>> = UsersLoad.Idle,
    val daily: UsersLoad<List<BackofficeUserStatsDay>> = UsersLoad.Idle,
    val activity: UsersLoad<BackofficeUsersActivity> = UsersLoad.Idle,
    val focusUserId: Int? = null,
) {
    /** Запрос сводки по активному периоду + фильтру. */
    val query: BackofficeUserStatsQuery
        get() = BackofficeUserStatsQuery(range.from, range.to, mode, departmentId)

    /** Таблица сотрудников: локальный поиск + клиентская сортировка. */
    val rows: List<BackofficeUserStatsRow>
        get() = sortUserStats(filterUserStats(stats.valueOrNull?.users.orEmpty(), search), sort)

    /** Открытая строка таблицы по [openedUserId]. */
    val openedUser: BackofficeUserStatsRow?
        get() = openedUserId?.let { id -> stats.valueOrNull?.users?.firstOrNull { it.id == id } }
}

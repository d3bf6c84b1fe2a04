/*
 * Renders the backoffice AI-agents admin page from one VM-owned state snapshot: a header toolbar,
 * a timed result notice, a body chosen by load status, the agents table and a dialog host. The
 * page only reads state; every button and the search field forward to VM method references, and
 * the VM updates the state, which recomposes the page. Two busy signals work together:
 * `state.busy` blocks closing the whole page, and `state.busySlug` blocks mutating buttons in the
 * table rows. The `archived` flag switches the header title, the toggle label, the empty text and
 * the table's column set between the active list and the archive.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.BackofficeManagedAiAgent
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeSearchField
import com.norravan.softphone.kmp.presentation.screens.matrix.management.BackofficeManagementOverlay
import com.norravan.softphone.kmp.presentation.screens.matrix.management.ManagementEmpty
import com.norravan.softphone.kmp.presentation.screens.matrix.management.ManagementLoading
import com.norravan.softphone.kmp.presentation.screens.matrix.management.ManagementNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.management.ManagementPageHeader
import com.norravan.softphone.kmp.presentation.screens.matrix.management.ManagementSmallButton
import com.norravan.softphone.kmp.presentation.screens.matrix.management.managementFailureText
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.formatBackofficeDate
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.parseIsoEpochMs
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.DsTable
import com.norravan.superapp.designsystem.components.DsTableColumn
import com.norravan.superapp.designsystem.components.DsTableWidth
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.*
import org.jetbrains.compose.resources.stringResource

/**
 * Page «AI-агенты» backoffice-центра управления: таблица агентов, тулбар и диалоги.
 *
 * Всё состояние принадлежит VM и только читается здесь. На входе в пейдж
 * [BackofficeAiAgentsVM.open] загружает список. Закрытие блокируется, пока VM занята.
 */
@Composable
fun BackofficeAiAgentsPage(
    vm: BackofficeAiAgentsVM,
    ownMatrixUserId: String?,
    onClose: () -> Unit,
) {
    // collectAsState recomposes the page on each new state value, and everything below reads this
    // single snapshot, so the header, notice, body and dialogs stay consistent within one frame.
    val state by vm.state.collectAsState()
    // Открытие VM на входе в пейдж, освобождение — при уходе.
    DisposableEffect(vm) {
        vm.open()
        onDispose { vm.close() }
    }
    // The overlay and the header close button share this guarded lambda, so a close request while
    // the VM is busy is dropped silently instead of queued.
    val canClose = !state.busy
    val close = { if (canClose) onClose() }
    // In the archive view the header reads the page title, a dash and then the archive label; the
    // subtitle stays the same in both views.
    val title = stringResource(Res.string.bo_mgmt_ai_agents)
    val archiveLabel = stringResource(Res.string.bo_agents_archive)

    BackofficeManagementOverlay(canClose, close) {
        ManagementPageHeader(
            if (state.archived) "$title — $archiveLabel" else title,
            stringResource(Res.string.bo_agents_subtitle),
            canClose,
            close,
        ) {
            // remember keeps one FocusRequester across recompositions, so the search field stays
            // bound to the same requester while the query text changes.
            val searchFocus = remember { FocusRequester() }
            BackofficeSearchField(
                state.search,
                vm::setSearch,
                searchFocus,
                Modifier.width(SEARCH_WIDTH_DP.dp),
            )
            // The label names the view the toggle leads to: the archive label in the active view,
            // the active label in the archive view.
            ButtonSecondary(
                text = stringResource(
                    if (state.archived) Res.string.bo_agents_active else Res.string.bo_agents_archive,
                ),
                onClick = vm::toggleArchive,
            )
            ButtonPrimary(
                text = stringResource(Res.string.bo_agents_create_open),
                onClick = vm::startCreate,
            )
        }

        // Короткая плашка результата.
        state.notice?.let { notice ->
            AgentsNoticeBar(notice = notice, onDismiss = { vm.dismissNotice(notice.id) })
        }

        // weight(1f) gives the body whatever height is left after the header and the optional
        // notice, so the table scrolls inside the overlay rather than pushing it.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Branch order matters: the spinner shows only while loading with no agents yet, so a
            // reload keeps the existing rows on screen; a failure shows the retry state even if
            // agents are cached; the empty check uses the filtered `shown` list, so a search with
            // no match shows the empty text.
            when {
                state.load == AgentsLoad.LOADING && state.agents.isEmpty() ->
                    ManagementLoading()
                state.load == AgentsLoad.FAILED ->
                    ManagementEmpty(
                        text = managementFailureText(
                            stringResource(Res.string.bo_agents_load_failed), state.loadError,
                        ),
                        onRetry = vm::reload,
                    )
                state.shown.isEmpty() ->
                    ManagementEmpty(
                        text = stringResource(
                            if (state.archived) Res.string.bo_agents_archive_empty
                            else Res.string.bo_agents_empty,
                        ),
                    )
                else ->
                    AgentsTable(state = state, vm = vm)
            }
        }
    }

    // The dialog host is composed after the overlay, outside its content, and is the only part
    // that receives ownMatrixUserId.
    AgentsDialogHost(state = state, vm = vm, ownMatrixUserId = ownMatrixUserId)
}

/** Ширина поля поиска в шапке. */
private const val SEARCH_WIDTH_DP = 240

/** Время показа плашки результата; ошибка держится дольше «успеха». */
private const val NOTICE_OK_MS = 4_000L
/**
 * With these values an error notice stays up for 8 s and a success notice for 4 s, unless it is
 * dismissed by hand earlier.
 */
private const val NOTICE_ERROR_MS = 8_000L

/**
 * These ids link each DsTableColumn to its branch in the cell `when`; that `when` has no else, so
 * a mismatched id renders an empty cell.
 */
private const val COLUMN_NAME = "name"
private const val COLUMN_MXID = "mxid"
private const val COLUMN_DUTY = "duty"
private const val COLUMN_ARCHIVED_AT = "archivedAt"
private const val COLUMN_ACTIONS = "actions"

@Composable
private fun AgentsNoticeBar(notice: AgentsNotice, onDismiss: () -> Unit) {
    // Only these two kinds are styled as errors and use the longer timeout; RESTORED, ARCHIVED and
    // PURGED count as success.
    val isError = notice.kind == AgentsNoticeKind.RESTORE_FAILED ||
        notice.kind == AgentsNoticeKind.UNSET_DUTY_FAILED
    // Ключ только по id плашки: таймер не перезапускается на каждую рекомпозицию.
    LaunchedEffect(notice.id) {
        // If the notice id changes or the bar leaves composition, the effect is cancelled during
        // the delay, so an old timer never dismisses a newer notice.
        delay(if (isError) NOTICE_ERROR_MS else NOTICE_OK_MS)
        onDismiss()
    }
    // As an expression, this `when` must cover every AgentsNoticeKind, so a new kind fails to
    // compile until it gets its own text here.
    val text = when (notice.kind) {
        AgentsNoticeKind.RESTORED -> stringResource(Res.string.bo_agents_restored)
        AgentsNoticeKind.ARCHIVED -> stringResource(Res.string.bo_agents_archived)
        AgentsNoticeKind.PURGED -> stringResource(Res.string.bo_agents_purged)
        AgentsNoticeKind.RESTORE_FAILED -> managementFailureText(
            stringResource(Res.string.bo_agents_archive_failed), notice.error,
        )
        AgentsNoticeKind.UNSET_DUTY_FAILED -> managementFailureText(
            stringResource(Res.string.bo_agents_duty_failed), notice.error,
        )
    }
    // The close button and the timer call the same onDismiss, which passes this notice's id to the
    // VM.
    ManagementNotice(text = text, isError = isError, onDismiss = onDismiss)
}

/**
 * Таблица списка — [DsTable]. На вкладке архива вместо колонки дежурства показывается
 * дата архивации.
 */
@Composable
private fun AgentsTable(state: BackofficeAiAgentsState, vm: BackofficeAiAgentsVM) {
    val isArchived = state.archived
    // Rights are derived from the role separately: canManage gates restore, archive and the duty
    // actions, while purge needs canPurge alone.
    val canManage = canManageAiAgents(state.role)
    val canPurge = canPurgeAiAgents(state.role)
    // The archive view swaps the duty column for a fixed 140 dp archive-date column and widens the
    // actions column from 280 dp to 320 dp, making room for restore plus purge.
    val columns = if (isArchived) {
        listOf(
            DsTableColumn(COLUMN_NAME, stringResource(Res.string.bo_agents_col_name), DsTableWidth.Flexible(1f, 180.dp)),
            DsTableColumn(COLUMN_MXID, stringResource(Res.string.bo_agents_col_mxid), DsTableWidth.Flexible(1.4f, 260.dp)),
            DsTableColumn(COLUMN_ARCHIVED_AT, stringResource(Res.string.bo_agents_col_archived_at), DsTableWidth.Fixed(140.dp)),
            DsTableColumn(COLUMN_ACTIONS, "", DsTableWidth.Fixed(320.dp)),
        )
    } else {
        listOf(
            DsTableColumn(COLUMN_NAME, stringResource(Res.string.bo_agents_col_name), DsTableWidth.Flexible(1f, 180.dp)),
            DsTableColumn(COLUMN_MXID, stringResource(Res.string.bo_agents_col_mxid), DsTableWidth.Flexible(1.4f, 260.dp)),
            DsTableColumn(COLUMN_DUTY, stringResource(Res.string.bo_agents_col_duty), DsTableWidth.Flexible(1.4f, 320.dp)),
            DsTableColumn(COLUMN_ACTIONS, "", DsTableWidth.Fixed(280.dp)),
        )
    }
    // Resolved once per table and reused as the label of whichever row button is in progress.
    val loading = stringResource(Res.string.bo_mgmt_loading)
    DsTable(
        columns = columns,
        items = state.shown,
        key = { it.slug },
        modifier = Modifier.fillMaxSize(),
    ) { column, agent ->
        val rowBusy = state.busySlug == agent.slug
        when (column.id) {
            COLUMN_NAME -> CellText(agent.displayName)
            // SelectionContainer lets the Matrix ID be selected and copied; it is the only
            // selectable cell.
            COLUMN_MXID -> SelectionContainer {
                CellText(agent.matrixUserId, monospace = true)
            }
            COLUMN_DUTY -> DutyCell(agent, canManage, rowBusy, loading, vm)
            COLUMN_ACTIONS -> Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                if (isArchived) {
                    // Архивная строка — восстановление/окончательное удаление.
                    if (canManage) {
                        // For example, while agent A is being restored, A's button reads the
                        // loading text and every restore, purge and archive button in the table is
                        // disabled, B's included.
                        ManagementSmallButton(
                            text = if (rowBusy) loading
                            else stringResource(Res.string.bo_agents_restore),
                            onClick = { vm.restore(agent) },
                            // Любой busySlug блокирует мутации во всех строках, чтобы они
                            // не накладывались друг на друга.
                            enabled = state.busySlug == null,
                        )
                    }
                    if (canPurge) {
                        // Purge and archive both go through askArchive and differ only in the
                        // purge flag.
                        ManagementSmallButton(
                            text = stringResource(Res.string.bo_agents_purge),
                            onClick = { vm.askArchive(agent, purge = true) },
                            enabled = state.busySlug == null,
                            danger = true,
                        )
                    }
                } else {
                    // Token issuing is offered on every active row, independent of role and of
                    // busySlug.
                    ManagementSmallButton(
                        text = stringResource(Res.string.bo_agents_issue_token),
                        onClick = { vm.askIssueToken(agent.slug, agent.displayName) },
                    )
                    if (canManage) {
                        ManagementSmallButton(
                            text = stringResource(Res.string.bo_agents_archive_action),
                            onClick = { vm.askArchive(agent, purge = false) },
                            enabled = state.busySlug == null,
                        )
                    }
                }
            }
            // If archivedAt is missing or parseIsoEpochMs returns null, the cell shows a dash
            // instead of a date.
            COLUMN_ARCHIVED_AT -> CellText(
                // ISO archivedAt → локальная дата.
                text = parseIsoEpochMs(agent.archivedAt)?.let { formatBackofficeDate(it) } ?: "—",
            )
        }
    }
}

/** Ячейка дежурства: бейдж с политикой и действия назначения/снятия. */
@Composable
private fun DutyCell(
    agent: BackofficeManagedAiAgent,
    canManage: Boolean,
    busy: Boolean,
    loading: String,
    vm: BackofficeAiAgentsVM,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The badge and the policy text appear only for duty agents; managers still see the
        // buttons below for non-duty agents.
        if (agent.isDuty) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                DutyBadge(text = stringResource(Res.string.bo_agents_duty_badge))
                // Политика в одну строку; полный текст — в подсказке.
                agent.dutyPolicy?.takeIf { it.isNotBlank() }?.let { policy ->
                    BackofficeTooltip(policy) {
                        Text(
                            text = policy,
                            style = TypographyTokens.ds12Regular.toTextStyle(),
                            color = SuperAppTheme.colors.basicTextSecondary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
        // Without canManage the cell shows at most the badge and the policy text, with no buttons.
        if (canManage) {
            // Действия дежурства — в колонке дежурства, не в колонке действий.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // One button serves both cases: it reads "assign" for a non-duty agent and "edit
                // policy" for a duty agent, and both open startDuty.
                ManagementSmallButton(
                    text = stringResource(
                        if (agent.isDuty) Res.string.bo_agents_duty_policy_edit
                        else Res.string.bo_agents_duty_assign,
                    ),
                    onClick = { vm.startDuty(agent) },
                )
                if (agent.isDuty) {
                    // Unassign is disabled only while this same row is busy; unlike the
                    // archive-tab buttons, it does not check whether another row's busySlug is
                    // set.
                    ManagementSmallButton(
                        text = if (busy) loading
                            else stringResource(Res.string.bo_agents_duty_unassign),
                        onClick = { vm.unsetDuty(agent) },
                        enabled = !busy,
                    )
                }
            }
        }
    }
}

/** Бейдж «дежурный» — зелёная пилюля статуса. */
@Composable
private fun DutyBadge(text: String) {
    // The pill fills with the success colour at 12% alpha and draws the text in the same colour at
    // full strength.
    val green = SuperAppTheme.colors.success
    Text(
        text,
        style = TypographyTokens.ds12Medium.toTextStyle(),
        color = green,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(green.copy(alpha = 0.12f))
            .padding(horizontal = 8.dp, vertical = 2.dp),
    )
}

/**
 * Default text for every table cell: ds14Regular in the primary text colour, optionally
 * monospaced, so long names and IDs wrap to two lines and then end with an ellipsis.
 */
@Composable
private fun CellText(
    text: String,
    monospace: Boolean = false,
) {
    val base = TypographyTokens.ds14Regular.toTextStyle()
    // Моноширинный вариант: `.copy` сохраняет остальные параметры ds14Regular.
    val style = if (monospace) {
        base.copy(fontFamily = FontFamily.Monospace)
    } else {
        base
    }
    // Не больше двух строк с эллипсисом.
    Text(
        text = text,
        style = style,
        color = SuperAppTheme.colors.basicTextPrimary,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
}

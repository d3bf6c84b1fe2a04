/*
 * Renders the per-employee answer statistics from BackofficeUsersState: a sortable table and,
 * below it, the card of the opened employee. Sorting, opening, closing, retry and switching to
 * activity all go to BackofficeUsersVM. The value columns come from usersStatsColumns(state.mode)
 * as incoming and outgoing groups. One combined list of them drives both the header cells and each
 * row's cells, so headers and values line up through fixed widths. cellText and columnTitle turn a
 * column into a cell's text and a header's string. The card reads separate state parts: the opened
 * row, the daily series and the waiting messages, the last two each wrapped in UsersLoad.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsRow
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeVerticalScrollbar
import com.norravan.softphone.kmp.presentation.screens.matrix.management.ManagementEmpty
import com.norravan.softphone.kmp.presentation.screens.matrix.management.ManagementLoading
import com.norravan.softphone.kmp.presentation.screens.matrix.management.ManagementSmallButton
import com.norravan.softphone.kmp.presentation.screens.matrix.management.managementFailureText
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_ws_close
import torbeto.composeapp.generated.resources.bo_reaction_badge_answered
import torbeto.composeapp.generated.resources.bo_reaction_badge_no_term
import torbeto.composeapp.generated.resources.bo_reaction_badge_overdue
import torbeto.composeapp.generated.resources.bo_reaction_badge_until
import torbeto.composeapp.generated.resources.bo_users_activity_person
import torbeto.composeapp.generated.resources.bo_users_col_incoming
import torbeto.composeapp.generated.resources.bo_users_col_median
import torbeto.composeapp.generated.resources.bo_users_col_on_time
import torbeto.composeapp.generated.resources.bo_users_col_outgoing
import torbeto.composeapp.generated.resources.bo_users_col_total
import torbeto.composeapp.generated.resources.bo_users_col_waiting
import torbeto.composeapp.generated.resources.bo_users_empty
import torbeto.composeapp.generated.resources.bo_users_hours_short
import torbeto.composeapp.generated.resources.bo_users_legend_overdue
import torbeto.composeapp.generated.resources.bo_users_minutes_short
import torbeto.composeapp.generated.resources.bo_users_stats_failed
import torbeto.composeapp.generated.resources.bo_users_tab_activity
import torbeto.composeapp.generated.resources.bo_users_waiting_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Name column width in dp; the name header, its spacer and every name cell use it so they line up.
 */
private const val NAME_COLUMN_DP = 220
/**
 * Width in dp of each value column. A group title spans this times the group's column count: three
 * incoming columns give 288 dp.
 */
private const val VALUE_COLUMN_DP = 96
/**
 * The card never grows past this height, so the table above keeps its space.
 */
private const val CARD_MAX_HEIGHT_DP = 280
/**
 * Height of the daily bar strip; the bar fractions are shares of it.
 */
private const val BAR_HEIGHT_DP = 40

/**
 * The «Ответы» tab: one row per employee with the incoming and outgoing figures of the period
 * (the columns of [usersStatsColumns] for the mode, sorted by a header click). A row opens the
 * employee's card below the table: the per-day bars, the messages still waiting for an answer
 * (each opens its room at the message) and the way to the employee's activity.
 */
@Composable
fun UsersAnswersView(
    state: BackofficeUsersState,
    vm: BackofficeUsersVM,
    onOpenEvent: (roomId: String, roomName: String, eventId: String) -> Unit,
) {
    // The table is drawn only for Ready stats. Idle and Loading share one spinner, and Failed
    // shows the error text with a retry wired to vm.retryStats.
    when (val stats = state.stats) {
        UsersLoad.Idle, UsersLoad.Loading -> ManagementLoading()
        is UsersLoad.Failed -> ManagementEmpty(
            text = managementFailureText(stringResource(Res.string.bo_users_stats_failed), stats.error),
            isError = true,
            onRetry = vm::retryStats,
        )
        is UsersLoad.Ready -> if (state.rows.isEmpty()) {
            // Ready but with no rows shows only the empty message, without headers.
            ManagementEmpty(text = stringResource(Res.string.bo_users_empty))
        } else {
            val columns = usersStatsColumns(state.mode)
            // The unit strings are resolved once here and passed as plain strings to cellText for
            // every median cell.
            val minutes = stringResource(Res.string.bo_users_minutes_short)
            val hours = stringResource(Res.string.bo_users_hours_short)
            // The list state is hoisted so the overlaid scrollbar follows the same list.
            val listState = rememberLazyListState()
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(Modifier.fillMaxWidth()) {
                    // A blank box as wide as the name column puts the group titles over their own
                    // value columns.
                    Box(Modifier.width(NAME_COLUMN_DP.dp))
                    SideTitle(Res.string.bo_users_col_incoming, columns.incoming.size)
                    SideTitle(Res.string.bo_users_col_outgoing, columns.outgoing.size)
                }
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom) {
                    // The name column has a header cell like the value columns, so the table can
                    // be sorted by name too.
                    HeaderCell(UsersStatsColumn.NAME, state.sort, NAME_COLUMN_DP, vm)
                    (columns.incoming + columns.outgoing).forEach { HeaderCell(it, state.sort, VALUE_COLUMN_DP, vm) }
                }
                HorizontalDivider(color = SuperAppTheme.rowDivider)
                // The table takes the height left after the headers and the card, because the card
                // is bounded by CARD_MAX_HEIGHT_DP.
                Box(Modifier.fillMaxWidth().weight(1f)) {
                    LazyColumn(Modifier.fillMaxSize(), state = listState) {
                        // Rows are keyed by user id. The row whose id equals openedUserId gets the
                        // soft brand background, and a click asks the VM to open that user.
                        items(state.rows, key = { it.id }) { row ->
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .background(if (row.id == state.openedUserId) SuperAppTheme.brandSoft else Color.Transparent)
                                    .clickable(role = Role.Button) { vm.openUser(row.id) }
                                    .padding(vertical = 6.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The name cell and value cells use the same widths as the headers
                                // above them.
                                Cell(row.displayName, NAME_COLUMN_DP)
                                (columns.incoming + columns.outgoing).forEach { Cell(cellText(row, it, minutes, hours), VALUE_COLUMN_DP) }
                            }
                            HorizontalDivider(color = SuperAppTheme.rowDivider)
                        }
                    }
                    // The scrollbar is overlaid on the list's right edge rather than taking its
                    // own column.
                    BackofficeVerticalScrollbar(listState, Modifier.align(Alignment.CenterEnd).fillMaxHeight())
                }
                // The card appears only while an opened row exists and sits below the table inside
                // the same column.
                state.openedUser?.let { UserCard(it, state, vm, onOpenEvent) }
            }
        }
    }
}

/** The text of one figure: counts with their share of the total, the median as a duration. */
private fun cellText(row: BackofficeUserStatsRow, column: UsersStatsColumn, minutes: String, hours: String): String {
    // A column with no side is the name column, and its text is the display name. Otherwise the
    // figures come from the incoming or outgoing block of the row.
    val side = when (column.side) {
        UsersStatsSide.IN -> row.incoming
        UsersStatsSide.OUT -> row.outgoing
        null -> return row.displayName
    }
    // Answered and on-time counts carry their share of the side's total. The median is shown as a
    // duration with the unit strings, and other values use statValue, shown as an integer or "—"
    // when it returns null.
    return when (column.value) {
        UsersStatsValue.ANSWERED -> withShare(side.answered, side.total)
        UsersStatsValue.ON_TIME -> withShare(side.onTime, side.total)
        UsersStatsValue.MEDIAN -> formatWorkMinutes(side.medianMinutes, minutes, hours)
        else -> side.statValue(column.value ?: UsersStatsValue.TOTAL)?.toInt()?.toString() ?: "—"
    }
}

/**
 * A column with no value is the name column. Every UsersStatsValue is listed with no else, so a
 * new value needs a title here before the code compiles.
 */
private fun columnTitle(column: UsersStatsColumn): StringResource = when (column.value) {
    null -> Res.string.bo_users_activity_person
    UsersStatsValue.TOTAL -> Res.string.bo_users_col_total
    UsersStatsValue.ANSWERED -> Res.string.bo_reaction_badge_answered
    UsersStatsValue.ON_TIME -> Res.string.bo_users_col_on_time
    UsersStatsValue.MEDIAN -> Res.string.bo_users_col_median
    UsersStatsValue.WAITING -> Res.string.bo_users_col_waiting
    UsersStatsValue.OVERDUE -> Res.string.bo_users_legend_overdue
}

@Composable
private fun SideTitle(title: StringResource, columns: Int) {
    // The title is as wide as its group of value columns, so it sits exactly over them.
    Text(
        text = stringResource(title),
        modifier = Modifier.width((VALUE_COLUMN_DP * columns).dp).padding(horizontal = 8.dp),
        color = SuperAppTheme.colors.basicTextSecondary,
        style = TypographyTokens.ds12Medium.toTextStyle(),
    )
}

/** A column title; the sorted column is drawn in the brand colour with its direction. */
@Composable
private fun HeaderCell(column: UsersStatsColumn, sort: UsersStatsSort, widthDp: Int, vm: BackofficeUsersVM) {
    // Only the column equal to sort.column is marked: ↓ when descending, ↑ otherwise. A click
    // passes the column to vm.sortBy, which decides the new order.
    val sorted = sort.column == column
    Text(
        text = stringResource(columnTitle(column)) + if (sorted) (if (sort.descending) " ↓" else " ↑") else "",
        modifier = Modifier
            .width(widthDp.dp)
            .clickable(role = Role.Button) { vm.sortBy(column) }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = if (sorted) SuperAppTheme.elementBrand else SuperAppTheme.colors.basicTextSecondary,
        style = TypographyTokens.ds12Medium.toTextStyle(),
    )
}

@Composable
private fun Cell(text: String, widthDp: Int) {
    // Cells keep one line with an ellipsis, so every row has the same height and the columns stay
    // aligned.
    Text(
        text = text,
        modifier = Modifier.width(widthDp.dp).padding(horizontal = 8.dp),
        color = SuperAppTheme.colors.basicTextPrimary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** The opened employee: per-day bars (all and answered), the waiting messages, activity and close. */
@Composable
private fun UserCard(
    row: BackofficeUserStatsRow,
    state: BackofficeUsersState,
    vm: BackofficeUsersVM,
    onOpenEvent: (roomId: String, roomName: String, eventId: String) -> Unit,
) {
    // The badge labels are resolved once and handed to waitingReactionText for every waiting item.
    val reactionLabels = UsersReactionLabels(
        noTerm = stringResource(Res.string.bo_reaction_badge_no_term),
        until = stringResource(Res.string.bo_reaction_badge_until),
        overdue = stringResource(Res.string.bo_reaction_badge_overdue),
    )
    // The card is capped at CARD_MAX_HEIGHT_DP on the secondary background.
    Column(
        Modifier.fillMaxWidth().heightIn(max = CARD_MAX_HEIGHT_DP.dp).background(SuperAppTheme.colors.basicBackgroundSecondary).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = row.displayName,
                modifier = Modifier.weight(1f),
                color = SuperAppTheme.colors.basicTextPrimary,
                style = TypographyTokens.ds14Medium.toTextStyle(),
            )
            // Switching to activity passes the opened user's id; the close button calls
            // vm.closeUser.
            ManagementSmallButton(stringResource(Res.string.bo_users_tab_activity), onClick = { vm.showActivityOf(row.id) })
            ManagementSmallButton(stringResource(Res.string.backoffice_ws_close), onClick = vm::closeUser)
        }
        // Bars are drawn only for Ready daily data and a spinner only for Loading. Idle and Failed
        // draw nothing here.
        when (val daily = state.daily) {
            is UsersLoad.Ready -> Row(Modifier.fillMaxWidth().height(BAR_HEIGHT_DP.dp), verticalAlignment = Alignment.Bottom) {
                // usersDailyBars gets (date, incoming) pairs, and each bar takes an equal weighted
                // share of the strip's width.
                usersDailyBars(daily.value.map { it.date to it.incoming }).forEach { bar ->
                    Box(Modifier.weight(1f).fillMaxHeight().padding(horizontal = 1.dp), contentAlignment = Alignment.BottomCenter) {
                        // The total is drawn first in the border colour. The answered part is
                        // drawn over it from the same bottom edge in the brand colour, so the
                        // answered share shows as the lower, branded section of each bar.
                        Box(Modifier.fillMaxWidth().fillMaxHeight(bar.totalFraction).background(SuperAppTheme.colors.basicBorderPrimary))
                        Box(Modifier.fillMaxWidth().fillMaxHeight(bar.answeredFraction).background(SuperAppTheme.elementBrand))
                    }
                }
            }
            UsersLoad.Loading -> ManagementLoading()
            else -> Unit
        }
        // Waiting items count only when Ready. Any other load state gives an empty list and hides
        // the whole section, title included.
        val waiting = (state.waiting as? UsersLoad.Ready)?.value.orEmpty()
        if (waiting.isNotEmpty()) {
            Text(
                text = stringResource(Res.string.bo_users_waiting_title),
                color = SuperAppTheme.colors.basicTextSecondary,
                style = TypographyTokens.ds12Medium.toTextStyle(),
            )
            LazyColumn {
                // Items are keyed by event id. A click passes the room id, room name and event id
                // so the caller can open that room at the message.
                items(waiting, key = { it.eventId }) { item ->
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clickable(role = Role.Button) { onOpenEvent(item.matrixRoomId, item.roomName, item.eventId) }
                            .padding(vertical = 4.dp),
                    ) {
                        // listOfNotNull drops the parts that are null, so the separators appear
                        // only between the parts that exist.
                        Text(
                            text = listOfNotNull(item.roomName, item.senderName, waitingReactionText(item.reaction, reactionLabels)).joinToString(" · "),
                            color = SuperAppTheme.colors.basicTextSecondary,
                            style = TypographyTokens.ds12Regular.toTextStyle(),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The message text is limited to two lines with an ellipsis.
                        Text(
                            text = item.text,
                            color = SuperAppTheme.colors.basicTextPrimary,
                            style = TypographyTokens.ds14Regular.toTextStyle(),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
    }
}

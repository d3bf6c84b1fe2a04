/*
 * Renders the back-office users page as a closable overlay: a header whose segmented control
 * switches between the answers and activity tabs, a wrapping row of filter controls, and the
 * selected tab's view filling the remaining height. Page data comes from the VM's state flow, and
 * tab and filter changes go back to the VM through its select and set methods. The composables
 * here keep only transient UI flags, such as whether a date dialog or dropdown is open. The VM is
 * opened when the page enters composition and closed when it leaves. Period, custom range,
 * department and mode filters appear only on the answers tab, and search appears on both; picked
 * dates pass between the VM's strings and the Material date picker as UTC epoch days.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.matrix.BackofficeUserStatsDepartment
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsMode
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeMenuItem
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeSearchField
import com.norravan.softphone.kmp.presentation.screens.matrix.management.BackofficeManagementOverlay
import com.norravan.softphone.kmp.presentation.screens.matrix.management.ManagementPageHeader
import com.norravan.softphone.kmp.presentation.screens.matrix.management.ManagementSegmented
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_mgmt_cancel
import torbeto.composeapp.generated.resources.bo_mgmt_users
import torbeto.composeapp.generated.resources.bo_users_all_departments
import torbeto.composeapp.generated.resources.bo_users_from
import torbeto.composeapp.generated.resources.bo_users_mode_all
import torbeto.composeapp.generated.resources.bo_users_mode_reaction
import torbeto.composeapp.generated.resources.bo_users_org_unavailable
import torbeto.composeapp.generated.resources.bo_users_period_apply
import torbeto.composeapp.generated.resources.bo_users_period_custom
import torbeto.composeapp.generated.resources.bo_users_period_month
import torbeto.composeapp.generated.resources.bo_users_period_today
import torbeto.composeapp.generated.resources.bo_users_period_week
import torbeto.composeapp.generated.resources.bo_users_subtitle
import torbeto.composeapp.generated.resources.bo_users_tab_activity
import torbeto.composeapp.generated.resources.bo_users_tab_answers
import torbeto.composeapp.generated.resources.bo_users_to

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

private const val SEARCH_WIDTH_DP = 220
private const val CONTROL_MIN_HEIGHT_DP = 32
private const val CONTROL_BORDER_DP = 1

/**
 * The list order is the segment order: a segment's index maps back to a preset through
 * PRESETS[it], and the selected index comes from indexOf.
 */
private val PRESETS = listOf(
    UsersPeriodPreset.TODAY, UsersPeriodPreset.WEEK, UsersPeriodPreset.MONTH, UsersPeriodPreset.CUSTOM
)
/**
 * Same index mapping as PRESETS, used for the mode segment.
 */
private val MODES = listOf(BackofficeUserStatsMode.ALL, BackofficeUserStatsMode.REACTION)

/** Пользователи бэк-офиса — стата ответов и активности. */
@Composable
fun BackofficeUsersPage(
    vm: BackofficeUsersVM,
    nameOf: (cmMatrixId: String, name: String) -> String,
    onOpenEvent: (String, String, String) -> Unit,
    onClose: () -> Unit,
) {
    val state by vm.state.collectAsState()
    // Keyed on vm, so open and close stay paired per VM instance. A new VM closes the old one
    // before opening the new one, and leaving the screen calls close.
    DisposableEffect(vm) { vm.open(); onDispose { vm.close() } }

    val isAnswers = state.tab == UsersTab.ANSWERS
    // stats is null whenever the state's stats holder has no value. The subtitle and department
    // picker below treat that case as the default.
    val stats = state.stats.valueOrNull

    BackofficeManagementOverlay(canClose = true, onClose = onClose) {
        ManagementPageHeader(
            title = stringResource(Res.string.bo_mgmt_users),
            // На вкладке «Активность» подзаголовок не нужен.
            subtitle = when {
                !isAnswers -> null
                // stats is non-null here because the first check passed. The org-unavailable note
                // replaces the normal subtitle only when the stats are not scoped to all.
                stats?.orgStructureUnavailable == true && !stats.scopeAll ->
                    stringResource(Res.string.bo_users_org_unavailable)
                else -> stringResource(Res.string.bo_users_subtitle)
            },
            true,
            onClose = onClose,
        ) {
            val tabs = listOf(
                stringResource(Res.string.bo_users_tab_answers),
                stringResource(Res.string.bo_users_tab_activity),
            )
            // Index 0 is answers and 1 is activity. This must match the order of tabs above,
            // because onSelect maps the index back the same way.
            ManagementSegmented(
                options = tabs,
                selectedIndex = if (isAnswers) 0 else 1,
                onSelect = { vm.selectTab(if (it == 0) UsersTab.ANSWERS else UsersTab.ACTIVITY) },
            )
        }

        // Фильтры: период/отдел/режим — только для «Ответы»; поиск — общий.
        // Всё в одном FlowRow, чтобы переносилось на узком окне.
        UsersControls(state, vm)

        Box(Modifier.fillMaxWidth().weight(1f)) {
            if (isAnswers) UsersAnswersView(state, vm, onOpenEvent)
            else UsersActivityView(state, vm, nameOf, onOpenEvent)
        }
    }
}

/**
 * Lays out the filter row in a FlowRow. The children are wrapped in order: presets, optional date
 * chips, optional department picker, search, then mode.
 */
@Composable
private fun UsersControls(state: BackofficeUsersState, vm: BackofficeUsersVM) {
    // Remembered so the search field keeps the same FocusRequester across recompositions.
    val searchFocus = remember { FocusRequester() }
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (state.tab == UsersTab.ANSWERS) {
            ManagementSegmented(
                options = PRESETS.map { stringResource(presetLabel(it)) },
                selectedIndex = PRESETS.indexOf(state.preset),
                onSelect = { vm.selectPreset(PRESETS[it]) },
                modifier = Modifier.align(Alignment.CenterVertically),
            )
            if (state.preset == UsersPeriodPreset.CUSTOM) {
                // Each chip bounds its picker by the other end of the range. The "from" dialog
                // disables days after custom.to, and the "to" dialog disables days before
                // custom.from, so a picked range cannot be inverted.
                DateChip(stringResource(Res.string.bo_users_from), state.custom.from, null, state.custom.to, vm::setCustomFrom)
                DateChip(stringResource(Res.string.bo_users_to), state.custom.to, state.custom.from, null, vm::setCustomTo)
            }
            // The department picker is hidden while stats have no value or list no departments.
            val departments = state.stats.valueOrNull?.departments.orEmpty()
            if (departments.isNotEmpty()) {
                DepartmentPicker(departments, state.departmentId, vm::selectDepartment)
            }
        }
        // Search is shared by both tabs and sits outside the tab checks, so its text stays the
        // same when the tab changes.
        BackofficeSearchField(value = state.search, onChange = vm::setSearch, focusRequester = searchFocus, modifier = Modifier.width(SEARCH_WIDTH_DP.dp))
        if (state.tab == UsersTab.ANSWERS) {
            ManagementSegmented(
                options = MODES.map { stringResource(if (it == BackofficeUserStatsMode.ALL) Res.string.bo_users_mode_all else Res.string.bo_users_mode_reaction) },
                selectedIndex = MODES.indexOf(state.mode),
                onSelect = { vm.selectMode(MODES[it]) },
                modifier = Modifier.align(Alignment.CenterVertically),
            )
        }
    }
}

/**
 * The when has no else branch, so it lists every preset value. Adding a value stops compilation
 * here until it gets a label.
 */
private fun presetLabel(preset: UsersPeriodPreset): StringResource = when (preset) {
    UsersPeriodPreset.TODAY -> Res.string.bo_users_period_today
    UsersPeriodPreset.WEEK -> Res.string.bo_users_period_week
    UsersPeriodPreset.MONTH -> Res.string.bo_users_period_month
    UsersPeriodPreset.CUSTOM -> Res.string.bo_users_period_custom
}

/** Общий рамочный «контрол» для чипов фильтров. */
@Composable
private fun ControlBox(onClick: () -> Unit, content: @Composable () -> Unit) {
    val shape = RoundedCornerShape(8.dp)
    // Modifier order matters here. Clipping before clickable keeps the press ripple inside the
    // rounded shape, and padding after clickable makes the padded area part of the touch target.
    Box(
        Modifier
            .heightIn(min = CONTROL_MIN_HEIGHT_DP.dp)
            .clip(shape)
            .border(CONTROL_BORDER_DP.dp, SuperAppTheme.colors.basicBorderPrimary, shape)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        contentAlignment = Alignment.CenterStart,
    ) { content() }
}

/**
 * Shows a bordered chip with the label and the formatted date. A tap opens a date dialog, and
 * confirming it reports the chosen day as a string through onPick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DateChip(label: String, value: String, min: String?, max: String?, onPick: (String) -> Unit) {
    var open by remember { mutableStateOf(false) }
    ControlBox(onClick = { open = true }) {
        Text(
            text = "$label ${displayIsoDate(value)}",
            color = SuperAppTheme.colors.basicTextPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
    }
    // The dialog and its picker state exist only while open is true. Each opening therefore builds
    // a fresh picker state seeded from the current value.
    if (open) {
        // epochDayOfIsoDate can return null, and then that side has no bound.
        val minDay = min?.let { epochDayOfIsoDate(it) }
        val maxDay = max?.let { epochDayOfIsoDate(it) }
        // Доступны только дни в пределах [min, max] (в эпохальных днях UTC).
        val dates = remember(minDay, maxDay) {
            // Recreated only when a bound changes.
            object : SelectableDates {
                override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                    // Converts UTC millis to an epoch day by dividing by 86,400,000. floorDiv
                    // rounds toward negative infinity, so -1 ms gives day -1, where plain division
                    // would give day 0.
                    val d = utcTimeMillis.floorDiv(24L * 3600L * 1000L)
                    return (minDay == null || d >= minDay) && (maxDay == null || d <= maxDay)
                }
            }
        }
        // This is the inverse of the division above: day 1 becomes 86,400,000 ms, which is
        // midnight UTC. An unparseable value leaves the picker with no initial selection.
        val state = rememberDatePickerState(initialSelectedDateMillis = epochDayOfIsoDate(value)?.let { it * 24L * 3600L * 1000L }, selectableDates = dates)
        // Confirming with no selected day closes the dialog without calling onPick.
        DatePickerDialog(
            onDismissRequest = { open = false },
            confirmButton = { TextButton(stringResource(Res.string.bo_users_period_apply), onClick = { state.selectedDateMillis?.let { onPick(isoDateOfEpochDay(it.floorDiv(24L * 3600L * 1000L))) }; open = false }) },
            dismissButton = { TextButton(stringResource(Res.string.bo_mgmt_cancel), onClick = { open = false }) },
        ) { DatePicker(state = state) }
    }
}

/**
 * Shows the selected department's name on a chip with a dropdown holding an "all departments"
 * entry and one entry per department. onSelect receives null for all, or a department id.
 */
@Composable
private fun DepartmentPicker(departments: List<BackofficeUserStatsDepartment>, selectedId: Int?, onSelect: (Int?) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    val allLabel = stringResource(Res.string.bo_users_all_departments)
    // Falls back to the "all" label when nothing is selected, or when the selected id is no longer
    // in the list.
    val selectedName = departments.firstOrNull { it.id == selectedId }?.name ?: allLabel
    // The Box anchors the DropdownMenu to the chip, so the menu opens at the chip's position.
    Box {
        ControlBox(onClick = { expanded = true }) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = selectedName,
                    color = SuperAppTheme.colors.basicTextPrimary,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    maxLines = 1,
                )
                Icon(imageVector = Icons.Rounded.ArrowDropDown, contentDescription = null, tint = SuperAppTheme.colors.textSecondary)
            }
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }, containerColor = SuperAppTheme.cardSurface) {
            // The "all" entry is checked only when selectedId is null. It collapses the menu and
            // then reports null.
            BackofficeMenuItem(if (selectedId == null) SoftphoneIcons.check else null, allLabel, onClick = { expanded = false; onSelect(null) })
            // departmentOptionLabel receives each department's depth along with its name. Entries
            // keep the order of the list from stats.
            departments.forEach { dep ->
                BackofficeMenuItem(
                    if (selectedId != null && dep.id == selectedId) SoftphoneIcons.check else null,
                    departmentOptionLabel(dep.name, dep.depth), onClick = { expanded = false; onSelect(dep.id) },
                )
            }
        }
    }
}

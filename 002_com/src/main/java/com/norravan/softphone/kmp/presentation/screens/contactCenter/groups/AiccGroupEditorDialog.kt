/*
 * Renders a modal editor that creates or edits a group. It has a name field, an optional connector
 * list, a searchable list of member checkboxes and a failure box. Every user change goes to
 * AiccGroupsActions; the dialog holds no editing state of its own. It reads the editor state and
 * the employee-loading state, builds an ordered and filtered roster, and finds the group member
 * ids missing from the loaded roster. MembersSection then lays out ghost rows for those missing
 * ids, one optional status row and the matching employees in a single height-capped LazyColumn.
 * Submission comes from the primary button, the Done key on the name field, or a key chord caught
 * before any child sees it.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.groups.AiccGroupConnectorRef
import com.norravan.softphone.core.model.aicc.groups.AiccGroupEmployee
import com.norravan.softphone.core.model.aicc.groups.AiccGroupsLib
import com.norravan.softphone.kmp.presentation.screens.main.superapp.isShortcutDown
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneLazyScrollbar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.KitCheckbox
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.rowDivider

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_groups_card_no_connectors
import torbeto.composeapp.generated.resources.aicc_groups_cancel
import torbeto.composeapp.generated.resources.aicc_groups_connectors_bind_hint
import torbeto.composeapp.generated.resources.aicc_groups_create_submit
import torbeto.composeapp.generated.resources.aicc_groups_create_title
import torbeto.composeapp.generated.resources.aicc_groups_edit_title
import torbeto.composeapp.generated.resources.aicc_groups_field_connectors
import torbeto.composeapp.generated.resources.aicc_groups_field_members
import torbeto.composeapp.generated.resources.aicc_groups_field_name
import torbeto.composeapp.generated.resources.aicc_groups_field_name_placeholder
import torbeto.composeapp.generated.resources.aicc_groups_members_empty
import torbeto.composeapp.generated.resources.aicc_groups_members_load_failed
import torbeto.composeapp.generated.resources.aicc_groups_members_not_found
import torbeto.composeapp.generated.resources.aicc_groups_members_search
import torbeto.composeapp.generated.resources.aicc_groups_members_selected
import torbeto.composeapp.generated.resources.aicc_groups_save

import org.jetbrains.compose.resources.stringResource

/**
 * Диалог создания/редактирования группы: имя, коннекторы, поиск и выбор участников.
 * Submit по submit-аккорду или шорткату S.
 */
@Composable
internal fun AiccGroupEditorDialog(editor: AiccGroupEditorState,
                                   employees: AiccEmployeesState,
                                   actions: AiccGroupsActions,
                                   connectors: List<AiccGroupConnectorRef>? = null) {
    // A null group means create mode. A non-null group switches the title, the submit label, the
    // connectors section and missing-member detection to edit mode.
    val group = editor.group
    // loadedEmployees stays null until loading succeeds, so later code can tell "not loaded yet"
    // apart from "loaded but empty". roster turns that null into an empty list for ordering and
    // counting.
    val loadedEmployees = (employees as? AiccEmployeesState.Loaded)?.employees
    val roster = loadedEmployees.orEmpty()
    // Ordering depends only on the roster and the group's userIds, so typing in the search box
    // does not recompute or reshuffle it.
    val ordered = remember(roster, group) { AiccGroupsLib.membersFirst(roster, group?.userIds.orEmpty()) }
    // Filtering runs on the already ordered list, so search results keep the group's members at
    // the top. It is recomputed when the query changes.
    val visible = remember(ordered, editor.memberQuery) { AiccGroupsLib.matchEmployees(ordered, editor.memberQuery) }
    // Missing ids are computed only in edit mode with a loaded roster. While the roster is idle,
    // loading or failed, no member is reported as missing.
    val missing = remember(group, loadedEmployees) { if (group != null && loadedEmployees != null) AiccGroupsLib.members(group, loadedEmployees).missing else emptyList() }
    // The validation message appears only after editor.touched is set, so an untouched empty form
    // shows no error. The isError flag below uses the same value, so text and error styling always
    // agree.
    val nameError = if (editor.touched) editor.nameError?.messageText() else null

    // The edit title includes the group's current name. The create title takes no argument.
    val title = group?.let { stringResource(Res.string.aicc_groups_edit_title, it.name) }
        ?: stringResource(Res.string.aicc_groups_create_title)

    // remember(actions) keeps the same dismiss function reference across recompositions. Both
    // footer buttons are disabled while pending, and the primary button also shows its loading
    // state then.
    AiccGroupsDialogFrame(
        title = title,
        maxWidth = AICC_GROUPS_DIALOG_LG_DP,
        onDismiss = remember(actions) { actions::dismissEditor },
        footer = {
            TextButton(
                text = stringResource(Res.string.aicc_groups_cancel),
                onClick = actions::dismissEditor,
                enabled = !editor.pending,
            )
            ButtonPrimary(
                text = stringResource(if (group == null) Res.string.aicc_groups_create_submit else Res.string.aicc_groups_save),
                onClick = actions::submitEditor,
                enabled = !editor.pending,
                loading = editor.pending,
            )
        },
        modifier = Modifier.onPreviewKeyEvent { event ->
            if (event.isSubmitChord() || event.isShortcutDown(Key.S)) {
                // Returning true consumes the event, so the chord never reaches the focused text
                // field. Any other key returns false and passes through normally.
                actions.submitEditor(); true
            } else false
        },
    ) {
        // The name field has a second submit path: the IME Done action calls submitEditor, just
        // like the button and the key chord.
        TextInput(
            value = editor.name,
            onValueChange = actions::onNameChange,
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(Res.string.aicc_groups_field_name),
            placeholder = stringResource(Res.string.aicc_groups_field_name_placeholder),
            description = nameError,
            enabled = !editor.pending,
            isError = nameError != null,
            imeAction = ImeAction.Done,
            onImeAction = actions::submitEditor,
            singleLine = true,
        )

        // The section appears only in edit mode and only when the caller passed a connector list.
        // A null list hides the whole section, while an empty list shows the "no connectors" text.
        if (group != null && connectors != null) {
            GroupConnectors(connectorIds = group.connectorIds, connectors = connectors, actions = actions)
        }

        // totalLoaded is the unfiltered roster size. It lets the status row tell an empty roster
        // apart from a search with no matches.
        MembersSection(
            editor = editor,
            employees = employees,
            missing = missing,
            visible = visible,
            totalLoaded = roster.size,
            actions = actions,
        )

        // An editor-level failure is shown last, below the member list, separate from the name
        // validation message.
        editor.failure?.let {
            AiccGroupsErrorBox(text = it.messageText(), modifier = Modifier.fillMaxWidth())
        }
    }
}

@Composable
private fun MembersSection(editor: AiccGroupEditorState,
                           employees: AiccEmployeesState,
                           missing: List<Long>,
                           visible: List<AiccGroupEmployee>,
                           totalLoaded: Int,
                           actions: AiccGroupsActions) {
    val colors = SuperAppTheme.colors
    // The same list state drives both the LazyColumn and the scrollbar, so the scrollbar follows
    // the list's scroll position.
    val rlistState = rememberLazyListState()
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                text = stringResource(Res.string.aicc_groups_field_members),
                color = colors.basicTextPrimary,
                style = TypographyTokens.ds14Medium.toTextStyle(),
            )
            // The count is the size of editor.selected. It includes selected ghost ids and
            // selected employees hidden by the current search, not only the visible rows.
            Text(
                text = stringResource(Res.string.aicc_groups_members_selected, editor.selected.size),
                color = SuperAppTheme.elementSub,
                style = TypographyTokens.ds12Regular.toTextStyle(),
            )
        }

        AiccGroupsSearchField(
            value = editor.memberQuery,
            onValueChange = remember(actions) { actions::onMemberQueryChange },
            modifier = Modifier.fillMaxWidth(),
            placeholder = stringResource(Res.string.aicc_groups_members_search),
        )

        val listShape = RoundedCornerShape(MEMBERS_RADIUS_DP.dp)
        // Список со своим скроллом: высота ограничена MEMBERS_LIST_MAX_DP, короткий список ужимается.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(listShape)
                .border(MEMBERS_BORDER_DP.dp, colors.basicBorderPrimary, listShape),
            contentAlignment = Alignment.TopStart,
        ) {
            // heightIn sets only a maximum. A short list shrinks to its content, and a long list
            // scrolls inside the capped height.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().heightIn(max = MEMBERS_LIST_MAX_DP.dp),
                state = rlistState,
            ) {
                // Отсутствующие участники — первыми.
                items(missing, key = { "m$it" }) { uid ->
                    AiccMemberRow(
                        name = "#$uid",
                        contact = null,
                        checked = uid in editor.selected,
                        ghost = true,
                        enabled = !editor.pending,
                        onCheckedChange = { actions.onToggleMember(uid, it) },
                    )
                }
                // The status row sits between the ghost rows and the roster rows. While the roster
                // is loading, the ghost list is empty, so the spinner is the first row.
                val rstate = membersStateOf(employees, totalLoaded, visible.size)
                if (rstate != null) {
                    item(key = "state") { MembersStateRow(rstate, employees, actions) }
                }
                // Keys use the prefix "u" here, "m" for ghosts and the fixed key "state", so an
                // employee id can never clash with a ghost id. The displayed name falls back to
                // numberOrEmail when the name is null or empty. The contact line is hidden when it
                // is empty or equal to the name.
                items(visible, key = { "u${it.userId}" }) { employee ->
                    AiccMemberRow(
                        name = employee.name.orEmpty().ifEmpty { employee.numberOrEmail },
                        contact = employee.numberOrEmail.takeIf { it.isNotEmpty() && it != employee.name },
                        checked = employee.userId in editor.selected,
                        ghost = false,
                        enabled = !editor.pending,
                        onCheckedChange = { actions.onToggleMember(employee.userId, it) },
                    )
                }
            }
            // Скроллбар списка участников у правого края.
            SoftphoneLazyScrollbar(
                state = rlistState,
                modifier = Modifier.matchParentSize().wrapContentWidth(Alignment.End),
            )
        }
    }
}

/** Строка состояния списка участников (null — строки состояния нет). */
private enum class MembersState { LOADING, FAILED, EMPTY, NOT_FOUND }

/**
 * Maps the loading state and counts to at most one status row. For example, Loaded with
 * totalLoaded 5 and visibleCount 0 gives NOT_FOUND. Loaded with totalLoaded 0 gives EMPTY whatever
 * the query. Loaded with any visible rows gives null, which means no status row.
 */
private fun membersStateOf(employees: AiccEmployeesState, totalLoaded: Int, visibleCount: Int): MembersState? =
    when (employees) {
        // Idle is treated like Loading, so the spinner shows before loading has even started.
        AiccEmployeesState.Idle, AiccEmployeesState.Loading -> MembersState.LOADING
        is AiccEmployeesState.Failed -> MembersState.FAILED
        is AiccEmployeesState.Loaded -> when {
            // The order of checks matters: an empty roster also has zero visible rows, so EMPTY
            // must be tested before NOT_FOUND.
            totalLoaded == 0 -> MembersState.EMPTY
            visibleCount == 0 -> MembersState.NOT_FOUND
            else -> null
        }
    }

@Composable
private fun MembersStateRow(state: MembersState, employees: AiccEmployeesState, actions: AiccGroupsActions) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(STATE_PADDING_DP.dp),
        contentAlignment = Alignment.Center,
    ) {
        when (state) {
            MembersState.LOADING -> Spinner(modifier = Modifier.size(SPINNER_DP.dp))
            // The enum carries no payload, so the failure text is read again from employees. If
            // that cast fails, the message argument is an empty string. Retry goes through the
            // memoized retryEmployees reference.
            MembersState.FAILED -> AiccGroupsErrorBox(
                text = stringResource(Res.string.aicc_groups_members_load_failed,
                    (employees as? AiccEmployeesState.Failed)?.failure?.messageText().orEmpty()),
                modifier = Modifier.fillMaxWidth(),
                onRetry = remember(actions) { actions::retryEmployees },
            )
            MembersState.EMPTY -> StateText(stringResource(Res.string.aicc_groups_members_empty))
            MembersState.NOT_FOUND -> StateText(stringResource(Res.string.aicc_groups_members_not_found))
        }
    }
}

@Composable
private fun StateText(text: String) {
    Text(text = text, color = SuperAppTheme.elementSub,
        style = TypographyTokens.ds14Regular.toTextStyle(), textAlign = TextAlign.Center)
}

@Composable
private fun AiccMemberRow(name: String,
                          contact: String?,
                          checked: Boolean,
                          ghost: Boolean,
                          enabled: Boolean,
                          onCheckedChange: (Boolean) -> Unit) {
    // Each row is followed by a divider, ghost rows included.
    Column {
        // The whole row is toggleable with the Checkbox role, so a click anywhere in it flips the
        // selection through onCheckedChange.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .toggleable(value = checked, enabled = enabled, role = Role.Checkbox, onValueChange = onCheckedChange)
                .padding(horizontal = ROW_H_PADDING_DP.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A null callback makes the checkbox display-only. Clicks are handled by the row's
            // toggleable, so there is a single click target rather than two.
            KitCheckbox(checked = checked, onCheckedChange = null)
            // Ghost rows, for ids with no loaded employee, use muted italic text. weight with
            // fill=false lets the name and contact share the row width but shrink to their content
            // when short.
            Text(
                text = name,
                color = if (ghost) SuperAppTheme.elementSub else SuperAppTheme.colors.basicTextPrimary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                fontStyle = if (ghost) FontStyle.Italic else FontStyle.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false),
            )
            if (contact != null) {
                Text(
                    text = contact,
                    color = SuperAppTheme.elementSub,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
            }
        }
        HorizontalDivider(color = SuperAppTheme.rowDivider)
    }
}

/** Секция «Коннекторы» группы; при наличии opener имена кликабельны. */
@Composable
private fun GroupConnectors(connectorIds: List<String>, connectors: List<AiccGroupConnectorRef>, actions: AiccGroupsActions) {
    // Resolves the group's connector ids against the known connector refs. The result is
    // remembered until either list changes.
    val resolved = remember(connectorIds, connectors) { AiccGroupsLib.connectorLinks(connectorIds, connectors) }
    // Клик по коннектору закрывает редактор и открывает коннектор; без opener имена не кликабельны.
    val open = LocalAiccConnectorOpener.current
    // open comes from a composition local and may be null. Its presence decides the link colour,
    // the underline and whether each name is clickable.
    val colors = SuperAppTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = stringResource(Res.string.aicc_groups_field_connectors), color = colors.basicTextPrimary,
            style = TypographyTokens.ds14Medium.toTextStyle())
        // The placeholder appears only when nothing resolved. The hint line below is always shown.
        if (resolved.isEmpty()) {
            StateText(stringResource(Res.string.aicc_groups_card_no_connectors))
        }
        resolved.forEach { link ->
            Text(
                text = link.label.text(),
                color = if (open != null) colors.accentActivePrimaryForeground else colors.basicTextPrimary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                textDecoration = if (open != null) TextDecoration.Underline else null,
                modifier = if (open != null) Modifier.clickable(role = Role.Button) {
                    // The editor is dismissed first, then the opener receives the connector's id.
                    actions.dismissEditor(); open(link.id)
                } else Modifier,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // This hint text is shown whether or not any connectors resolved.
        Text(text = stringResource(Res.string.aicc_groups_connectors_bind_hint), color = SuperAppTheme.elementSub,
            style = TypographyTokens.ds12Regular.toTextStyle())
    }
}

/**
 * All sizes here are plain integers in dp units and are converted with .dp where they are used.
 */
private const val MEMBERS_LIST_MAX_DP = 320
private const val MEMBERS_RADIUS_DP = 12
private const val MEMBERS_BORDER_DP = 1
private const val ROW_H_PADDING_DP = 12
private const val STATE_PADDING_DP = 12
private const val SPINNER_DP = 24

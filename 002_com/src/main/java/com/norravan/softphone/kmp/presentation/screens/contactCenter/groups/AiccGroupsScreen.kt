/*
 * Renders the contact-center groups page. AiccGroupsScreen gets the view model from Koin, collects
 * its state and passes both to AiccGroupsContent, which reads only the state and reports user
 * input through the AiccGroupsActions interface. The content first narrows the groups by the "only
 * mine" flag and then by the query. AiccGroupsLib classifies the result into loading, error,
 * empty, not-found or content, and the page shows that status above a card grid. Page-level
 * shortcuts point search, refresh and create at the search field and the actions, and the editor
 * and deletion dialogs appear whenever their state slots are non-null.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.groups.AiccGroupsLib
import com.norravan.softphone.core.model.aicc.groups.AiccGroupsListView
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneScrollbar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneArrowNavigation
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneSectionShortcuts
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.KitCheckbox
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_groups_create_button
import torbeto.composeapp.generated.resources.aicc_groups_empty
import torbeto.composeapp.generated.resources.aicc_groups_filter_mine
import torbeto.composeapp.generated.resources.aicc_groups_load_failed
import torbeto.composeapp.generated.resources.aicc_groups_not_found
import torbeto.composeapp.generated.resources.aicc_groups_search_placeholder
import torbeto.composeapp.generated.resources.aicc_groups_title
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Upper bound only: together with weight(1f, fill = false) below, the search field takes the spare
 * row width up to 300 dp and can shrink below it.
 */
private const val SEARCH_MAX_WIDTH_DP = 300
/**
 * Shared by both axes of the card grid.
 */
private const val CARDS_GAP_DP = 20
private const val FILTER_RADIUS_DP = 8

@Composable
fun AiccGroupsScreen(modifier: Modifier = Modifier) {
    // koinViewModel returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions reuse the same view model and its state.
    val viewModel: AiccGroupsVM = koinViewModel()
    val state by viewModel.state.collectAsState()
    // Notifies the VM each time the screen enters composition.
    LaunchedEffect(viewModel) { viewModel.onShown() }
    // The view model is passed as the actions object, so it must implement AiccGroupsActions; the
    // content itself depends only on state plus that interface.
    AiccGroupsContent(state = state, actions = viewModel, modifier = modifier)
}

@Composable
internal fun AiccGroupsContent(
    state: AiccGroupsState,
    actions: AiccGroupsActions,
    modifier: Modifier = Modifier,
) {
    val searchFocus = remember { FocusRequester() }
    val pageFocus = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val scroll = rememberScrollState()
    // Cards get an empty employee list unless employees are Loaded, for example while they load or
    // after they fail.
    val employees = (state.employees as? AiccEmployeesState.Loaded)?.employees.orEmpty()
    // The list is re-filtered only when its inputs change.
    val visible = remember(state.groups, state.query, state.onlyMine, state.myGroupIds) {
        // Ownership is applied before the query, so the text search only runs over the user's
        // groups when the checkbox is on.
        AiccGroupsLib.filter(
            if (state.onlyMine) AiccGroupsLib.onlyMine(state.groups, state.myGroupIds)
            else state.groups,
            state.query,
        )
    }
    // Gets both the unfiltered total and the filtered count; the branches below show different
    // messages for Empty and NotFound.
    val view = AiccGroupsLib.listView(
        loading = state.groupsLoading,
        failure = state.groupsFailure,
        total = state.groups.size,
        visible = visible.size,
    )

    // Runs once when the content enters composition and moves focus to the focusable page box so
    // shortcut keys have a target; requestFocus throws if the requester is not yet attached, and
    // runCatching swallows that instead of crashing.
    LaunchedEffect(Unit) { runCatching { pageFocus.requestFocus() } }

    // The toast sits outside the scrolling column; the dialogs are composed
    // outside the page box.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .softphoneSectionShortcuts(
                search = searchFocus,
                onRefresh = actions::refresh,
                onNew = actions::openCreate,
            )
            .focusRequester(pageFocus)
            .focusable(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The scroll state is shared with SoftphoneScrollbar below; padding is applied after
        // verticalScroll, so the padding scrolls together with the content.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scroll).padding(horizontal = 32.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(Res.string.aicc_groups_title),
                style = TypographyTokens.ds24Semibold.toTextStyle(),
                color = SuperAppTheme.colors.basicTextPrimary,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Escape clears the query, and the searchFocus requester lets the section shortcut
                // jump straight into this field.
                AiccGroupsSearchField(
                    value = state.query,
                    onValueChange = actions::onQueryChange,
                    placeholder = stringResource(Res.string.aicc_groups_search_placeholder),
                    modifier = Modifier.widthIn(max = SEARCH_MAX_WIDTH_DP.dp).weight(1f, fill = false),
                    focusRequester = searchFocus,
                    clearsOnEscape = true,
                )
                // Triggers the same action as the onNew shortcut on the page box.
                ButtonPrimary(
                    text = stringResource(Res.string.aicc_groups_create_button),
                    onClick = actions::openCreate,
                )
                // "Only my groups" filter — shown only when there are own
                // group memberships.
                if (state.myGroupIds.isNotEmpty()) {
                    MineFilter(checked = state.onlyMine, onCheckedChange = actions::onOnlyMineChange)
                }
            }

            // Only the status line depends on the view; the card grid below is composed in every
            // branch and shows whatever `visible` holds.
            when (view) {
                is AiccGroupsListView.Loading -> Box(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                    contentAlignment = Alignment.Center,
                ) { Spinner() }
                is AiccGroupsListView.Error -> AiccGroupsErrorBox(
                    text = stringResource(Res.string.aicc_groups_load_failed, view.failure.messageText()),
                    modifier = Modifier.fillMaxWidth(),
                    onRetry = actions::refresh,
                )
                AiccGroupsListView.Empty -> StateText(stringResource(Res.string.aicc_groups_empty))
                AiccGroupsListView.NotFound -> StateText(stringResource(Res.string.aicc_groups_not_found))
                // Nothing extra is shown here because the grid already renders the cards.
                AiccGroupsListView.Content -> Unit
            }

            // Responsive grid of cards with the same gap on both axes.
            FlowRow(
                modifier = Modifier.softphoneArrowNavigation(focusManager),
                horizontalArrangement = Arrangement.spacedBy(CARDS_GAP_DP.dp),
                verticalArrangement = Arrangement.spacedBy(CARDS_GAP_DP.dp),
            ) {
                for (group in visible) {
                    // Keyed by the group id so each card keeps its own
                    // composition when the list changes.
                    key(group.id) {
                        // Labels are derived at compose time from the
                        // connector catalog; null while the catalog is unknown.
                        val connectorLabels = state.connectors?.let {
                            // Not remembered, so labels are recomputed for each card on every
                            // recomposition of the content.
                            AiccGroupsLib.connectorLabels(group.connectorIds, it)
                        }
                        // The edit and delete lambdas capture the card's own group, so each
                        // callback reports the group that was clicked.
                        AiccGroupCard(
                            group = group,
                            employees = employees,
                            connectors = connectorLabels,
                            onEdit = { actions.openEdit(group) },
                            onDelete = { actions.openDelete(group) },
                        )
                    }
                }
            }
        }
        // Placed in the Box rather than the Column, so it stays fixed at the right edge while the
        // content scrolls under it.
        SoftphoneScrollbar(scroll, Modifier.align(Alignment.CenterEnd).fillMaxHeight())

        // Drawn after the column in the same Box, so it overlays the page at the bottom center;
        // the serial is passed along with the toast itself.
        AiccGroupsToastHost(
            toast = state.toast,
            serial = state.toastSerial,
            onDismiss = actions::dismissToast,
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp),
        )
    }

    // Composed outside the Box, only while an editor state exists; it receives the full employees
    // state rather than the Loaded-only list above, and the connectors may be null.
    state.editor?.let { editor ->
        AiccGroupEditorDialog(
            editor = editor,
            employees = state.employees,
            actions = actions,
            connectors = state.connectors,
        )
    }
    // Unlike the editor, the deletion dialog receives an empty list when connectors are still
    // unknown.
    state.deletion?.let { sheet ->
        AiccGroupDeletionDialog(
            deletion = sheet,
            connectors = state.connectors ?: emptyList(),
            groups = state.groups,
            actions = actions,
        )
    }
}

/**
 * Plain message line for the empty and not-found list states.
 */
@Composable
private fun StateText(text: String) {
    Text(
        text = text,
        style = TypographyTokens.ds14Regular.toTextStyle(),
        color = SuperAppTheme.colors.basicTextPrimary,
    )
}

@Composable
private fun MineFilter(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The same shape is used to clip the row, so the toggle's press indication follows the rounded
    // corners.
    val shape = RoundedCornerShape(FILTER_RADIUS_DP.dp)
    // The whole row, both checkbox and label, is one toggle target that carries the Checkbox role
    // for accessibility; clip comes before toggleable so the clickable area is rounded.
    Row(
        modifier = Modifier
            .clip(shape)
            .toggleable(
                value = checked,
                role = Role.Checkbox,
                onValueChange = onCheckedChange,
            )
            .padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Given no callback, so clicks are handled by the row's toggleable modifier and the
        // checkbox only mirrors `checked`.
        KitCheckbox(checked = checked, onCheckedChange = null)
        Text(
            text = stringResource(Res.string.aicc_groups_filter_mine),
            style = TypographyTokens.ds14Regular.toTextStyle(),
            color = SuperAppTheme.colors.basicTextPrimary,
        )
    }
}

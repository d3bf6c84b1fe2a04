/*
 * Renders the contact-center email templates page: a title, a search field beside a create button,
 * a status area, a wrapping grid of template cards, a toast, and optional editor and deletion
 * dialogs. AiccEmailTemplatesScreen gets the view model from Koin, collects its state, calls
 * onShown, and passes the same view model in as the actions. AiccEmailTemplatesContent keeps no
 * data of its own beyond focus and scroll state. It filters the templates by the query, and
 * AiccEmailTemplatesLib.listView reduces loading, failure and the two counts to a single status
 * that ListStatus draws.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.templates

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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplatesLib
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplatesListView
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsErrorBox
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsSearchField
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneScrollbar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneArrowNavigation
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneSectionShortcuts
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_templates_create_button
import torbeto.composeapp.generated.resources.aicc_templates_empty
import torbeto.composeapp.generated.resources.aicc_templates_load_failed
import torbeto.composeapp.generated.resources.aicc_templates_not_found
import torbeto.composeapp.generated.resources.aicc_templates_search_placeholder
import torbeto.composeapp.generated.resources.aicc_templates_title

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AiccEmailTemplatesScreen(modifier: Modifier = Modifier) {
    // The view model is passed below as the actions argument, so it serves both as the state
    // source and as the handler for every user action on this page.
    val vm: AiccEmailTemplatesVM = koinViewModel()
    val state by vm.state.collectAsState()
    // Keyed on vm, so onShown runs when the screen enters composition and again only if a
    // different view model instance is supplied.
    LaunchedEffect(vm) { vm.onShown() }

    AiccEmailTemplatesContent(state = state, actions = vm, modifier = modifier)
}

/**
 * Takes state and actions as plain parameters, so it has no dependency on Koin and can be driven
 * by any state and actions implementation.
 */
@Composable
fun AiccEmailTemplatesContent(
    state: AiccEmailTemplatesState,
    actions: AiccEmailTemplatesActions,
    modifier: Modifier = Modifier,
) {
    val searchFocus = remember { FocusRequester() }
    val pageFocus = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val scroll = rememberScrollState()
    // Keyed on templates and query, so filtering reruns only when one of them changes, not on
    // recompositions caused by toast, editor or deletion state.
    val visible = remember(state.templates, state.query) {
        AiccEmailTemplatesLib.filter(state.templates, state.query)
    }
    // Gets both the full count and the filtered count, along with the loading flag and the
    // failure, and yields the single status that ListStatus switches on.
    val view = AiccEmailTemplatesLib.listView(
        loading = state.loading,
        failure = state.failure,
        total = state.templates.size,
        visible = visible.size,
    )

    // Focus the page once so the section shortcuts are live on open.
    LaunchedEffect(Unit) { runCatching { pageFocus.requestFocus() } }

    // The Box both carries the section shortcuts and is the focus target requested on open. Key
    // handling therefore sits on the focused node or an ancestor of any focused child, such as the
    // search field.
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
    ) {
        // The scroll state is shared with SoftphoneScrollbar below. The scrollbar is a sibling in
        // the Box rather than a child of this Column, so it stays pinned to the right edge instead
        // of scrolling away.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scroll)
                .padding(horizontal = 32.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            Text(
                text = stringResource(Res.string.aicc_templates_title),
                color = SuperAppTheme.colors.basicTextPrimary,
                style = TypographyTokens.ds24Semibold.toTextStyle(),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(TOOLBAR_GAP_DP.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With widthIn(max = 300) and weight(1f, fill = false), the field may shrink to
                // leave room for the button, but it never grows past 300dp or stretches to fill
                // the rest of the row.
                AiccGroupsSearchField(
                    value = state.query,
                    onValueChange = actions::onQueryChange,
                    placeholder = stringResource(Res.string.aicc_templates_search_placeholder),
                    modifier = Modifier
                        .widthIn(max = SEARCH_MAX_WIDTH_DP.dp)
                        .weight(1f, fill = false),
                    focusRequester = searchFocus,
                )
                ButtonPrimary(
                    text = stringResource(Res.string.aicc_templates_create_button),
                    onClick = actions::openCreate,
                )
            }

            // Drawn above the grid. The grid below is always composed from the visible list,
            // whatever the status.
            ListStatus(view = view, onRetry = actions::refresh)

            FlowRow(
                modifier = Modifier.softphoneArrowNavigation(focusManager),
                horizontalArrangement = Arrangement.spacedBy(CARDS_GAP_DP.dp),
                verticalArrangement = Arrangement.spacedBy(CARDS_GAP_DP.dp),
            ) {
                // Keying by template id keeps each card's remembered state attached to its
                // template when filtering or a refresh changes the order or removes items.
                visible.forEach { template ->
                    key(template.id) {
                        AiccEmailTemplateCard(
                            template = template,
                            onEdit = { actions.openEdit(template) },
                            onDelete = { actions.openDelete(template) },
                        )
                    }
                }
            }
        }
        // Placed after the Column so it draws on top of the scrolled content.
        SoftphoneScrollbar(scroll, Modifier.align(Alignment.CenterEnd).fillMaxHeight())

        // Declared last in the Box, so it overlays everything else at the bottom center.
        AiccTemplatesToastHost(
            toast = state.toast,
            serial = state.toastSerial,
            onDismiss = actions::dismissToast,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = TOAST_BOTTOM_DP.dp),
        )
    }

    // Both dialogs sit outside the Box and appear whenever their state is non-null. If editor and
    // deletion are both set, both are composed.
    state.editor?.let { AiccEmailTemplateEditorDialog(it, actions) }
    state.deletion?.let { AiccEmailTemplateDeletionDialog(it, actions) }
}

@Composable
private fun ListStatus(view: AiccEmailTemplatesListView, onRetry: () -> Unit) {
    // Only the Error case carries data. Its failure is turned into text by templateFailureText and
    // inserted as the argument of the load-failed string.
    when (view) {
        AiccEmailTemplatesListView.Loading -> Box(
            Modifier.fillMaxWidth().padding(vertical = STATE_PADDING_DP.dp),
            contentAlignment = Alignment.Center,
        ) { Spinner() }
        // Draws nothing, because the card grid below already shows the templates.
        AiccEmailTemplatesListView.Content -> Unit
        AiccEmailTemplatesListView.Empty -> StateText(stringResource(Res.string.aicc_templates_empty))
        AiccEmailTemplatesListView.NotFound -> StateText(stringResource(Res.string.aicc_templates_not_found))
        is AiccEmailTemplatesListView.Error -> AiccGroupsErrorBox(
            text = stringResource(
                Res.string.aicc_templates_load_failed,
                view.failure.templateFailureText(),
            ),
            modifier = Modifier.fillMaxWidth(),
            onRetry = onRetry,
        )
    }
}

@Composable
private fun StateText(text: String) {
    Text(
        text = text,
        color = SuperAppTheme.colors.basicTextPrimary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
}

/**
 * These values are in dp units and are converted with .dp where they are used.
 */
private const val SEARCH_MAX_WIDTH_DP = 300
private const val TOOLBAR_GAP_DP = 20
private const val CARDS_GAP_DP = 20
private const val STATE_PADDING_DP = 24
private const val TOAST_BOTTOM_DP = 24

/*
 * Renders the contact-centre tag management page: a searchable table of tags with per-row
 * selection, in-place renaming and recolouring, plus dialogs for creating and deleting tags and a
 * transient toast. AiccTagsScreen resolves the view model, marks the tab as shown and passes the
 * collected state, with the view model itself as AiccTagsActions, to AiccTagsContent. Data flows
 * one way: composables read AiccTagsState and report user intent through AiccTagsActions calls,
 * and the next emitted state redraws the page. The create dialog, the delete dialog and the toast
 * appear exactly while their nullable state fields (create, deletion, toast) are non-null.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.tags.AiccTagsLib
import com.norravan.softphone.core.model.aicc.tags.AiccTagsListView
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.aiccFailureText
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsErrorBox
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsSearchField
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneScrollbar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_tags_add
import torbeto.composeapp.generated.resources.aicc_tags_delete
import torbeto.composeapp.generated.resources.aicc_tags_empty
import torbeto.composeapp.generated.resources.aicc_tags_load_failed
import torbeto.composeapp.generated.resources.aicc_tags_not_found
import torbeto.composeapp.generated.resources.aicc_tags_search_placeholder
import torbeto.composeapp.generated.resources.aicc_tags_title
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.aicc_tags_color_orange
import torbeto.composeapp.generated.resources.aicc_tags_color_yellow
import torbeto.composeapp.generated.resources.aicc_tags_color_green
import torbeto.composeapp.generated.resources.aicc_tags_color_turquoise
import torbeto.composeapp.generated.resources.aicc_tags_color_violet
import torbeto.composeapp.generated.resources.aicc_tags_color_blue
import torbeto.composeapp.generated.resources.aicc_tags_color_red
import torbeto.composeapp.generated.resources.aicc_tags_color_lilac
import torbeto.composeapp.generated.resources.aicc_tags_color_lilac2
import torbeto.composeapp.generated.resources.aicc_tags_color_white
import com.norravan.softphone.core.model.aicc.tags.AiccTagColorName
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccHexColor
import androidx.compose.ui.focus.focusRequester
import org.jetbrains.compose.resources.StringResource
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.key
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import torbeto.composeapp.generated.resources.aicc_tags_column_color
import torbeto.composeapp.generated.resources.aicc_tags_column_name
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import com.norravan.superapp.designsystem.components.KitCheckbox
import torbeto.composeapp.generated.resources.aicc_tags_select
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AICC_GROUPS_DIALOG_SM_DP
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsDialogFrame
import torbeto.composeapp.generated.resources.action_save
import torbeto.composeapp.generated.resources.aicc_tags_checking_existing_tags
import torbeto.composeapp.generated.resources.aicc_tags_create_failed
import torbeto.composeapp.generated.resources.aicc_tags_delete_action
import torbeto.composeapp.generated.resources.aicc_tags_delete_title
import androidx.compose.material3.Surface
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.aicc_tags_created
import torbeto.composeapp.generated.resources.aicc_tags_deleted
import torbeto.composeapp.generated.resources.aicc_tags_updated
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.norravan.superapp.designsystem.SuperAppColors
import torbeto.composeapp.generated.resources.aicc_tags_name_placeholder
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.selection.selectable
import com.norravan.softphone.core.model.aicc.tags.AiccTagColor
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.components.TextButton
import torbeto.composeapp.generated.resources.aicc_tags_cancel
import torbeto.composeapp.generated.resources.aicc_tags_save
import androidx.compose.foundation.layout.FlowRow
import com.norravan.superapp.designsystem.components.TextInput
import torbeto.composeapp.generated.resources.aicc_tags_dialog_color_label
import torbeto.composeapp.generated.resources.aicc_tags_dialog_name_label
import androidx.compose.foundation.layout.FlowRowScope
import torbeto.composeapp.generated.resources.aicc_tags_delete_text

/**
 * Layout sizes in dp. They mirror literal values that the composables below pass to their
 * modifiers, such as 300 for the search cap and 430 for the name column, so a size change has to
 * be made at the literal as well.
 */
private const val SEARCH_MAX_WIDTH_DP = 300

private const val TOOLBAR_GAP_DP = 20

private const val ROW_GAP_DP = 20

private const val NAME_FIELD_DP = 430

private const val FIELD_HEIGHT_DP = 40

private const val SWATCH_DP = 24

private const val SAMPLE_DP = 28

private const val COLOR_ITEM_WIDTH_DP = 170

private const val COLOR_ITEM_HEIGHT_DP = 40

private const val HEADER_HEIGHT_DP = 50

private const val CHECK_COLUMN_DP = 22

private const val STATE_PADDING_DP = 24

private const val TOAST_BOTTOM_DP = 24

/**
 * Toast lifetime in milliseconds; TagsToastHost passes the same value to delay as a literal.
 */
private const val TOAST_MILLIS = 5555L

// Resolves the view model, collects its state and hands the state and actions to AiccTagsContent.
@Composable
fun AiccTagsScreen(modifier: Modifier = Modifier) {
    // Koin supplies the view model instance that is bound to the current view-model store owner.
    val viewModel: AiccTagsVM = koinViewModel()
    // collectAsState recomposes this function on every new state the view model emits.
    val state by viewModel.state.collectAsState()
    // Shown: poll and live feed run; leaving the composition hides the tab again.
    DisposableEffect(viewModel) {
        // The effect is keyed on the view model, so onShown runs once per entry into the
        // composition, or again only if a different view model instance arrives.
        viewModel.onShown()
        AiccTagsHiddenDisposable(viewModel)
    }

    // The view model is passed twice: once as its state snapshot and once as the actions
    // interface, which keeps AiccTagsContent previewable with any AiccTagsActions.
    AiccTagsContent(
        state = state,
        actions = viewModel,
        modifier = modifier,
    )
}

/**
 * Stateless page body apart from the scroll position. It derives the filtered list and the list
 * view from state, lays out the toolbar and the table, and overlays the scrollbar and toast inside
 * a Box, then adds the dialogs after it.
 */
@Composable
fun AiccTagsContent(
    state: AiccTagsState,
    actions: AiccTagsActions,
    modifier: Modifier = Modifier,
) {
    // The whole page scrolls; the scrollbar below follows the same state.
    val scroll = rememberScrollState()
    // The table reads state.tags, while the loading and error decision below reads state.catalog;
    // both come from the same state snapshot.
    val all = state.tags
    val query = state.query
    // The filter is recomputed only when the tag list or the query changes. Typing in the search
    // field therefore refilters, but other state changes such as selection reuse the previous
    // result.
    val visible = remember(all, query) { AiccTagsLib.filterTags(all, state.query) }
    // The first argument is true while no catalogue has loaded yet. A failure is passed only when
    // there are also no tags, so a failed refresh over an already loaded catalogue still shows the
    // table. Both counts go in, so the result can tell an empty catalogue from a search that
    // matches nothing.
    val view = AiccTagsLib.listView(
        state.catalog.tags == null,
        state.catalog.failure?.takeIf { state.catalog.tags == null },
        all.size,
        visible.size,
    )
    // The Box is the stacking parent, so the scrollbar and the toast can align to its edges above
    // the scrolling column.
    Box(modifier.fillMaxSize().background(SuperAppTheme.colors.background)) {
    Column(
        Modifier.fillMaxSize()
            .verticalScroll(scroll)
            .padding(horizontal = 32.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // Page heading, outside the table, so it scrolls away with the rest of the page.
        Text(stringResource(Res.string.aicc_tags_title), color = SuperAppTheme.colors.basicTextPrimary, style = TypographyTokens.ds24Semibold.toTextStyle())

        // Search (left) + Add/Delete (right).
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(20.dp)) {
            // Search takes spare width (shrinking first), capped at 300 dp.
            AiccGroupsSearchField(
                value = state.query,
                onValueChange = actions::onQueryChange,
                placeholder = stringResource(Res.string.aicc_tags_search_placeholder),
                modifier = Modifier.widthIn(max = 300.dp).weight(1f, fill = false),
            )
            // Delete stays disabled until at least one tag is selected.
            ButtonPrimary(text = stringResource(Res.string.aicc_tags_add), onClick = actions::openCreate)
            // The Cancel tone gives the delete button its destructive styling. openDelete only
            // opens the confirmation dialog, and the deletion itself waits for confirmDelete.
            ButtonSecondary(
                text = stringResource(Res.string.aicc_tags_delete),
                onClick = actions::openDelete,
                enabled = state.selected.isNotEmpty(),
                tone = ButtonTone.Cancel,
            )
        }

        // Loading, error, empty, not found, or the table itself.
        when (view) {
            // Spinner shown while the catalogue has not loaded.
            AiccTagsListView.Loading -> Box(Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) { Spinner() }
            is AiccTagsListView.Error ->
                AiccGroupsErrorBox(
                    text = stringResource(Res.string.aicc_tags_load_failed, aiccFailureText(view.failure)),
                    modifier = Modifier.fillMaxWidth(),
                    onRetry = actions::refresh,
                )
            // Both messages use the same secondary text style and differ only in the string
            // resource.
            AiccTagsListView.Empty -> StateText(stringResource(Res.string.aicc_tags_empty))
            AiccTagsListView.NotFound -> StateText(stringResource(Res.string.aicc_tags_not_found))
            // Only the filtered list is passed in, but the full state goes along too, so rows can
            // read the selection and the revision.
            AiccTagsListView.Content ->
                TagsTable(
                    tags = visible,
                    state = state,
                    actions = actions,
                )

        }
    }
    // Scrollbar for the page scroll, along the right edge.
    SoftphoneScrollbar(
        state = scroll,
        modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
    )
    // Transient toast at the bottom centre.
    TagsToastHost(
        toast = state.toast,
        serial = state.toastSerial,
        onDismiss = actions::dismissToast,
        modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp),
    )
    }

    // Create-tag dialog, shown while a creation is open.
    state.create?.let { create ->
        TagCreateDialog(create, actions)
    }

    // Confirm-deletion dialog, shown while a deletion is open.
    state.deletion?.let { deletion ->
        TagsDeleteDialog(deletion, actions)
    }
}

/**
 * Centred secondary-text message used for the empty and not-found states.
 */
@Composable
private fun StateText(text: String) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
        color = SuperAppTheme.colors.basicTextSecondary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
}

// ---- tag table ----

@Composable
private fun TagsTable(tags: List<AiccTag>, state: AiccTagsState, actions: AiccTagsActions) {
    // Column with the header row followed by one TagRow per visible tag, spaced 10 dp apart.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // header row, 22dp blank over the select column
        Row(
            modifier = Modifier.height(50.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // A blank 22 dp cell lines the header up over the 22 dp selection cell of each row.
            Box(Modifier.width(22.dp))
            // This uses the same width chain as the row's name field (capped at 430 dp, shrinkable
            // by weight, preferred at 430 dp), so the header and name columns keep the same width.
            Text(
                text = stringResource(Res.string.aicc_tags_column_name),
                modifier = Modifier.widthIn(max = 430.dp).weight(1f, fill = false).width(430.dp),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                color = SuperAppTheme.colors.basicTextPrimary,
            )
            Text(
                text = stringResource(Res.string.aicc_tags_column_color),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                color = SuperAppTheme.colors.basicTextPrimary,
            )
        }

        // Rows are emitted in the order of the filtered list.
        tags.forEach { tag ->
            key(tag.id) { // stable identity when the list reorders
                // Because of the key, each row's remembered state (edited name, focus, open
                // palette) stays with its tag id when filtering removes or reorders rows, instead
                // of sliding to whichever tag takes that position.
                TagRow(
                    tag = tag,
                    selected = state.selected.contains(tag.id),
                    revision = state.revision,
                    actions = actions,
                )
            }
        }
    }
}

/**
 * One row of the tag table: selection checkbox, in-place editable name
 * and the colour swatch with its palette menu.
 */
@Composable
private fun TagRow(tag: AiccTag, selected: Boolean, revision: Int, actions: AiccTagsActions) {
    // Theme colours are read once and shared by the text field, the swatch and the palette menu.
    val colors = SuperAppTheme.colors
    val focus = LocalFocusManager.current
    // Edited name, reset to the tag's name whenever the tag or the revision changes.
    val name = remember(tag.id, tag.name, revision) { mutableStateOf(tag.name) }
    // Holds the previous focus value so that onFocusChanged can tell a real blur, focused then
    // unfocused, from the initial unfocused callback.
    val focused = remember { mutableStateOf(false) }
    // One-shot flag set by Escape and consumed by the next blur, which then reverts the text
    // instead of committing it.
    val cancelOnBlur = remember { mutableStateOf(false) }
    // Whether this row's palette dropdown is open; each row owns its own flag.
    val palette = remember { mutableStateOf(false) }
    val nameLabel = stringResource(Res.string.aicc_tags_column_name)
    val fieldShape = RoundedCornerShape(12.dp)

    Row(
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Selection cell; the whole cell toggles, the checkbox only displays the state.
        val selectLabel = stringResource(Res.string.aicc_tags_select, tag.name)
        // Toggling reports the new value to toggleSelected with the tag id. Selection lives in the
        // view model, so this cell keeps no local state.
        Box(
            Modifier
                .width(22.dp)
                .toggleable(
                    value = selected,
                    role = Role.Checkbox,
                    onValueChange = remember(tag, actions) { { on: Boolean -> actions.toggleSelected(tag.id, on) } },
                )
                .semantics { contentDescription = selectLabel },
            contentAlignment = Alignment.Center,
        ) {
            // The second argument is null, so input is left to the toggleable cell around the
            // checkbox.
            KitCheckbox(selected, null)
        }

        // The tag name, edited in place. ESC cancels an in-progress rename
        // (reverts to the saved name) and releases focus; the rename is
        // committed when the field loses focus.
        val style = TypographyTokens.ds14Regular.toTextStyle().copy(color = colors.basicTextPrimary)
        // The accent brush serves as the cursor, and the same accent colour draws the focus
        // outline in the decoration box.
        val lineColor = SolidColor(colors.accentActivePrimaryForeground)
        // BasicTextField is used instead of a kit input so that the name reads as plain table text
        // until it receives focus.
        BasicTextField(
            value = name.value,
            onValueChange = remember(name) {
                { value: String -> name.value = value }
            },
            modifier = Modifier
                .widthIn(max = 430.dp)
                .weight(1f, fill = false)
                .width(430.dp)
                .onPreviewKeyEvent(remember(focus) {
                    { event: KeyEvent ->
                        if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
                            // The flag must be set before clearFocus, because clearing focus
                            // triggers onFocusChanged synchronously in the same event. With
                            // "Sales" stored and "Sales 2" typed, Escape reverts the field to
                            // "Sales" and rename is not called.
                            cancelOnBlur.value = true
                            focus.clearFocus()
                            // Returning true consumes the Escape key, so it doesn't reach other
                            // handlers.
                            true
                        } else false
                    }
                })
                .onFocusChanged(remember(name, tag, actions) {
                    { state: FocusState ->
                        val wasFocused = focused.value
                        // The previous value is read before this write, so only a
                        // focused-to-unfocused transition passes the check below.
                        focused.value = state.isFocused
                        if (wasFocused && !state.isFocused) {
                            // Both paths leave the field: Escape reverts without calling rename,
                            // while the Done action or focus moving elsewhere commits via rename.
                            if (cancelOnBlur.value) {
                                cancelOnBlur.value = false
                                // Reverts to the tag captured by the last recomposition. The
                                // remember key includes tag, so a renamed tag yields a fresh
                                // callback with the current name.
                                name.value = tag.name
                            } else {
                                // Commit once on blur.
                                actions.rename(tag, name.value)
                            }
                        }
                    }
                })
                .semantics { contentDescription = nameLabel },
            textStyle = style,
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focus.clearFocus() }),
            cursorBrush = lineColor,
            decorationBox = { innerTextField ->
                // Plain text at rest; a rounded outline marks the field while focused.
                Box(
                    Modifier
                        .clip(fieldShape)
                        .border(
                            1.dp,
                            if (focused.value) colors.accentActivePrimaryForeground else Color.Transparent,
                            fieldShape,
                        ),
                ) {
                    // The inner field is wrapped without padding, so resting text lines up with
                    // the header text above it.
                    innerTextField()
                }
            },
        )

        // Colour swatch and its palette dropdown.
        Box {
            // The same label serves as the click label and the content description of the swatch.
            val colorLabel = stringResource(Res.string.aicc_tags_column_color)
            // A white tag colour gets a grey outline so the 24 dp swatch stays visible against a
            // light background. Other colours get a transparent border, which keeps the size the
            // same.
            Box(
                Modifier
                    .size(24.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(aiccHexColor(tag.color))
                    .border(
                        1.dp,
                        if (AiccTagsLib.isWhite(tag.color)) AICC_TAG_WHITE_OUTLINE else Color.Transparent,
                        RoundedCornerShape(3.dp),
                    )
                    .clickable(onClickLabel = colorLabel, role = Role.Button) { palette.value = true }
                    .semantics { contentDescription = colorLabel },
            )
            // Dismissing the menu from outside only closes it. Picking a colour closes it through
            // recolorTag.
            DropdownMenu(expanded = palette.value, onDismissRequest = { palette.value = false }) {
                // The open-flag state is passed down, so choosing an option can close this menu.
                TagColorOptions(tag, actions, palette, colors)
            }
        }
    }
}

/**
 * Create dialog. It gives the name field focus on opening and splits the frame into a button slot
 * and a body slot.
 */
@Composable
private fun TagCreateDialog(create: AiccTagCreateState, actions: AiccTagsActions) {
    // One requester per dialog appearance. The dialog leaves the composition when state.create
    // becomes null, so each reopening gets a new requester and runs the focus effect again.
    val requester = remember { FocusRequester() }
    // Focus the name field once when the dialog opens; failures are ignored.
    LaunchedEffect(Unit) { runCatching { requester.requestFocus() } }
    // Frame arguments in order: title, small dialog width, dismiss callback, button slot, then the
    // body as the trailing lambda.
    AiccGroupsDialogFrame(
        stringResource(Res.string.aicc_tags_add),
        AICC_GROUPS_DIALOG_SM_DP,
        actions::dismissCreate,
        { TagCreateDialogActions(actions, create) },
    ) {
        TagCreateDialogContent(create, actions, requester)
    }
}

/**
 * Delete confirmation dialog, built in the same frame as the create dialog with its own buttons
 * and message.
 */
@Composable
private fun TagsDeleteDialog(deletion: AiccTagsDeletion, actions: AiccTagsActions) {
    AiccGroupsDialogFrame(
        stringResource(Res.string.aicc_tags_delete_title),
        AICC_GROUPS_DIALOG_SM_DP,
        actions::dismissDelete,
        { tagsDeleteDialogButtons(actions, deletion) },
    ) {
        tagsDeleteDialogMessage(deletion)
    }
}

// Shows the current toast and dismisses it after a fixed delay; a new serial restarts the timer.
@Composable
private fun TagsToastHost(
    toast: AiccTagsToast?,
    serial: Int,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on both values, so a new serial or a different toast cancels the running timer and
    // starts a new one. For example, a second "updated" toast with serial 4 arriving 3 s after
    // serial 3 is shown for a further 5555 ms. A toast that turns null also cancels the pending
    // timer.
    LaunchedEffect(serial, toast) {
        if (toast != null) {
            delay(5555L)
            // Dismissal goes through the actions, so the view model clears the toast and the next
            // state removes it.
            onDismiss()
        }
    }
    // The early return comes after LaunchedEffect, so the effect is composed on every pass and can
    // react when the toast is cleared.
    val current = toast ?: return
    val colors = SuperAppTheme.colors
    // The when expression over the sealed toast type is exhaustive. Done maps its kind to a fixed
    // string, while Failed formats the failure with the shared failure-text helper.
    val label = when (current) {
        is AiccTagsToast.Done -> stringResource(
            when (current.kind) {
                AiccTagsToastKind.CREATED -> Res.string.aicc_tags_created
                AiccTagsToastKind.UPDATED -> Res.string.aicc_tags_updated
                AiccTagsToastKind.DELETED -> Res.string.aicc_tags_deleted
            },
        )

        is AiccTagsToast.Failed -> aiccFailureText(current.failure)
    }
    // A polite live region lets screen readers announce the toast without interrupting. The error
    // colour is used only for failures.
    Surface(
        modifier = modifier.semantics { liveRegion = LiveRegionMode.Polite },
        shape = RoundedCornerShape(12.dp),
        color = if (current is AiccTagsToast.Failed) colors.accentErrorPrimary else colors.basicTextPrimary,
        shadowElevation = 6.dp,
    ) {
        // Text uses the background colour, so it contrasts with the dark or error-coloured
        // surface.
        Text(
            text = label,
            color = colors.basicBackground,
            modifier = Modifier.padding(12.dp),
        )
    }
}

// Decoration box of the tag name field: bordered, accent-coloured while focused.
@Composable
private fun tagRowFieldBox(
    fieldShape: RoundedCornerShape,
    colors: SuperAppColors,
    focused: MutableState<Boolean>,
    name: MutableState<String>,
    inner: @Composable () -> Unit,
) {
    // A 40 dp bordered box for a name field. The border uses the accent colour while focused and
    // the primary border colour otherwise, and the content is centred vertically with 16 dp side
    // padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(fieldShape)
            .border(
                1.dp,
                if (focused.value) colors.accentActivePrimaryForeground else colors.basicBorderPrimary,
                fieldShape,
            )
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Placeholder shown while the name is empty.
        if (name.value.isEmpty()) {
            // The placeholder is composed before inner, so the editable text is drawn on top of
            // it; it disappears as soon as the name is non-empty.
            Text(
                text = stringResource(Res.string.aicc_tags_name_placeholder),
                color = colors.basicTextSecondary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
            )
        }
        inner()
    }
}

/**
 * Sets the given label as the content description on the semantics receiver it is handed.
 */
private fun tagRowColorSemantics(
    colorLabel: String,
    props: SemanticsPropertyReceiver,
) {
    with(props) {
        this.contentDescription = colorLabel
    }
}

/**
 * The colour menu of a tag row: one selectable row per palette colour, showing its name and a
 * coloured swatch.
 */
@Composable
private fun ColumnScope.TagColorOptions(
    tag: AiccTag,
    actions: AiccTagsActions,
    colorsOpen: MutableState<Boolean>,
    colors: SuperAppColors,
) {
    // One row per palette entry, in AiccTagsLib.COLORS order.
    for (option in AiccTagsLib.COLORS) {
        // Plain equality on the colour value. A tag whose colour is not in the palette highlights
        // no row.
        val selected = option.value == tag.color
        Row(
            modifier = Modifier
                .width(170.dp)
                .height(40.dp)
                .background(if (selected) SuperAppTheme.elementBrand else Color.Transparent)
                .selectable(selected, role = Role.RadioButton) { recolorTag(actions, tag, option, colorsOpen) }
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // White text on the brand background marks the current colour; other rows use primary
            // text.
            Text(
                stringResource(labelRes(option.name)),
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = if (selected) Color.White else colors.basicTextPrimary,
            )
            // A 28 dp sample with a 2 dp border; only white gets a visible outline.
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(aiccHexColor(option.value))
                    .border(
                        2.dp,
                        if (AiccTagsLib.isWhite(option.value)) AICC_TAG_WHITE_OUTLINE else Color.Transparent,
                        RoundedCornerShape(4.dp),
                    ),
            )
        }
    }
}

// Closes the colour menu, then applies the chosen colour to the tag.
private fun recolorTag(actions: AiccTagsActions, tag: AiccTag, option: AiccTagColor, colorsOpen: MutableState<Boolean>) {
    // The menu closes before recolor is called. recolor is called even when the chosen colour
    // equals the tag's current one.
    colorsOpen.value = false
    actions.recolor(tag, option.value)
}

/** Cancel / Save Buttons of the “create tag” dialog. */
@Composable
private fun TagCreateDialogActions(actions: AiccTagsActions, create: AiccTagCreateState) {
    // Cancel is disabled while the create request is pending.
    TextButton(
        text = stringResource(Res.string.aicc_tags_cancel),
        onClick = actions::dismissCreate,
        enabled = !create.pending,
    )
    // Save needs the create state to be ready and not pending. While pending it shows its loading
    // indicator and stays disabled.
    ButtonPrimary(
        text = stringResource(Res.string.aicc_tags_save),
        onClick = actions::submitCreate,
        enabled = create.ready && !create.pending,
        loading = create.pending,
    )
}

/**
 * Body of the tag creation dialog: the name field, the colour chips and the failure message.
 */
@Composable
private fun TagCreateDialogContent(
    create: AiccTagCreateState,
    actions: AiccTagsActions,
    nameFocusRequester: FocusRequester,
) {
    // Name field, colour label, colour chips and an optional error, spaced 20 dp apart.
    Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
        // Name
        TextInput(
            value = create.name,
            onValueChange = actions::onCreateName,
            modifier = Modifier.fillMaxWidth().focusRequester(nameFocusRequester),
            label = stringResource(Res.string.aicc_tags_dialog_name_label),
            enabled = !create.pending,
            imeAction = ImeAction.Done,
            onImeAction = actions::submitCreate,
        )
        // Color
        Text(
            text = stringResource(Res.string.aicc_tags_dialog_color_label),
            color = SuperAppTheme.colors.basicTextPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
        // Chips wrap onto new lines when the dialog is too narrow for all palette entries.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The FlowRowScope receiver lets the chip builder be declared as an extension of this
            // row's scope.
            tagCreateColorOptions(create, actions)
        }
        // The creation failure is shown inside the dialog, not as a toast, and has no retry
        // button.
        create.failure?.let { failure ->
            AiccGroupsErrorBox(text = aiccFailureText(failure), modifier = Modifier.fillMaxWidth())
        }
    }
}

// Colour swatches of the create dialog, shown as a radio group.
@Composable
private fun FlowRowScope.tagCreateColorOptions(
    create: AiccTagCreateState,
    actions: AiccTagsActions,
) {
    // Each palette entry becomes a 28 dp radio chip labelled with its localised colour name.
    AiccTagsLib.COLORS.forEach { color ->
        val selected = color.value == create.color
        // The label is resolved per chip, because each chip carries its own screen-reader
        // description.
        val colorLabel = stringResource(labelRes(color.name))
        // Selection reports the raw colour value to onCreateColor, and the chip highlight follows
        // create.color from the next state.
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(aiccHexColor(color.value))
                .border(
                    width = 2.dp,
                    color = when {
                        // The selected outline takes precedence over the white outline, so a
                        // selected white chip gets the primary text colour border.
                        selected -> SuperAppTheme.colors.basicTextPrimary
                        AiccTagsLib.isWhite(color.value) -> AICC_TAG_WHITE_OUTLINE
                        else -> Color.Transparent
                    },
                    shape = RoundedCornerShape(4.dp),
                )
                .selectable(
                    selected = selected,
                    enabled = !create.pending,
                    role = Role.RadioButton,
                    onClick = { actions.onCreateColor(color.value) },
                )
                .semantics { contentDescription = colorLabel },
        )
    }
}

/**
 * Cancel and Delete buttons. Both are disabled while the deletion is pending, so the confirmation
 * cannot be cancelled or sent twice from here.
 */
@Composable
private fun tagsDeleteDialogButtons(
    actions: AiccTagsActions,
    deletion: AiccTagsDeletion,
) {
    val cancelText = stringResource(Res.string.aicc_tags_cancel)
    // The bound references are taken once and passed as the onClick callbacks.
    val cancelAction = actions::dismissDelete
    TextButton(
        text = cancelText,
        enabled = !deletion.pending,
        onClick = cancelAction,
    )
    val deleteText = stringResource(Res.string.aicc_tags_delete)
    val deleteAction = actions::confirmDelete
    // Delete shows its loading state while pending and uses the Cancel tone like the toolbar's
    // delete button.
    ButtonSecondary(
        text = deleteText,
        tone = ButtonTone.Cancel,
        enabled = !deletion.pending,
        loading = deletion.pending,
        onClick = deleteAction,
    )
}

@Composable
private fun tagsDeleteDialogMessage(deletion: AiccTagsDeletion) {
    // The selection count is formatted into the confirmation text.
    Text(
        text = stringResource(Res.string.aicc_tags_delete_text, deletion.count),
        color = SuperAppTheme.colors.basicTextPrimary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
    // A failed deletion is shown below the message, without a retry action.
    deletion.failure?.let {
        AiccGroupsErrorBox(
            text = aiccFailureText(it),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Toast text with 16 by 12 dp padding in the background colour and the regular 14 style.
 */
@Composable
private fun tagsToastText(
    colors: SuperAppColors,
    text: String,
) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        color = colors.basicBackgroundPrimary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
}

/**
 * Marks the receiver node as a polite live region.
 */
private fun SemanticsPropertyReceiver.tagsToastLiveRegion() {
    // Announce the toast politely to screen readers.
    liveRegion = LiveRegionMode.Polite
}

/** Outline of a white swatch, so its edge stays visible on a light background. */
private val AICC_TAG_WHITE_OUTLINE = Color(0xFFD0D5DD)

/** Display name of a palette colour. */
private fun labelRes(name: AiccTagColorName): StringResource = when (name) {
    // This is an exhaustive expression when over the enum, so adding a colour name fails to
    // compile until it gets a string resource here.
    AiccTagColorName.ORANGE -> Res.string.aicc_tags_color_orange
    AiccTagColorName.YELLOW -> Res.string.aicc_tags_color_yellow
    AiccTagColorName.GREEN -> Res.string.aicc_tags_color_green
    AiccTagColorName.TURQUOISE -> Res.string.aicc_tags_color_turquoise
    AiccTagColorName.VIOLET -> Res.string.aicc_tags_color_violet
    AiccTagColorName.BLUE -> Res.string.aicc_tags_color_blue
    AiccTagColorName.RED -> Res.string.aicc_tags_color_red
    AiccTagColorName.LILAC -> Res.string.aicc_tags_color_lilac
    AiccTagColorName.LILAC2 -> Res.string.aicc_tags_color_lilac2
    AiccTagColorName.WHITE -> Res.string.aicc_tags_color_white
}

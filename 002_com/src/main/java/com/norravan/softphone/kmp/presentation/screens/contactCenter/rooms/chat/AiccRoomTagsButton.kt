/*
 * Renders a chat-header button that binds and unbinds catalog tags on one room through a popup
 * checklist. AiccRoomTagsButton gets the AiccTagsRepository from Koin, wraps it with the
 * composition's coroutine scope in an AiccRoomTagsToggle, and collects the repository's catalog as
 * state, while keeping the open flag and the search query itself. While open, a focusable Popup
 * hosts AiccRoomTagsPanel, which filters the catalog by the query and shows either a notice line
 * or one checkbox row per tag. Each row change goes back through the toggle together with the room
 * id. A row's checked state comes only from the caller's tagIds, so a row changes only after the
 * caller passes new ids.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.norravan.softphone.core.model.aicc.tags.AiccTagsCatalog
import com.norravan.softphone.core.model.aicc.tags.AiccTagsLib
import com.norravan.softphone.core.repository.AiccTagsRepository
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsSearchField
import com.norravan.softphone.kmp.presentation.screens.contactCenter.tags.AiccTagDot
import com.norravan.softphone.kmp.presentation.screens.contactCenter.tags.aiccTagIcon
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.KitCheckbox
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.kitBorderDefault

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_tags_load_failed
import torbeto.composeapp.generated.resources.aicc_tags_not_found
import torbeto.composeapp.generated.resources.aicc_tags_room_button
import torbeto.composeapp.generated.resources.aicc_tags_room_empty
import torbeto.composeapp.generated.resources.aicc_tags_search_placeholder

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/** Width of the tags popup. */
private const val POPUP_WIDTH_DP: Int = 300
/** Max height of the scrollable tag list. */
private const val LIST_MAX_DP: Int = 500
/** Minimum height of a tag row. */
private const val ROW_MIN_DP: Int = 30
/** Gap between the anchor button and the popup. */
private const val POPUP_GAP_DP: Int = 8
/** Row alpha while a bind/unbind request is pending. */
private const val PENDING_ALPHA: Float = 0.6f

/**
 * Room tag-binder button for the chat header. The icon is shown as active while at least one
 * tag is bound; clicking it toggles an end-aligned popup listing the tags of the catalog.
 */
@Composable
fun AiccRoomTagsButton(
    roomId: String,
    tagIds: List<String>,
) {
    // The repository is resolved from Koin on each composition of this button, and it supplies
    // both the catalog and the toggle's backing calls.
    val repository = koinInject<AiccTagsRepository>()
    val scope = rememberCoroutineScope()
    // Remembered with repository and scope as keys, so the same toggle survives recompositions and
    // is rebuilt only if either key changes.
    val toggle = remember(repository, scope) { AiccRoomTagsToggle(repository, scope) }
    // Each catalog the repository publishes recomposes the button, and the panel receives the new
    // catalog through this value.
    val catalog by repository.catalog.collectAsState()
    // Open and query live here, outside the Popup, because the button's click handler, the dismiss
    // callback and the panel's Escape handler all change them.
    var open by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    val label = stringResource(Res.string.aicc_tags_room_button)
    Box {
        AiccChatIconButton(
            aiccTagIcon,
            label,
            {
                // A second click on the button closes the popup and leaves the query as it was,
                // because only the opening branch clears the query.
                if (open) {
                    open = false
                } else {
                    // Every opening starts with an empty search.
                    query = ""
                    open = true
                    // Called only on the closed-to-open change, after the flags are set; closing
                    // by dismiss, Escape or a second click does not call the toggle.
                    toggle.opened()
                }
            },
            active = tagIds.isNotEmpty(),
        )
        if (open) {
            // The gap is converted to whole pixels with the current density, so 8dp becomes 16px
            // at density 2.0.
            val gap = with(LocalDensity.current) { POPUP_GAP_DP.dp.roundToPx() }
            // Keyed on the pixel gap, so the position provider is rebuilt only when a density
            // change alters that value.
            val position = remember(gap) { AiccEndAlignedPosition(gap, false) }
            // Making the popup focusable lets it take keyboard focus, so typing reaches the search
            // field and Escape reaches the panel's key handler; onDismissRequest handles outside
            // clicks and back presses.
            Popup(
                popupPositionProvider = position,
                onDismissRequest = { open = false },
                properties = PopupProperties(focusable = true),
            ) {
                // The bound set is rebuilt from tagIds on each recomposition, and onToggle adds
                // this room's id to each tag change.
                AiccRoomTagsPanel(
                    catalog = catalog,
                    query = query,
                    onQuery = { query = it },
                    bound = tagIds.toSet(),
                    toggle = toggle,
                    onToggle = { tagId, on -> toggle.toggle(roomId, tagId, on) },
                    onClose = { open = false },
                )
            }
        }
    }
}

/**
 * The tags popup panel: a search field above a scrollable list with a checkbox, colour dot
 * and name per tag. Pressing Escape anywhere in the panel calls [onClose].
 */
@Composable
private fun AiccRoomTagsPanel(
    catalog: AiccTagsCatalog,
    query: String,
    onQuery: (String) -> Unit,
    bound: Set<String>,
    toggle: AiccRoomTagsToggle,
    onToggle: (tagId: String, bind: Boolean) -> Unit,
    onClose: () -> Unit,
) {
    val shape = RoundedCornerShape(8.dp)
    val tags = catalog.tags
    // A null tag list is filtered as an empty list, so the filter always gets a list; the branches
    // below still read tags directly to tell "not loaded" apart from "empty". The result is cached
    // until the tags or the query change.
    val rows = remember(tags, query) { AiccTagsLib.filterTags(tags ?: emptyList(), query) }
    Column(
        modifier =
            Modifier
                .width(POPUP_WIDTH_DP.dp)
                .shadow(elevation = 6.dp, shape = shape)
                .clip(shape)
                .background(SuperAppTheme.colors.background)
                .border(width = 1.dp, color = SuperAppTheme.kitBorderDefault, shape = shape)
                .padding(top = 10.dp, bottom = 5.dp)
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
                        // Preview handlers run before the focused child, so Escape closes the
                        // panel even while the search field has focus. Only KeyDown is matched, so
                        // one press closes it once.
                        onClose()
                        // Returning true consumes the Escape event, so no child sees it.
                        true
                    } else {
                        // Every other key goes on to the focused child, such as the search field.
                        false
                    }
                },
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        AiccGroupsSearchField(
            value = query,
            onValueChange = onQuery,
            placeholder = stringResource(Res.string.aicc_tags_search_placeholder),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
        )
        // Only this inner column scrolls, up to LIST_MAX_DP high, so the search field above it
        // stays in view.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(max = LIST_MAX_DP.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 10.dp),
        ) {
            val loadFailure = catalog.failure
            // Branch order matters: both null cases come first, so tags.isNullOrEmpty() then
            // matches only a loaded empty list. For example, with three tags and a query that
            // matches none, rows is empty and the not-found notice shows.
            when {
                // Catalog not loaded yet.
                tags == null && loadFailure == null ->
                    Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                        Spinner(Modifier.size(24.dp))
                    }
                // Catalog failed to load.
                tags == null && loadFailure != null ->
                    PanelState(stringResource(Res.string.aicc_tags_load_failed, aiccFailureText(loadFailure)))
                tags.isNullOrEmpty() -> PanelState(stringResource(Res.string.aicc_tags_room_empty))
                rows.isEmpty() -> PanelState(stringResource(Res.string.aicc_tags_not_found))
                else -> {
                    for (tag in rows) {
                        // The row's checked state comes from the bound ids; a tap passes the
                        // opposite value, so a bound tag is sent to onToggle with false.
                        val bindFlip = tag.id in bound
                        // Pending is one flag for the whole toggle, so a single request in flight
                        // locks and dims every row, not just the tapped one.
                        val rowBusy = toggle.pending
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .heightIn(min = ROW_MIN_DP.dp)
                                    .clip(RoundedCornerShape(4.dp))
                                    .toggleable(
                                        value = bindFlip,
                                        // Rows are locked while a bind/unbind is in flight.
                                        enabled = !rowBusy,
                                        role = Role.Checkbox,
                                        onValueChange = { onToggle(tag.id, it) },
                                    ).alpha(if (rowBusy) PENDING_ALPHA else 1f)
                                    .padding(vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(7.dp),
                        ) {
                            // The checkbox gets no handler of its own, so it only displays the
                            // state; the row's toggleable takes the tap, which makes the whole row
                            // the hit target.
                            KitCheckbox(bindFlip, null)
                            // The dot shows the tag's colour before its name.
                            AiccTagDot(tag.color)
                            // The name stays on one line and ends in an ellipsis, so long names do
                            // not grow the row past the panel width.
                            Text(
                                text = tag.name,
                                style =
                                    TextStyle(
                                        fontSize = 14.sp,
                                    ),
                                color = SuperAppTheme.colors.textPrimary,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
            // Failure of the last bind/unbind request.
            toggle.failure?.let { error ->
                Text(
                    text = aiccFailureText(error),
                    modifier = Modifier.padding(top = 6.dp),
                    style = TextStyle(fontSize = 13.sp),
                    color = SuperAppTheme.colors.danger,
                )
            }
        }
    }
}

/** Muted, centred notice line inside the panel. */
@Composable
private fun PanelState(text: String) {
    // Filling the full width is what lets the centred text alignment centre the notice across the
    // panel.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        style =
            TextStyle(
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            ),
        color = AICC_CHAT_MUTED,
    )
}

/*
 * Renders a collapsed room list as a 56 dp vertical strip, with a fixed stack of queue-control
 * mini-buttons on top and a lazily scrolled column of room avatars below it. Each built-in control
 * only calls back to expand the list (search expands to the search field), while tapping an avatar
 * passes its room id to onOpenRoom. The view's filters and the query only decide which buttons
 * look active. Attention dots are looked up in cards by position, so cards must follow the order
 * of view.rooms.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCardData
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_queue_filter
import torbeto.composeapp.generated.resources.aicc_queue_params
import torbeto.composeapp.generated.resources.aicc_queue_rooms
import torbeto.composeapp.generated.resources.aicc_rooms_attention
import torbeto.composeapp.generated.resources.aicc_rooms_expand_list
import torbeto.composeapp.generated.resources.aicc_rooms_queue_channel
import torbeto.composeapp.generated.resources.aicc_rooms_queue_mode
import torbeto.composeapp.generated.resources.aicc_rooms_queue_search
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Side of every mini-button; the glyph drawn inside it is 18 dp.
 */
private const val MINI_BUTTON_DP = 36
private const val MINI_GLYPH_DP = 18
/**
 * Outer diameter of the attention dot; after the 2 dp inset below, the red fill is 12 - 2 * 2 = 8
 * dp.
 */
private const val ATTENTION_DP = 12

private const val ATTENTION_BORDER_DP = 2

private const val SELECTED_RING_DP = 2

/**
 * A null selectedRoomId matches no room, so no avatar is drawn as selected.
 */
@Composable
fun AiccRoomListStrip(
    view: AiccRoomListView,
    cards: List<AiccRoomCardData>,
    query: String,
    selectedRoomId: String?,
    onExpand: () -> Unit,
    onExpandToSearch: () -> Unit,
    onOpenRoom: (String) -> Unit,
    modifier: Modifier = Modifier,
    extra: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .width(56.dp)
            .fillMaxHeight()
            .background(SuperAppTheme.colors.background),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The queue controls, stacked; search expands straight into the search field,
        // the others expand the full list.
        Column(
            modifier = Modifier.padding(vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            val expandLabel = stringResource(Res.string.aicc_rooms_expand_list)
            // Passes false for active, so this button has no filter state to show and always uses
            // the plain brand-tinted look.
            MiniButton(expandLabel, false, onExpand, plain = true) { tint ->
                Icon(painterResource(Res.drawable.aicc_queue_rooms), expandLabel, Modifier.size(MINI_GLYPH_DP.dp), tint)
            }
            val channelLabel = stringResource(Res.string.aicc_rooms_queue_channel)
            // Lit whenever the channel filter is anything but "all"; tapping it still only expands
            // the list and leaves the channel unchanged.
            MiniButton(channelLabel, active = view.channel != "all", onClick = onExpand) { tint ->
                Icon(painterResource(Res.drawable.aicc_queue_params), channelLabel, Modifier.size(MINI_GLYPH_DP.dp), tint)
            }
            val modeLabel = stringResource(Res.string.aicc_rooms_queue_mode)
            // One button covers two filters: it is lit if either modes or tags is non-empty.
            MiniButton(modeLabel, active = view.modes.isNotEmpty() || view.tags.isNotEmpty(), onClick = onExpand) { tint ->
                Icon(painterResource(Res.drawable.aicc_queue_filter), modeLabel, Modifier.size(MINI_GLYPH_DP.dp), tint)
            }
            val searchLabel = stringResource(Res.string.aicc_rooms_queue_search)
            // A query of only spaces counts as blank and leaves search unlit; this is the only
            // control wired to onExpandToSearch.
            MiniButton(searchLabel, active = query.isNotBlank(), onClick = onExpandToSearch) { tint ->
                Icon(BackofficeIcons.search, searchLabel, Modifier.size(MINI_GLYPH_DP.dp), tint)
            }
            // The optional slot goes last in the control stack and gets the same 8 dp spacing;
            // when it is null, nothing is added.
            extra?.invoke()
        }

        // Resolved once here because the semantics block below is not a composable context and
        // cannot call stringResource.
        val attentionLabel = stringResource(Res.string.aicc_rooms_attention)
        // weight(1f) gives the list all the height left below the controls, so only the rooms
        // scroll and the controls stay in place.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each room is its avatar; one whose card needs attention carries a red dot.
            itemsIndexed(view.rooms, key = { _, r -> r.roomId }) { index, room ->
                Box {
                    // The avatar is marked selected by comparing ids; for example, selectedRoomId
                    // "r2" marks only the room whose roomId is "r2".
                    AiccRoomListStripContent(room, AiccRoomLib.roomAvatar(room), room.roomId == selectedRoomId, onOpenRoom)
                    // Cards are matched by index, not by roomId. getOrNull means a shorter cards
                    // list shows no dot on the extra rooms: with 5 rooms and 3 cards, rooms at
                    // index 3 and 4 never get a dot.
                    if (cards.getOrNull(index)?.attention == true) {
                        // Modifier order matters here. The border is drawn on the full 12 dp,
                        // padding then shrinks the area, and the clip and red fill apply only to
                        // the inner 8 dp. This leaves a background-coloured ring between the dot
                        // and the avatar.
                        Box(
                            Modifier
                                .align(Alignment.TopEnd)
                                .size(ATTENTION_DP.dp)
                                .border(ATTENTION_BORDER_DP.dp, SuperAppTheme.colors.background, CircleShape)
                                .padding(ATTENTION_BORDER_DP.dp)
                                .clip(CircleShape)
                                .background(ATTENTION_RED)
                                .semantics { contentDescription = attentionLabel },
                        )
                    }
                }
            }
        }
    }
}

/**
 * A 36 dp mini-button with a tooltip. [plain] draws a bare circular clickable with a
 * brand-tinted glyph; otherwise a square button that [active] highlights.
 */
@Composable
private fun MiniButton(
    label: String,
    active: Boolean,
    onClick: () -> Unit,
    plain: Boolean = false,
    glyph: @Composable (Color) -> Unit,
) {
    // Both variants sit inside the same tooltip, which shows label.
    BackofficeTooltip(label) {
        if (plain) {
            Box(
                modifier = Modifier
                    .size(MINI_BUTTON_DP.dp)
                    .clip(CircleShape)
                    .clickable(onClickLabel = label, role = Role.Button, onClick = onClick),
                contentAlignment = Alignment.Center,
            ) {
                // The plain variant ignores active and always tints its glyph with the brand
                // colour.
                glyph(SuperAppTheme.elementBrand)
            }
        } else {
            // The square variant hands label, active, the 36 dp size and the click handler to
            // AiccSquareButton.
            AiccSquareButton(label, active, MINI_BUTTON_DP.dp, onClick, glyph = glyph)
        }
    }
}

/**
 * Declared internal, so other files in this module can use the same attention red.
 */
internal val ATTENTION_RED = Color(0xFFF04438)

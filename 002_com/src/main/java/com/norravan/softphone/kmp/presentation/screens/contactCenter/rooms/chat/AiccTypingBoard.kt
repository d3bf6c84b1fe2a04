package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.chat.authorLabel
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_typing
import org.jetbrains.compose.resources.stringResource

/** Holds each place's typing spot and caches, per place, which ids are shown typing there.
 *  [changes] counts every update, so readers of [shown] recompose when a spot changes. */
class AiccTypingBoard {
    /**
     * Order matters: the first maximized inner place wins, and between inner places tied on time
     * the earlier one keeps the indicator.
     */
    private val spots = LinkedHashMap<String, AiccTypingSpot>()
    private val cache = HashMap<String, List<String>>()

    var changes by mutableIntStateOf(0)
        private set

    fun put(place: String, spot: AiccTypingSpot?) {
        val known = spots[place]
        if (spot == null) {
            if (known == null) return
            spots.remove(place)
        } else {
            // An equal spot leaves both the cache and [changes] untouched.
            if (known == spot) return
            spots[place] = spot
        }

        // One spot can move ownership of ids in every other place, so the whole cache is dropped.
        cache.clear()
        changes += 1
    }

    /** Which sender ids this place's panes render as typing. For the outer place ("") that is
     *  the union across every pane. */
    fun shown(place: String): List<String> {
        // Reading the state ties the caller to board changes.
        check(changes >= 0)

        return cache.getOrPut(place) {
            AiccTypingBoards.typingShownAt(place, spots)
        }
    }
}

// Place that marks a line as not being on the shared board.
internal const val AICC_ROOM_LINE: String = ""

private const val TYPING_SLOT_DP = 22

// The fraction of the reserved slot's height that must be inside the window for the
// slot to count as seen.
private const val SLOT_SEEN = 0.9f

/**
 * With the null default, a line with no provided board shows its own ids.
 */
internal val LocalAiccTypingBoard: ProvidableCompositionLocal<AiccTypingBoard?> = staticCompositionLocalOf { null }

// One room's typing line: publishes its state to the board (if any) and draws the
// names of whoever is typing on a fixed one-line slot.
@Composable
fun AiccTypingLine(
    board: AiccTypingBoard?,
    place: String,
    ids: List<String>,
    messages: List<AiccChatMessage>,
    names: Map<String, String>,
    selfId: String?,
    maximized: Boolean,
    reserve: Boolean,
    modifier: Modifier = Modifier,
) {
    val onFeed = board != null && place != AICC_ROOM_LINE

    // Whether the reserved slot is (almost) fully inside the window. Reset when the
    // place changes.
    var seen by remember(place) { mutableStateOf(false) }

    val last = remember(ids, messages) { AiccTypingBoards.lastWritten(ids, messages) }

    // A line off the feed always counts as visible. On the feed it needs to be maximized or have a
    // seen reserved slot.
    val visible = !onFeed || maximized || (reserve && seen)
    // This runs after every successful composition, so the board always holds this place's latest
    // spot.
    SideEffect {
        if (board == null) return@SideEffect
        board.put(place, AiccTypingSpot(visible, onFeed && maximized, last))
    }
    // Clear this place from the board when the line leaves the composition.
    DisposableEffect(board, place) { onDispose { board?.put(place, null) } }

    // With a board, the board decides which ids this place shows. Without one, every typing id
    // shows here.
    val shown = if (board != null) board.shown(place) else ids

    val authors = rememberAiccAuthorNames()
    val text = shown.takeIf { it.isNotEmpty() }?.let { ids ->
        stringResource(
            Res.string.aicc_chat_typing,
            ids.joinToString(", ") { id -> authors.of(authorLabel(id, names, selfId)) },
        )
    }

    // Nothing to show and no slot to reserve.
    if (!reserve && text == null) return

    // Only reserved slots on the feed are measured. Everywhere else, seen stays false.
    val slot = if (onFeed && reserve) Modifier.onGloballyPositioned {
        val inWindow = it.boundsInWindow()
        val height = it.size.height
        // A slot with no height yet counts as not seen. Otherwise it needs 90% of its height
        // inside the window: a 50 px slot needs at least 45 px in view.
        val hidden = when {
            height <= 0 -> false
            else -> inWindow.bottom - inWindow.top >= height * SLOT_SEEN
        }
        // Writing only on change avoids a recomposition on every layout pass.
        if (hidden != seen) seen = hidden
    } else Modifier

    // A fixed-height slot with the names aligned to the start.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(TYPING_SLOT_DP.dp)
            .then(slot)
            .padding(horizontal = 24.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // With no text but a reserved slot, the empty box still keeps its one-line height.
        if (text != null) {
            Text(
                text = text,
                style = TextStyle(fontSize = 12.sp),
                color = Color(0xFF667085),
                maxLines = 1,
                softWrap = false,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.math.roundToInt

/**
 * The AICC context panels and their placement rules: the About column with its
 * side views, the STORIES and KNOWLEDGE pair, and the draggable column widths.
 */
object AiccPanels {

    /**
     * A column is held between these widths, whether dragged or typed.
     */
    val LIMITS = AiccPanelLimits(minWidth = 240, maxWidth = 720, defaultWidth = 360)

    /**
     * The narrowest the chat column may be. The panels give way before it does.
     */
    const val CHAT_MIN_WIDTH = 360

    /**
     * The width a pinned panel concedes when the window runs out.
     */
    const val PINNED_FLOOR = 200

    /**
     * The store key for the panels.
     */
    const val PREFERENCE_KEY = "cc.rooms.panels"

    /**
     * Both pair tabs open.
     */
    val BOTH_OPEN = mapOf(AiccPairTab.STORIES to true, AiccPairTab.KNOWLEDGE to true)

    fun defaultWidths(): Map<AiccPanelId, Int> = AiccPanelId.entries.associateWith { LIMITS.defaultWidth }

    /**
     * The column a pair tab opens.
     */
    fun pairPanel(tab: AiccPairTab): AiccPanelId =
        when (tab) {
            AiccPairTab.STORIES -> AiccPanelId.STORIES
            AiccPairTab.KNOWLEDGE -> AiccPanelId.KNOWLEDGE
        }

    /**
     * Whether a rail item toggles the pair, and which one it opens.
     */
    fun pairOf(item: AiccRailItem): AiccPairTab? =
        when (item) {
            AiccRailItem.KNOWLEDGE -> AiccPairTab.KNOWLEDGE
            AiccRailItem.STORIES -> AiccPairTab.STORIES
            else -> null
        }

    /**
     * The pair columns that stand open, in the order of the pair tabs.
     */
    fun openPair(state: AiccPanelsState): List<AiccPairTab> = AiccPairTab.entries.filter { state.pairOpen[it] == true }

    fun defaults(): AiccPanelsState = AiccPanelsState()

    /**
     * Whether a rail item opens the disclosure instead of a column of its own.
     */
    fun isSideView(item: AiccRailItem): Boolean = sideViewOf(item) != null

    /**
     * The disclosure view a rail item opens.
     */
    fun sideViewOf(item: AiccRailItem): AiccSideView? =
        when (item) {
            AiccRailItem.ABOUT -> AiccSideView.ABOUT
            AiccRailItem.CONTACTS -> AiccSideView.CONTACTS
            AiccRailItem.RELATED -> AiccSideView.RELATED
            AiccRailItem.CHANNELS -> AiccSideView.CHANNELS
            AiccRailItem.HISTORY -> AiccSideView.HISTORY
            AiccRailItem.OPENPANEL -> AiccSideView.OPENPANEL
            else -> null
        }

    /**
     * The column a rail item owns. Every side-view item rejoins About.
     */
    fun columnOf(item: AiccRailItem): AiccPanelId =
        when (item) {
            AiccRailItem.KNOWLEDGE -> AiccPanelId.KNOWLEDGE
            AiccRailItem.STORIES -> AiccPanelId.STORIES
            else -> AiccPanelId.ABOUT
        }

    /**
     * The rail toggle behind a side view.
     */
    fun railItemOf(view: AiccSideView): AiccRailItem =
        when (view) {
            AiccSideView.ABOUT -> AiccRailItem.ABOUT
            AiccSideView.CONTACTS -> AiccRailItem.CONTACTS
            AiccSideView.RELATED -> AiccRailItem.RELATED
            AiccSideView.CHANNELS -> AiccRailItem.CHANNELS
            AiccSideView.HISTORY -> AiccRailItem.HISTORY
            AiccSideView.OPENPANEL -> AiccRailItem.OPENPANEL
        }

    /**
     * The rail for one context. ABOUT stands first, the side-view toggles
     * next, and the pair closes the list. CONTACTS, RELATED and OPENPANEL
     * appear only when [shown] says so.
     */
    fun railOf(shown: AiccSideViewsShown): List<AiccRailItem> =
        buildList {
            // This order is the rail order on screen, with the side-view toggles before the pair.
            add(AiccRailItem.ABOUT)
            if (shown.contacts) add(AiccRailItem.CONTACTS)
            if (shown.related) add(AiccRailItem.RELATED)
            add(AiccRailItem.CHANNELS)
            add(AiccRailItem.HISTORY)
            if (shown.openpanel) add(AiccRailItem.OPENPANEL)
            add(AiccRailItem.STORIES)
            add(AiccRailItem.KNOWLEDGE)
        }

    /**
     * The side view to show for one context. The stored view is kept across
     * contexts, a view the new context cannot produce falls back to ABOUT for
     * that context only.
     */
    fun shownSideView(view: AiccSideView, rail: List<AiccRailItem>): AiccSideView =
        if (railItemOf(view) in rail) view else AiccSideView.ABOUT

    /**
     * The pinned panels in their fixed order, the About column is never among
     * them.
     */
    fun pinned(state: AiccPanelsState): List<AiccPanelId> = openPair(state).map(::pairPanel)

    /**
     * Every column, left to right, the About column always present.
     */
    fun columns(): List<AiccPanelId> = AiccPanelId.entries.toList()

    /**
     * Holds a width inside the allowed range, a corrupted preference must not
     * be able to produce an unusable layout.
     */
    fun clampWidth(width: Double, limits: AiccPanelLimits = LIMITS): Int =
        if (!width.isFinite()) {
            limits.defaultWidth
        } else {
            width.roundToInt().coerceIn(limits.minWidth, limits.maxWidth)
        }

    /**
     * Reads the panels written under PREFERENCE_KEY. Corrupt or incomplete
     * input degrades to the defaults, it never raises.
     */
    fun read(raw: String?): AiccPanelsState {
        // Null and empty input both yield the defaults.
        if (raw.isNullOrEmpty()) return defaults()

        val parsed =
            try {
                // Malformed JSON raises a SerializationException, which is an
                // IllegalArgumentException, so it degrades to the defaults.
                Json.Default.parseToJsonElement(raw)
            } catch (error: IllegalArgumentException) {
                return defaults()
            }
        // Valid JSON that is not an object, such as an array or a number, also yields the
        // defaults.
        val root = parsed as? JsonObject ?: return defaults()

        val saved = root["widths"] as? JsonObject
        val widths = defaultWidths().toMutableMap()
        for (id in AiccPanelId.entries) {
            // A missing entry keeps its default width.
            val value = saved?.get(id.wire) ?: continue
            widths[id] = clampWidth(numberOf(value))
        }

        val pair = root["pairOpen"] as? JsonObject
        // Unlike the pair flags, About stays closed unless the value is an explicit true.
        val aboutOpen = flag(root["aboutOpen"]) == true
        // An unknown or non-string view name falls back to ABOUT.
        val view = AiccSideView.entries.firstOrNull { it.wire == text(root["sideView"]) } ?: AiccSideView.ABOUT

        // A missing or unreadable flag reads as open; only an explicit false closes.
        val pairOpen = AiccPairTab.entries.associateWith { flag(pair?.get(it.wire)) != false }
        return AiccPanelsState(
            aboutOpen = aboutOpen,
            sideView = view,
            pairOpen = pairOpen,
            widths = widths,
        )
    }

    /**
     * Writes the panels, every field, so a reload restores the layout.
     */
    fun write(state: AiccPanelsState): String =
        buildJsonObject {
            put("aboutOpen", state.aboutOpen)
            put("sideView", state.sideView.wire)
            put(
                "pairOpen",
                buildJsonObject {
                    // A tab missing from pairOpen is written as false, so it reads back closed.
                    for (tab in AiccPairTab.entries) put(tab.wire, state.pairOpen[tab] == true)
                },
            )
            put(
                "widths",
                buildJsonObject {
                    // getValue throws if an id is missing. read always fills every id from
                    // defaultWidths.
                    for (id in AiccPanelId.entries) put(id.wire, state.widths.getValue(id))
                },
            )
        }.toString()

    private fun flag(value: JsonElement?): Boolean? {
        val primitive = value as? JsonPrimitive ?: return null
        // A quoted "true" is not accepted as a flag, only a JSON boolean is.
        if (primitive is JsonNull || primitive.isString) return null
        return when (primitive.content) {
            "true" -> true
            "false" -> false
            else -> null
        }
    }

    private fun text(value: JsonElement?): String? {
        val primitive = value as? JsonPrimitive ?: return null
        // A number is not accepted as text, so a numeric sideView falls back to ABOUT.
        return if (primitive is JsonNull || !primitive.isString) null else primitive.content
    }

    /**
     * A number from a preference value of any shape, an unparseable entry reads
     * as NaN and clamps to the default.
     */
    private fun numberOf(value: JsonElement?): Double {
        // Null, an empty string and false all read as 0.0 and clamp to minWidth, 240. Only an
        // unparseable value reaches NaN and the default, 360.
        if (value is JsonNull) return 0.0
        val primitive = value as? JsonPrimitive ?: return Double.NaN
        if (primitive.isString) {
            val trimmed = primitive.content.trim()
            return if (trimmed.isEmpty()) 0.0 else trimmed.toDoubleOrNull() ?: Double.NaN
        }
        return when (primitive.content) {
            "true" -> 1.0
            "false" -> 0.0
            else -> primitive.content.toDoubleOrNull() ?: Double.NaN
        }
    }

    // MARK: Display and geometry

    /**
     * The width the About column fills once the pinned panels and their floors are
     * set aside.
     */
    fun aboutWidthIn(state: AiccPanelsState, space: Int, chatMin: Int = CHAT_MIN_WIDTH): Int {
        val room = (space - chatMin).toDouble()
        val pinned = pinned(state).size
        // Each pinned panel keeps PINNED_FLOOR of the room, and About takes only what remains
        // below its stored width.
        val wanted = minOf(state.widths.getValue(AiccPanelId.ABOUT).toDouble(), room - PINNED_FLOOR * pinned)
        // When room is too small for every floor, About takes an equal share, room / (pinned + 1),
        // instead of 200.
        val floor = minOf(PINNED_FLOOR.toDouble(), room / (pinned + 1))
        // The outer maxOf(0, ...) keeps the result non-negative when the space is narrower than
        // the chat minimum and room goes negative. For example, space 1200 with two pinned panels
        // gives room 840, wanted min(360, 440) = 360 and floor 200, so 360. Space 800 gives room
        // 440, wanted 40 and floor 146.67, so 147.
        return maxOf(0, maxOf(wanted, floor).roundToInt())
    }

    /**
     * The columns to show, in order. On the phone only the column of the selected
     * rail item shows; otherwise the pinned panels, followed by About when it is
     * open.
     */
    fun shown(state: AiccPanelsState, phone: Boolean, phoneItem: AiccRailItem?): List<AiccPanelId> {
        // On the phone, no selected item means no column is shown.
        if (phone) return phoneItem?.let { listOf(columnOf(it)) } ?: emptyList()
        // About goes last, after the pinned panels.
        return if (state.aboutOpen) pinned(state) + AiccPanelId.ABOUT else pinned(state)
    }

    // MARK: Transitions

    /**
     * Flips one pair column.
     */
    fun togglePair(state: AiccPanelsState, tab: AiccPairTab): AiccPanelsState =
        if (state.pairOpen[tab] == true) closePair(state, tab) else revealPair(state, tab)

    /**
     * Reveals one pair column, idempotent.
     */
    fun revealPair(state: AiccPanelsState, tab: AiccPairTab): AiccPanelsState =
        if (state.pairOpen[tab] == true) {
            state
        } else {
            // Adding to the map replaces the existing entry for the tab.
            state.copy(pairOpen = state.pairOpen + (tab to true))
        }

    /**
     * Closes one pair column, idempotent.
     */
    fun closePair(state: AiccPanelsState, tab: AiccPairTab): AiccPanelsState =
        if (state.pairOpen[tab] == true) {
            state.copy(pairOpen = state.pairOpen + (tab to false))
        } else {
            state
        }

    /**
     * Whether a pair column is on screen. An open About column hides the pair.
     */
    fun pairVisible(state: AiccPanelsState, tab: AiccPairTab): Boolean = !state.aboutOpen && state.pairOpen[tab] == true

    /**
     * Toggles a pair column in the layout on screen. An open About column closes
     * first, and the pair column is revealed.
     */
    fun togglePairShown(state: AiccPanelsState, tab: AiccPairTab): AiccPanelsState =
        if (state.aboutOpen) revealPair(state.copy(aboutOpen = false), tab) else togglePair(state, tab)

    /**
     * Show-instead: reveal the pair column, hide the About column, if open.
     */
    fun revealShown(state: AiccPanelsState, tab: AiccPairTab): AiccPanelsState {
        // About is closed first so that the revealed pair column becomes visible.
        val base = if (state.aboutOpen) state.copy(aboutOpen = false) else state
        return revealPair(base, tab)
    }

    /**
     * Shows or hides the column. Tapping the side view the column shows closes it,
     * any other -- or closed -- column shows the tapped view instead. The stored
     * view is compared against the shown one, so a view the context cannot produce
     * closes anyway, the second tap must not be swallowed by stored state.
     */
    fun toggleSideView(state: AiccPanelsState, view: AiccSideView, rail: List<AiccRailItem>): AiccPanelsState =
        if (state.aboutOpen && shownSideView(state.sideView, rail) == view) {
            state.copy(aboutOpen = false)
        } else {
            state.copy(aboutOpen = true, sideView = view)
        }

    /**
     * Opens the About column on the given side view.
     */
    fun showSideView(state: AiccPanelsState, view: AiccSideView): AiccPanelsState =
        state.copy(aboutOpen = true, sideView = view)

    /**
     * The width bounds of the draggable divider in front of the column at [id].
     * A column that leads the row moves against the chat; otherwise the divider
     * trades width with the column to its left.
     */
    fun splitterRange(
        state: AiccPanelsState,
        shown: List<AiccPanelId>,
        id: AiccPanelId,
        space: Int,
        chatMin: Int = CHAT_MIN_WIDTH,
    ): AiccWidthRange {
        val minWidth = LIMITS.minWidth
        val maxWidth = LIMITS.maxWidth
        // An id not in shown gives -1 here and is treated as leading the row.
        val index = shown.indexOf(id)
        val leader = if (index > 0) shown[index - 1] else null

        if (leader == null) {
            // The column leads the row, the whole slot moves against the chat.
            val others = shown.fold(0) { sum, panel -> if (panel == id) sum else sum + state.widths.getValue(panel) }
            // The outer maxOf keeps max at least minWidth when the window is short, so the range
            // never inverts. For example, space 1200, chat 360 and others 360 give a maximum of
            // 480.
            return AiccWidthRange(minWidth, maxOf(minWidth, minOf(maxWidth, space - chatMin - others)))
        }

        // Moving the divider resizes two columns, so the pair total stays fixed.
        val pair = state.widths.getValue(leader) + state.widths.getValue(id)
        // The lower bound stops the leader from exceeding maxWidth, and the upper bound stops it
        // from dropping below minWidth.
        return AiccWidthRange(maxOf(minWidth, pair - maxWidth), maxOf(minWidth, minOf(maxWidth, pair - minWidth)))
    }

    /**
     * Applies a divider position: the column at [id] takes it, clamped to
     * splitterRange so a stepped keyboard move and a pointer drag agree. With a
     * leading column on screen the difference moves with the column at the left
     * edge, keeping the pair total whole.
     */
    fun moveSplitter(
        state: AiccPanelsState,
        shown: List<AiccPanelId>,
        id: AiccPanelId,
        width: Int,
        space: Int,
        chatMin: Int = CHAT_MIN_WIDTH,
    ): AiccPanelsState {
        // A column that is not shown has no divider, so the state is left unchanged.
        if (shown.indexOf(id) < 0) return state
        val range = splitterRange(state, shown, id, space, chatMin)
        val current = state.widths.getValue(id)
        val next = width.coerceIn(range.min, range.max)
        // An unchanged width returns the same state instance.
        if (next == current) return state

        val index = shown.indexOf(id)
        val leader = if (index > 0) shown[index - 1] else null
        val widths = state.widths.toMutableMap()
        widths[id] = next
        if (leader != null) {
            // The leader absorbs the opposite change, so the two widths keep their sum. For
            // example, leader 400 and id 360 make a pair of 760, giving a range of 240..520.
            // Moving id to 300 gives the leader 460.
            widths[leader] = state.widths.getValue(leader) + (current - next)
        }
        return state.copy(widths = widths)
    }
}

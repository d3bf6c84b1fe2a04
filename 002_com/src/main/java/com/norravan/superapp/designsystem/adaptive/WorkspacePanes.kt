package com.norravan.superapp.designsystem.adaptive

/** The three panes of a workspace: the list, the centre (chat) and the context column. */
enum class WorkspacePane {
    List,
    Center,
    Context,
}

/** Width limits of a resizable pane, in dp. */
data class WorkspacePaneSpec(val min: Int, val default: Int, val max: Int) {
    fun clamp(width: Int): Int = width.coerceIn(min, max)
}

object WorkspacePanes {
    /** The centre keeps at least this width; a side pane that would squeeze it closes or floats. */
    const val CENTER_MIN: Int = 360

    val list = WorkspacePaneSpec(min = 240, default = 360, max = 520)
    val context = WorkspacePaneSpec(min = 280, default = 320, max = 520)

    /** Medium windows start the list narrower, so the centre keeps its room. */
    fun listSpec(layout: WindowLayout): WorkspacePaneSpec =
        if (layout == WindowLayout.Expanded) list else list.copy(default = 300)
}

/** Pane arrangements offered by the layout menu; the centre is always shown. */
enum class WorkspaceLayoutPreset(val listOpen: Boolean, val contextOpen: Boolean) {
    ListCenter(listOpen = true, contextOpen = false),
    ListCenterContext(listOpen = true, contextOpen = true),
    CenterOnly(listOpen = false, contextOpen = false),
    CenterContext(listOpen = false, contextOpen = true),
}

/**
 * What the user chose for one window layout: which panes are open and the list and context
 * widths in dp. Saved per layout through [encode] / [decode].
 */
data class WorkspacePaneState(
    val listOpen: Boolean,
    val centerOpen: Boolean,
    val contextOpen: Boolean,
    val list: Int,
    val context: Int,
) {
    val contextWidth: Int get() = context

    /** The preset these open flags match (the centre counts as shown). */
    val preset: WorkspaceLayoutPreset
        get() = WorkspaceLayoutPreset.entries.first { it.listOpen == listOpen && it.contextOpen == contextOpen }

    fun withPreset(preset: WorkspaceLayoutPreset): WorkspacePaneState =
        copy(listOpen = preset.listOpen, centerOpen = true, contextOpen = preset.contextOpen)

    fun toggled(pane: WorkspacePane): WorkspacePaneState =
        when (pane) {
            WorkspacePane.List -> copy(listOpen = !listOpen)
            WorkspacePane.Center -> copy(centerOpen = !centerOpen)
            WorkspacePane.Context -> copy(contextOpen = !contextOpen)
        }

    fun encode(): String = "v1;$listOpen;$centerOpen;$contextOpen;$list;$context"

    companion object {
        fun defaults(layout: WindowLayout): WorkspacePaneState =
            WorkspacePaneState(
                listOpen = true,
                centerOpen = true,
                contextOpen = layout == WindowLayout.Expanded,
                list = WorkspacePanes.listSpec(layout).default,
                context = WorkspacePanes.context.default,
            )

        /** Reads what [encode] wrote; anything else gives the layout's defaults. Widths are clamped to the specs. */
        fun decode(layout: WindowLayout, saved: String, contextSpec: WorkspacePaneSpec): WorkspacePaneState {
            val parts = saved.split(';')
            if (parts.size != 6 || parts[0] != "v1") return defaults(layout)
            val flags = parts.subList(1, 4).map { it.toBooleanStrictOrNull() ?: return defaults(layout) }
            val list = parts[4].toIntOrNull() ?: return defaults(layout)
            val context = parts[5].toIntOrNull() ?: return defaults(layout)
            return WorkspacePaneState(
                listOpen = flags[0],
                centerOpen = flags[1],
                contextOpen = flags[2],
                list = WorkspacePanes.listSpec(layout).clamp(list),
                context = contextSpec.clamp(context),
            )
        }
    }
}

/** Preference key of a layout's pane state. */
fun workspacePanePreferenceKey(layout: WindowLayout): String = "workspace_panes_" + layout.name.lowercase()

/**
 * The panes as laid out in [available] dp. [list] and [context] are widths in dp; [fill] is the
 * pane that takes the width left over. The list is forced closed when it would leave the centre
 * less than [WorkspacePanes.CENTER_MIN]; the context docks only when it fits beside the others
 * ([contextDocked]), else it can only float as an overlay.
 */
data class WorkspaceExpandedPanes(
    val list: Int,
    val context: Int,
    val fill: WorkspacePane,
    val listOpen: Boolean,
    val centerOpen: Boolean,
    val contextOpen: Boolean,
    val contextDocked: Boolean,
    val listForcedClosed: Boolean,
)

/** Whether the context column fits docked beside the open list and the centre. */
fun workspaceContextFits(layout: WindowLayout, available: Int, state: WorkspacePaneState): Boolean {
    if (layout == WindowLayout.Compact) return false
    val list = if (state.listOpen) WorkspacePanes.listSpec(layout).clamp(state.list) else 0
    return list + WorkspacePanes.CENTER_MIN + WorkspacePanes.context.clamp(state.context) <= available
}

fun resolveWorkspacePanes(layout: WindowLayout, available: Int, state: WorkspacePaneState): WorkspaceExpandedPanes {
    val list = WorkspacePanes.listSpec(layout).clamp(state.list)
    val context = WorkspacePanes.context.clamp(state.context)
    val listFits = layout != WindowLayout.Compact && list + WorkspacePanes.CENTER_MIN <= available
    val listOpen = state.listOpen && listFits
    val contextDocked = state.contextOpen && workspaceContextFits(layout, available, state.copy(listOpen = listOpen))
    val fill = when {
        state.centerOpen -> WorkspacePane.Center
        contextDocked -> WorkspacePane.Context
        else -> WorkspacePane.List
    }
    return WorkspaceExpandedPanes(
        list = list,
        context = context,
        fill = fill,
        listOpen = listOpen || fill == WorkspacePane.List,
        centerOpen = state.centerOpen,
        contextOpen = state.contextOpen,
        contextDocked = contextDocked,
        listForcedClosed = state.listOpen && !listFits,
    )
}

/** Width of a pane [fraction] of the way open (0 = closed, 1 = [width]). */
fun lerpPaneWidth(width: Int, fraction: Float): Float = width * fraction.coerceIn(0f, 1f)

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** Pure earlier-auto bookkeeping — see [AiccIdleLoads]; loaded ids captured before. */
internal object AiccEarlierLoads {
    /** Consecutive fruitless idle catches (no new event rows) before we stop on our own. */
    const val AUTO_IDLE_LOADS = 3

    /** Claim the load: capture the pre-load id set, or keep the state unchanged when one is already in flight. */
    fun startLoad(idle: AiccIdleLoads, visible: List<String>): AiccIdleLoads =
        if (idle.before != null) idle
        else idle.copy(before = visible.toSet())

    /** A failed load frees the claim without advancing the idle streak — errors pause, not count. */
    fun failLoad(idle: AiccIdleLoads): AiccIdleLoads = idle.copy(before = null)

    /** Settle a candidate-yielding load: any event id new vs [AiccIdleLoads.before] resets the streak. */
    fun settleLoad(idle: AiccIdleLoads, visible: List<String>): AiccIdleLoads {
        // A settle with no claimed load leaves the state unchanged.
        val before = idle.before ?: return idle
        // Productive when any visible id was absent before the load. For example, before {a, b}
        // and visible [a, b, c] reset the streak to 0.
        val productive = visible.any { it !in before }
        // The claim is freed either way. Three settles in a row with no new id reach
        // AUTO_IDLE_LOADS.
        return AiccIdleLoads(before = null, empty = if (productive) 0 else idle.empty + 1)
    }

    /** True once we stopped paging on our own. */
    fun idleExhausted(idle: AiccIdleLoads): Boolean = idle.empty >= AUTO_IDLE_LOADS

    /** Scope of one idle run: room id plus thread root. */
    fun idleScopeKey(roomId: String, threadRoot: String?): String = "$roomId|${threadRoot.orEmpty()}"
}

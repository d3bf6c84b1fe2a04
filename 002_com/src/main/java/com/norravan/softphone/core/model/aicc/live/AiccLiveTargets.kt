package com.norravan.softphone.core.model.aicc.live

/** What a realtime event asks to re-read: the rooms [list] and/or the open room's [card]. */
data class AiccLiveTargets(
    val list: Boolean,
    val card: Boolean,
) {
    companion object {
        val NONE = AiccLiveTargets(list = false, card = false)
    }
}

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/** State of the mention candidate list. */
sealed interface AiccMentionList {
    /** Mention candidates to show. */
    data class Items(val items: List<AiccMentionCandidate>) : AiccMentionList
    /** The candidates are still loading. */
    data object Loading : AiccMentionList
    /** Loading the candidates failed. */
    data object Failed : AiccMentionList
}

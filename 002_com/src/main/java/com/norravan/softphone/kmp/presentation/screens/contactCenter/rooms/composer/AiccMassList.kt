/*
 * The mass list is either still loading or a list of candidates; an empty Items list is distinct
 * from Loading.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccMassCandidate

sealed interface AiccMassList {
    data object Loading : AiccMassList
    data class Items(val items: List<AiccMassCandidate>) : AiccMassList
}

/*
 * Click callback that writes one candidate's contragentId into a shared MutableState, so any
 * reader of that state sees the latest pick.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.aicc.unidentified.AiccContragentCandidate

internal class SelectCandidateAction(
    private val candidate: AiccContragentCandidate,
    private val selected: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        selected.value = candidate.contragentId
    }
}

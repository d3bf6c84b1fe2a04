package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.model.telephony.DidWithForwards

// Click callback for a number row: forwards [onPick] only
// when the row isn't already selected.
internal class NumberPickAction(
    private val selected: Boolean,
    private val onPick: (DidWithForwards) -> Unit,
    private val number: DidWithForwards,
) : () -> Unit {
    override fun invoke() {
        // An already-checked row ignores clicks, so onPick fires only when the selection would
        // change.
        if (!selected) onPick(number)
    }
}

package com.norravan.softphone.core.model.aicc.rooms

/**
 * True only when the server answered that the binding was made.
 */
fun aiccBindDone(outcome: AiccBindOutcome?): Boolean = outcome == AiccBindOutcome.BOUND

/*
 * Bundles a visit's stage, a problem flag and its steps list, all non-null.
 */
package com.norravan.softphone.core.model.aicc.visits

data class AiccVisitJourney(
    val stage: AiccVisitStage,
    val problem: Boolean,
    val steps: List<AiccVisitStep>,
)

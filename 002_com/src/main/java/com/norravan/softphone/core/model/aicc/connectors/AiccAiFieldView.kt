/*
 * Bundles bot choices, the selected choice, an optional hint and two show flags.
 */
package com.norravan.softphone.core.model.aicc.connectors

data class AiccAiFieldView(
    val choices: List<AiccAiBotChoice>,
    val choice: AiccAiBotChoice?,
    val hint: AiccAiFieldHint?,
    val showChoice: Boolean,
    val showAnswerAfter: Boolean,
)

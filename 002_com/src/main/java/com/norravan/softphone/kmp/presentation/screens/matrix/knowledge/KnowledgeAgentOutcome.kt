package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/** Terminal states of one knowledge-agent answer. */
sealed interface KnowledgeAgentOutcome {
    /** The agent answered; [text] is its reply. */
    data class Answered(val text: String) : KnowledgeAgentOutcome

    /**
     * Outcomes without a payload are singletons, so they are matched by value rather than with
     * `is`.
     */
    data object Silent : KnowledgeAgentOutcome

    data object Failed : KnowledgeAgentOutcome

    data object Lost : KnowledgeAgentOutcome
}

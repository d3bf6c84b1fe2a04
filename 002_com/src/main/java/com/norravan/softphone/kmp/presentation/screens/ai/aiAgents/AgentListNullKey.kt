package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

// Default `{ null }` lambda for the agent list items; stateless.
object AgentListNullKey : (Any?) -> Any? {
    /**
     * Ignores its argument and returns null for every agent item.
     */
    override fun invoke(item: Any?): Any? = null
}

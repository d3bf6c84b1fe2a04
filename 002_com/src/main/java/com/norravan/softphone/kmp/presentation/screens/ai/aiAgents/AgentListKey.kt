package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

// Item key for the agent list: applies [key] to the item at the given index.
class AgentListKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * items[index] throws when out of range, before key runs.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}

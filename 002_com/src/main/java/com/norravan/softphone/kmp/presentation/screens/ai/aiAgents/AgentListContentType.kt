package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

// Content type for the agent list: applies [contentType] to the item at the given index.
class AgentListContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Delegates per item; the index itself never reaches contentType.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

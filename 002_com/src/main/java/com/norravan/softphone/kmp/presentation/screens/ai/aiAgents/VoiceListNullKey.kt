package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

// Default `{ null }` lambda for the voice list items; stateless.
object VoiceListNullKey : (Any?) -> Any? {
    /**
     * Returns null for every item, whatever its type, including null.
     */
    override fun invoke(item: Any?): Any? = null
}

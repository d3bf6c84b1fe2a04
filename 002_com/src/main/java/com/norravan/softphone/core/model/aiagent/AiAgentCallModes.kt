/*
 * Lists call modes, each paired with a string key used for lookup.
 */
package com.norravan.softphone.core.model.aiagent

enum class AiAgentCallModes(val key: String) {
    ALWAYS("always"),
    NO_ANSWER("no_answer"),
    BUSY("busy"),
    NEVER("never"),
    NOT_IN_CONTACTS("only_contacts");

    companion object {
        @Suppress("unused")
        fun from(key: String): AiAgentCallModes? {
            // Returns null when no key matches exactly; the comparison is case-sensitive.
            return entries.find { it.key == key }
        }
    }
}

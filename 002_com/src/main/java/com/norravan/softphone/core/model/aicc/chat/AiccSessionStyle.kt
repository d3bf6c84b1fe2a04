package com.norravan.softphone.core.model.aicc.chat

/** The two room renderings, each with its wire name. */
enum class AiccSessionStyle(val wire: String) {
    /**
     * Each wire name is the lowercase constant name, not the name itself.
     */
    FEED("feed"),
    BUBBLES("bubbles"),
}

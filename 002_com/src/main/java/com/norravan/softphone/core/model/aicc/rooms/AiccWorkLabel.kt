package com.norravan.softphone.core.model.aicc.rooms

/** The label variants of a work-row button. */
enum class AiccWorkLabel {
    /**
     * These constants carry no wire string, so byWire cannot resolve them.
     */
    TAKE,

    RETURN,

    MINE,
}

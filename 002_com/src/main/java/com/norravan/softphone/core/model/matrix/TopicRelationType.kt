package com.norravan.softphone.core.model.matrix

/** Expected relationship between an incident/topic and rooms.
 *  ONE_TO_MANY  — many chat rooms for one topic.
 *  ONE_TO_ONE   — only one room belongs to a topic; used when the wire value is unknown.
 *  MANY_TO_ONE  — many topics funnel into one room.
 *  MANY_TO_MANY — many rooms share many topics. */
enum class TopicRelationType(val wire: String) {
    ONE_TO_MANY("oneToMany"),
    ONE_TO_ONE("oneToOne"),
    MANY_TO_ONE("manyToOne"),
    MANY_TO_MANY("manyToMany");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "OneToMany", null or unknown values fall back
         * to ONE_TO_ONE.
         */
        fun fromWire(value: String?): TopicRelationType =
            entries.firstOrNull { it.wire == value } ?: ONE_TO_ONE
    }
}

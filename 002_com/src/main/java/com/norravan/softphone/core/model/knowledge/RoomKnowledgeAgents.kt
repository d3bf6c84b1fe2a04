package com.norravan.softphone.core.model.knowledge

/**
 * Спрашивает ли тип записи агента комнаты: только Q&A, факт и процесс.
 */
val RoomKnowledgeType.asksRoomAgent: Boolean
    get() = this == RoomKnowledgeType.QUESTION_ANSWER ||
        this == RoomKnowledgeType.FACT ||
        this == RoomKnowledgeType.PROCESS

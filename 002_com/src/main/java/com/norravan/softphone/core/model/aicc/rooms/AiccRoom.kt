package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Комната чата AICC. Обязателен только [roomId], остальные поля необязательны
 * и при отсутствии в ответе получают значения по умолчанию.
 */
@Serializable
data class AiccRoom(
    @SerialName("roomId")            val roomId: String,
    @SerialName("clientKey")         val clientKey: String = "",
    @SerialName("clientName")        val clientName: String = "",
    @SerialName("contragentId")      val contragentId: String? = null,
    val channels: List<AiccRoomChannel> = emptyList(),
    @SerialName("lastMessage")       val lastMessage: AiccRoomLastMessage? = null,
    @SerialName("waitingSince")      val waitingSince: String? = null,
    val owner: AiccRoomOwner? = null,
    val dialog: AiccRoomDialog? = null,
    val threads: List<AiccRoomThread> = emptyList(),
    /** Участники комнаты. */
    val members: List<AiccRoomMember> = emptyList(),
    /** ID групп, к которым относится комната. */
    val groupIds: List<String> = emptyList(),
    /** ID тегов, привязанных к комнате. */
    val tagIds: List<String> = emptyList(),
    val communal: Boolean = false,
    val activityAt: String? = null,
    val communalKind: AiccCommunalKind? = null,
    val group: AiccContragentGroup? = null,
    val hiddenRoots: List<String> = emptyList(),
)

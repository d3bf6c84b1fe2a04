package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

// ============================================================
//  AiccSessionWork — состояние «Взял в работу» для сессии/треда.
//  Все три поля обязательны при десериализации.
// ============================================================

@Serializable
data class AiccSessionWork(
    val inWork: Boolean,
    val by: AiccRoomMember?,
    val at: String?,
)

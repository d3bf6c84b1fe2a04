package com.norravan.softphone.core.model.knowledge

/**
 * Rollout-гейт и роль для блока знаний комнаты — чистые функции без Android/сети.
 */
object RoomKnowledgeAccess {

    /** Пилотные аккаунты. */
    val accountIds: Set<String> = setOf("47197")

    /** Включён ли блок знаний для аккаунта: id после trim непустой и входит в пилот. */
    fun isAccountEnabled(accountId: String?): Boolean =
        accountId?.trim()?.let { it.isNotEmpty() && it in accountIds } ?: false

    /**
     * Видим ли блок знаний: дополнительно к rollout-гейту у комнаты должен быть catalog-room.
     */
    fun isVisible(accountId: String?, hasCatalogRoom: Boolean): Boolean =
        hasCatalogRoom && isAccountEnabled(accountId)

    /** Может ли пользователь писать в блок знаний: поддержка и комната не в архиве. */
    fun canWrite(isSupport: Boolean, roomArchived: Boolean): Boolean =
        isSupport && !roomArchived
}

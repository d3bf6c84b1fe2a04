package com.norravan.softphone.core.model.aicc

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Выбор аккаунта сессии.
 */
object AiccSessionAccount {
    /** Путь профиля. */
    const val ME_PATH = "/orchestrator-api/api/v1/me"

    /** Таймаут на загрузку. */
    const val LOAD_TIMEOUT_MS = 5_000L

    /** Время ожидания подтверждения при переключении. */
    const val SWITCH_SETTLE_MS = 15_000L

    /**
     * `accountId` из ответа: принимается только число (целое, положительное); строка даёт null.
     */
    fun accountOf(result: JsonElement?): String? {
        // A missing or non-object result, or a non-primitive accountId, gives null.
        val account = (result as? JsonObject)?.get("accountId") as? JsonPrimitive ?: return null
        if (account.isString) return null
        val id = account.longOrNull
            ?: account.doubleOrNull?.takeIf { it % 1.0 == 0.0 && it < Long.MAX_VALUE.toDouble() }?.toLong()
        // Zero and negative ids give null.
        return id?.takeIf { it > 0 }?.toString()
    }

    /**
     * Аккаунт сессии, если он есть, иначе аккаунт приложения — кроме случая, когда с него
     * уже переключились ([switchedFrom]).
     */
    fun resolve(app: String?, session: String?, switchedFrom: String? = null): String? = when {
        // Without an app account the result is null, even if there is a session account.
        app == null -> null
        session != null -> session
        // Don't fall back to the account just switched away from.
        app == switchedFrom -> null
        else -> app
    }
}

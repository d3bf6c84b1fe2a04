package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/** Предел длины сообщения об ошибке разбора в [AiccFailure.Unexpected]. */
private const val MAX_DECODE_DETAIL = 200

/** Преобразовать значение успеха, провал — насквозь (без вызова лямбды). */
internal inline fun <T, R> AiccResult<T>.mapValue(transform: (T) -> R): AiccResult<R> = when (this) {
    is AiccResult.Success -> AiccResult.Success(httpCode, transform(value))
    is AiccResult.Failure -> this
}

/** Провал с ожидаемым [status] восстановить в успех значением [value] (напр. 404 → пустой список). */
internal inline fun <T> AiccResult<T>.recoverStatus(status: Int, value: () -> T): AiccResult<T> =
    if (this is AiccResult.Failure && failure.httpCode == status) {
        // The recovered Success keeps the failure's status as its httpCode, so a recovered 404
        // still reports 404. value() runs only when the status matches.
        AiccResult.Success(status, value())
    } else {
        this
    }

/**
 * Распарсить тело контейнера в [deserializer]; отсутствующее тело разбирается как `null`.
 * Ошибка разбора отдаётся как [AiccFailure.Unexpected] с обрезанным сообщением.
 */
internal fun <T> AiccResult<JsonElement>.decode(
    json: Json,
    deserializer: DeserializationStrategy<T>,
): AiccResult<T> = when (this) {
    is AiccResult.Failure -> this
    is AiccResult.Success -> try {
        // A missing body is decoded as JsonNull, so a nullable deserializer yields null and a
        // non-nullable one throws. SerializationException is an IllegalArgumentException, so the
        // catch below covers it.
        AiccResult.Success(
            httpCode,
            json.decodeFromJsonElement(deserializer, value ?: JsonNull),
        )
    } catch (e: IllegalArgumentException) {
        // Сбой парсинга — не убивать корутину: отдаём в контракт как неожиданность.
        AiccResult.Failure(AiccFailure.Unexpected(httpCode, e.message?.take(MAX_DECODE_DETAIL)))
    }
}

/**
 * [decode] с откатом на [fallback] при пустом, `null`- или неразборчивом теле.
 */
internal fun <T> AiccResult<JsonElement>.decodeOr(
    json: Json,
    deserializer: DeserializationStrategy<T>,
    fallback: T,
): AiccResult<T> = when (this) {
    is AiccResult.Failure -> this
    is AiccResult.Success -> AiccResult.Success(
        httpCode,
        try {
            // JsonNull is turned into null here so it takes the fallback instead of being decoded.
            // A decoded null also falls back.
            value?.let { if (it is JsonNull) null else json.decodeFromJsonElement(deserializer, it) }
                ?: fallback
        } catch (e: IllegalArgumentException) {
            // An unparseable body still gives Success with the original httpCode. The parse error
            // is dropped.
            fallback
        },
    )
}

/**
 * Забрать значение из тела лямбдой [transform]: при успехе берёт значение, при
 * null — Unexpected, провал насквозь.
 */
internal inline fun <T> AiccResult<JsonElement>.parse(
    transform: (JsonElement) -> T?,
): AiccResult<T> = when (this) {
    is AiccResult.Failure -> this
    is AiccResult.Success -> transform(value)?.let { AiccResult.Success(httpCode, it) }
        ?: AiccResult.Failure(AiccFailure.Unexpected(httpCode, null))
}

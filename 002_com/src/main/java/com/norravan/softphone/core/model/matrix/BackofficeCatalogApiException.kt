package com.norravan.softphone.core.model.matrix

/**
 * Ошибка catalog-запроса: НЕ-2xx ответ бэкофиса с сохранёнными деталями ошибки.
 * Без [serverMessage] сообщение строится как `HTTP <статус> (<код>)`.
 */
class BackofficeCatalogApiException(
    /** HTTP-статус ответа. */
    val statusCode: Int,
    /** Код ошибки или null, если его нет. */
    val errorCode: String?,
    /** Сырое сообщение сервера для диагностики. */
    val serverMessage: String?,
    /** Группы, которые нужно вынести в архив, если бэкофис их вернул. */
    val threadsToArchive: BackofficeThreadsToArchive? = null,
) : Exception(
    serverMessage ?: "HTTP $statusCode${errorCode?.let { " ($it)" } ?: ""}"
) {
    /**
     * Бэкофис не поддерживает запрос: 404 без кода ошибки, 405 или 501.
     */
    val isUnsupported: Boolean
        get() = statusCode == 404 && errorCode == null || statusCode == 405 || statusCode == 501
}

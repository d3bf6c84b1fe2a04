package com.norravan.softphone.core.model.aicc.email

/**
 * Человеческая шапка адреса отправителя для ОДНОГО почтового коннектора:
 * `name` коннектора как смысловое имя + адрес ящика.
 *
 * `address` может отсутствовать — тогда заголовок состоит только из имени.
 */
data class AiccConnectorCaption(
    /** `publicAddress` либо `mailbox` почтового блока коннектора; может отсутствовать. */
    val address: String?,
    /** Имя коннектора, а если оно пустое — адрес. */
    val name: String,
)

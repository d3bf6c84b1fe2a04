package com.norravan.softphone.core.model.aicc.email

/**
 * Почему кнопка Send заблокирована; `null` = отправлять можно.
 */
enum class AiccEmailSendBlock { UPLOADING, INVALID_RECIPIENTS, NO_RECIPIENTS, TOO_LARGE }

package com.norravan.softphone.core.model.aicc

/** Распознанное серверное имя говорящего. [key] — что классифицировали, [param] — захваченный токен. */
data class AiccServerName(val key: AiccServerNameKey, val param: String? = null)

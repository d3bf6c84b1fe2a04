package com.norravan.softphone.core.model.aicc.rooms

object AiccSessionMarks {
    private val DIRECTED_CHANNELS = setOf("call", "email")

    private const val COUNTRY_CODE_LENGTH = 2

    /**
     * Показываемое направление для канала [channel]: [d] для call/email, иначе null.
     */
    fun shownDirection(
        channel: String?,
        d: AiccSessionDirection,
    ): AiccSessionDirection? = if (channel != null && channel in DIRECTED_CHANNELS) d else null

    /**
     * Нормализует код страны: только ровно 2 латинские буквы → UPPER, иное → null.
     */
    fun countryCode(value: String?): String? =
        value?.takeIf { it.length == COUNTRY_CODE_LENGTH && it.all { c -> c in 'A'..'Z' || c in 'a'..'z' } }
            ?.uppercase()

    /**
     * Гео клиента: нормализованный код страны и непустой город; null, если нет ни того, ни другого.
     */
    fun geoLabel(geo: AiccRoomGeo?): AiccGeoLabel? {
        // A null geo or a malformed country code yields a null code, but the city may still be
        // kept.
        val code = countryCode(geo?.country)
        val city = geo?.city?.trim()?.takeIf { it.isNotEmpty() }
        if (code == null && city == null) return null
        return AiccGeoLabel(code, city)
    }

    /**
     * Заголовок «Страна, Город». Вместо кода страны подставляется [countryName], если он задан;
     * иначе остаётся сам код.
     */
    fun geoTitle(
        label: AiccGeoLabel,
        countryName: String?,
    ): String {
        val parts = mutableListOf<String>()
        // A country name only replaces a code that is present. With no code, the title is the city
        // alone. For example, code DE, city Berlin and no name give "DE, Berlin".
        label.code?.let { code -> parts += countryName ?: code }
        label.city?.let(parts::add)
        return parts.joinToString(", ")
    }
}

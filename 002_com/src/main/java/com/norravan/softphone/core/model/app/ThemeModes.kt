package com.norravan.softphone.core.model.app

enum class ThemeModes {
    BLACK,
    LIGHT,
    AUTO;

    companion object {
        /**
         * Matches the exact enum name. Null or unknown values give AUTO.
         */
        fun from(theme: String?): ThemeModes =
            entries.find { it.name == theme } ?: AUTO
    }
}

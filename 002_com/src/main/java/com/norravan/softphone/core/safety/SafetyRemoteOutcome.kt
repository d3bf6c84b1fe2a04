package com.norravan.softphone.core.safety

/** Resultado del último chequeo; [label] es el texto que aparece en el informe. */
enum class SafetyRemoteOutcome(val label: String) {
    /**
     * Labels go verbatim into the report line, so renaming one changes its output.
     */
    OK("ok"),

    STALE("stale"),

    NOT_PUBLISHED("not_published"),

    UNAVAILABLE("unavailable"),

    INVALID("invalid"),

    NOT_CONFIGURED("not_configured"),
}

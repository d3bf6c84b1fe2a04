package com.norravan.softphone.core.safety

/** Where a resolved safety switch value came from. Shown in the report. */
enum class SafetySwitchSource(val label: String) {
    /**
     * Labels show up verbatim in the report, e.g. `off (safe_mode)`.
     */
    DEFAULT("default"),
    REMOTE("remote"),
    SAFE_MODE("safe_mode"),
    LOCAL("local"),
}

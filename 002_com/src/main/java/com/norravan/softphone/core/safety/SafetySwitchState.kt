package com.norravan.softphone.core.safety

/**
 * What the app believes about the switches. [local] wins over [remote]; both are
 * kept separate so the resolved value can report its source.
 */
data class SafetySwitchState(
    val local: Map<SafetySwitch, Boolean> = emptyMap(),
    val remote: Map<SafetySwitch, Boolean> = emptyMap(),
    val safeMode: Boolean = false,
) {
    /**
     * local > safe-mode > remote > default.
     *
     * In safe mode every switch without a local value resolves to off.
     */
    fun resolve(switch: SafetySwitch): SafetySwitchValue {
        local[switch]?.let { return SafetySwitchValue(it, SafetySwitchSource.LOCAL) }
        // Checked before remote, so safe mode masks every remote value while local values still
        // win.
        if (safeMode) return SafetySwitchValue(false, SafetySwitchSource.SAFE_MODE)
        remote[switch]?.let { return SafetySwitchValue(it, SafetySwitchSource.REMOTE) }
        // Reached only when nothing overrides the switch: no local value, no safe mode, no remote
        // value.
        return SafetySwitchValue(switch.defaultEnabled, SafetySwitchSource.DEFAULT)
    }

    fun isEnabled(switch: SafetySwitch): Boolean = resolve(switch).enabled
}

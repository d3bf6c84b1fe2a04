@file:JvmName("SafetySwitchStateKt")

package com.norravan.softphone.core.safety

/** Switches whose effective value changes between two states. */
fun safetySwitchChanges(
    before: SafetySwitchState,
    after: SafetySwitchState,
): List<SafetySwitchChange> = SafetySwitch.entries.mapNotNull { switch ->
    val old = before.resolve(switch)
    val new = after.resolve(switch)
    // Compares the source as well, so a switch that stays on but moves from remote to local still
    // counts as a change.
    if (old == new) null else SafetySwitchChange(switch, old, new)
}

/** `on (remote)` / `off (safe_mode)`. */
fun SafetySwitchValue.describe(): String =
    "${if (enabled) "on" else "off"} (${source.label})"

/**
 * Maps a raw `{remote_key: value}` map onto known switches, dropping keys
 * that match no switch.
 */
fun remoteSafetySwitchValues(raw: Map<String, Boolean>): Map<SafetySwitch, Boolean> =
    raw.mapNotNull { (key, value) -> SafetySwitch.byRemoteKey(key)?.let { it to value } }
        .toMap()

/**
 * Multi-line report: the safe-mode flag, then one line per switch in [switches]
 * with its resolved value, marked when [pendingRestart] says so.
 */
fun safetySwitchReport(
    state: SafetySwitchState,
    switches: List<SafetySwitch>,
    pendingRestart: (SafetySwitch) -> Boolean = { false },
): String = buildString {
    // Printed even when switches is empty; the final trimEnd drops the trailing newline.
    appendLine("safety_switches: safe_mode=${if (state.safeMode) "on" else "off"}")
    for (switch in switches) {
        val value = state.resolve(switch).describe()
        val restart = if (pendingRestart(switch)) " [restart pending]" else ""
        // Order follows switches, not SafetySwitch.entries, and unlisted switches are omitted.
        appendLine("  ${switch.key}=$value$restart")
    }
}.trimEnd()

/*
 * Maps the JVM os.name property to a SafetyOsFamily.
 */
package com.norravan.softphone.core.safety

fun currentSafetyOsFamily(): SafetyOsFamily {
    // A missing property becomes an empty string, which falls through to OTHER.
    val name = (System.getProperty("os.name") ?: "").lowercase()
    // The first matching substring wins, so checks run WINDOWS, MAC, LINUX in turn.
    return when {
        "win" in name -> SafetyOsFamily.WINDOWS
        "mac" in name -> SafetyOsFamily.MAC
        "linux" in name -> SafetyOsFamily.LINUX
        else -> SafetyOsFamily.OTHER
    }
}

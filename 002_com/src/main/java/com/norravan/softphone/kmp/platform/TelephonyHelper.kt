package com.norravan.softphone.kmp.platform

actual class TelephonyHelper {
    /**
     * Desktop has no SIM, so this always reports false.
     */
    actual fun hasOperatorSim(operatorName: String): Boolean {
        return false
    }

    actual fun makeSimCall(phoneNumber: String) {
        // No-op for desktop
    }
}

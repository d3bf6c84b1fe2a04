/*
 * Reports that no operator SIM is present for any name and ignores SIM call requests.
 */
package com.norravan.softphone.kmp.platform

class TelephonyHelper {
    fun hasOperatorSim(operatorName: String): Boolean {
        return false
    }

    fun makeSimCall(phoneNumber: String) {
        // No-op for desktop
    }
}

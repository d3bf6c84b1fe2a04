/*
 * Builds the Biometric service by returning a new BiometricImpl on every create call.
 */
package com.norravan.softphone.biometric

import com.norravan.softphone.core.service.biometric.Biometric

class BiometricFactory {
    fun create(): Biometric = BiometricImpl()
}

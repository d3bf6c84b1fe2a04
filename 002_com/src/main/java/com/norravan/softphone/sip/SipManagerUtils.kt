/*
 * Builds the user-agent string that initCore passes to the engine configuration.
 */
package com.norravan.softphone.sip

import androidx.compose.runtime.internal.StabilityInferred

import com.norravan.softphone.core.model.sip.DeviceAndAppInfo
import com.norravan.softphone.core.model.sip.RegistrationModes

@StabilityInferred(parameters = 1)
class SipManagerUtils {
    companion object{
        /**
         * A getter, so every access returns the same fixed product name.
         */
        val productName : String
            get() = "Acme Phone"

        private const val DOMAIN_MSK = "sip.operator.example"
        private const val STANDART_PORT = 5060
        private const val PORT_MSK = 50600

        /**
         * Produces "<productName>.<appVersionName> / <device> / <osVersion>"; for version "2.1",
         * device "D" and OS "14" the result is "<productName>.2.1 / D / 14".
         */
        fun createUserAgent(mode: RegistrationModes, deviceInfo: DeviceAndAppInfo):String{
            return productName + "." + deviceInfo.appVersionName + "" + " / " + deviceInfo.device + " / " + deviceInfo.osVersion
        }
    }
}

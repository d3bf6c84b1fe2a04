/*
 * Holds device, OS and app version strings, built from PlatformInfo by the companion factory.
 */
package com.norravan.softphone.core.model.sip

import com.norravan.softphone.core.utils.PlatformInfo

data class DeviceAndAppInfo(
    val device: String,
    val osVersion: String,
    val appVersionName: String,
) {
    companion object {
        fun from(
            platformInfo: PlatformInfo,
            appVersionName: String
        ): DeviceAndAppInfo {
            // Device joins name and model with a space. osVersion always gets the "desktop - "
            // prefix, so "14" becomes "desktop - 14".
            return DeviceAndAppInfo(
                device = "${platformInfo.deviceName} ${platformInfo.deviceModel}",
                osVersion = "desktop - ${platformInfo.osVersion}",
                appVersionName = appVersionName
            )
        }
    }
}

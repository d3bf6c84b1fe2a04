/*
 * Builds a Device description from platform info and sends it to the repository to deactivate that
 * device, returning the repository's Result. Every Device field except the uuid is read from
 * PlatformInfo once, when the use case is constructed, so each call reuses those values. The uuid
 * comes from the call's parameter.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.app.DeactivateUserDeviceParam
import com.norravan.softphone.core.model.app.Device
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.utils.PlatformInfo

class DeactivateUserDeviceUseCase(
    private val appRepository: AppRepository,
    private val platformInfo: PlatformInfo,
) : UseCaseSuspendedWithParam<DeactivateUserDeviceParam, Result<Unit>> {

    private val model = platformInfo.deviceModel
    private val brand = platformInfo.deviceName
    private val runtimePackageName = platformInfo.appPackageName
    /**
     * Lowercased so that determineSource matches "android" or "ios" whatever case PlatformInfo
     * reports.
     */
    private val platform = platformInfo.platform.lowercase()

    // Numeric part of the OS version, "0" when none is left
    private val platformVersion = run {
        // For example, "iOS 17.1" becomes "17.1".
        platformInfo.osVersion
            .replace(Regex("[^0-9.]"), "")
            .takeWhile { it.isDigit() || it == '.' }
            .ifEmpty { "0" }
    }

    override suspend fun invoke(param: DeactivateUserDeviceParam): Result<Unit> {
        // A null deviceUuid throws NullPointerException here, before the repository is called.
        val deviceUuid = param.deviceUuid!!

        val deviceName = "$brand $model"

        val body = Device(
            deviceUuid = deviceUuid,
            packageName = runtimePackageName,
            source = determineSource(),
            versionCode = 1,
            platform = platform,
            platformVersion = platformVersion,
            model = deviceName,
        )

        return appRepository.deactivateUserDevice(body)
    }

    private fun determineSource(): String {
        // Maps the lowercased platform to a store label. For example, "ios" gives "app_store", and
        // any platform not listed gives "unknown".
        return when (platform) {
            "android" -> {
                when {
                    "com.norravan.softphone".contains("huawei", ignoreCase = true) -> "app_gallery"
                    "com.norravan.softphone".contains("rustore", ignoreCase = true) -> "rustore"
                    else -> "google_play"
                }
            }
            "ios" -> "app_store"
            "desktop" -> "ftp"
            else -> "unknown"
        }
    }
}

/*
 * Saves the chosen input and output audio device ids through the app repository, each with its own
 * suspending call.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetSelectedAudioDevicesUseCase(private val appRepository: AppRepository) {

    suspend fun setInputDevice(deviceId: String) =
        appRepository.setSelectedInputDeviceId(deviceId)

    suspend fun setOutputDevice(deviceId: String) =
        appRepository.setSelectedOutputDeviceId(deviceId)
}

/*
 * Checks on the desktop JVM whether any audio capture line exists and shows a retry alert when
 * none is found. The microphone flag and the retry counter are remembered across recompositions.
 * The counter is the key of the launched effect, so each retry reruns the probe. Every run of the
 * effect reports the status as granted and starts account initialization, whatever the probe
 * returned.
 */
package com.norravan.softphone.kmp.presentation.screens.main.handlers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.enums.PermissionStatuses
import com.norravan.softphone.core.model.app.TelecomModes
import com.norravan.softphone.core_ui.views.DefaultAlert

import javax.sound.sampled.AudioSystem
import javax.sound.sampled.DataLine

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.desktop_no_microphone_message
import torbeto.composeapp.generated.resources.desktop_no_microphone_retry
import torbeto.composeapp.generated.resources.desktop_no_microphone_title

import org.jetbrains.compose.resources.stringResource

@Composable
fun SipPermissionHandler(
    telecomMode: TelecomModes?,
    onInitPhoneAccount: () -> Unit,
    setPermissionStatus: (PermissionStatuses) -> Unit,
    permissionStatus: PermissionStatuses?
) {
    var microphoneAvailable by remember { mutableStateOf(true) }
    // The counter is read only as the effect key, and incrementing it restarts the effect.
    var retryTrigger by remember { mutableIntStateOf(0) }

    // No runtime permission prompt here: the status is always granted, only the microphone presence is checked.
    LaunchedEffect(retryTrigger) {
        val hasMic = checkMicrophoneAvailable()
        microphoneAvailable = hasMic

        // This runs after the probe even when hasMic is false, so a retry also repeats
        // initialization.
        setPermissionStatus(PermissionStatuses.GRANTED)
        onInitPhoneAccount()
    }

    if (!microphoneAvailable) {
        // Confirm sets the flag back to true, which hides the alert until the rerun probe sets it
        // again.
        DefaultAlert(
            title = stringResource(Res.string.desktop_no_microphone_title),
            description = stringResource(Res.string.desktop_no_microphone_message),
            confirmBtnTitle = stringResource(Res.string.desktop_no_microphone_retry),
            onConfirm = {
                microphoneAvailable = true
                retryTrigger++
            }
        )
    }
}

// A microphone is considered present if any mixer offers a data target line.
fun checkMicrophoneAvailable(): Boolean {
    return try {
        val mixerInfo = AudioSystem.getMixerInfo()

        mixerInfo.any { info ->
            AudioSystem.getMixer(info).targetLineInfo.any {
                // A mixer whose target line array is empty adds nothing, so a system with no
                // mixers yields false.
                it is DataLine.Info
            }
        }
    } catch (e: Exception) {
        // Any exception from AudioSystem counts as no microphone, which brings up the alert.
        false
    }
}

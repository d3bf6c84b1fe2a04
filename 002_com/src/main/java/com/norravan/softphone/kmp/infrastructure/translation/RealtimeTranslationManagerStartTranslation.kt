/*
 * Starts two-way translation for a call: both translation sessions connect at the same time, their
 * per-direction states and the combined state are published on the manager, and collectors are
 * launched. After that, audio from the SIP core goes through one unbounded channel per direction
 * into each service's sendAudio. The manager's isActive flag gates every audio callback. The call
 * order matters: states are set to CONNECTING first, both connections are awaited, and the
 * listener is registered before streaming starts. Muting happens last and only for connected
 * directions.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.services.audio.AudioStreamListener
import com.norravan.softphone.core.service.translation.RealtimeTranslationConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The connection coroutines run as children of the receiver scope, but the collectors and audio
 * consumers are launched in the passed scope, so they keep running after this function returns.
 */
internal suspend fun CoroutineScope.runBidirectionalTranslation(
    manager: RealtimeTranslationManager,
    callId: String,
    remoteLanguage: String,
    localLanguage: String,
    serverUrl: String,
    scope: CoroutineScope,
    remoteToLocalConfig: RealtimeTranslationConfig,
    localToRemoteConfig: RealtimeTranslationConfig
) {
    println("[Translation] Iniciando traducción BIDIRECCIONAL para $callId")
    println("[Translation] R→L: $remoteLanguage → $localLanguage | L→R: $localLanguage → $remoteLanguage")
    println("[Translation] Server: $serverUrl")

    // Setear estados inicialmente
    manager._connectionState.value = RealtimeTranslationManager.ConnectionState.CONNECTING
    manager._remoteToLocalState.value = RealtimeTranslationManager.ConnectionState.CONNECTING
    manager._localToRemoteState.value = RealtimeTranslationManager.ConnectionState.CONNECTING

    // Conectar ambas sesiones EN PARALELO
    val r2lDeferred = async { manager.connectSession(manager.remoteToLocalService, remoteToLocalConfig, scope, "R→L") }
    val l2rDeferred = async { manager.connectSession(manager.localToRemoteService, localToRemoteConfig, scope, "L→R") }

    // Both connections have already started, so awaiting R→L first does not delay L→R; each result
    // must be a Boolean saying whether that session connected.
    val r2lConnected = r2lDeferred.await()
    val l2rConnected = l2rDeferred.await()

    // Aborts only when both sessions fail. With one connected, translation runs in that direction
    // alone and the failed direction is DISCONNECTED.
    if (!r2lConnected && !l2rConnected) {
        println("[Translation] Ambas sesiones fallaron, abortando")
        manager.stopTranslation()
        // ERROR and the message are written after stopTranslation, so they are the last values
        // this function sets.
        manager._connectionState.value = RealtimeTranslationManager.ConnectionState.ERROR
        manager._lastError.value = "No se pudieron conectar las sesiones de traducción"
        return
    }

    manager._remoteToLocalState.value = if (r2lConnected) RealtimeTranslationManager.ConnectionState.CONNECTED else RealtimeTranslationManager.ConnectionState.DISCONNECTED
    manager._localToRemoteState.value = if (l2rConnected) RealtimeTranslationManager.ConnectionState.CONNECTED else RealtimeTranslationManager.ConnectionState.DISCONNECTED
    // The combined state is derived from the two direction states, so it must run after both are
    // assigned.
    manager.updateCombinedConnectionState()
    println("[Translation] Sesiones conectadas: R→L=$r2lConnected, L→R=$l2rConnected")

    // Lanzar las coroutines auxiliares de la sesión en paralelo
    scope.launch { manager.collectRemoteToLocal(scope) }
    scope.launch { manager.collectLocalToRemote(scope) }
    scope.launch { manager.collectCombinedSegments() }

    // Registrar listener de audio antes de iniciar el streaming
    val sipCore = KmpSipRtc.getInstance()

    println("[Translation] Registrando AudioStreamListener...")
    println("[Translation] isAudioStreaming ANTES de setListener: ${sipCore.isAudioStreaming()}")

    // Un único consumidor por dirección mantiene el orden de los chunks
    val remoteAudioChannel = Channel<ByteArray>(Channel.UNLIMITED)
    val localAudioChannel = Channel<ByteArray>(Channel.UNLIMITED)
    // Each for loop sends one chunk at a time, so sendAudio calls for one direction never overlap.
    // An unlimited channel means the audio callback's trySend never fails for lack of space, but
    // the backlog grows if sending falls behind.
    scope.launch(Dispatchers.Default) { for (pcm in remoteAudioChannel) manager.remoteToLocalService.sendAudio(pcm) }
    scope.launch(Dispatchers.Default) { for (pcm in localAudioChannel) manager.localToRemoteService.sendAudio(pcm) }

    sipCore.setAudioStreamListener(object : AudioStreamListener {
        // These counters only throttle logging, which happens on chunk #1 and then #100, #200 and
        // so on.
        @Volatile var remoteChunkCount = 0
        @Volatile var localChunkCount = 0

        override fun onRemoteAudioData(data: ByteArray, sampleRate: Int, channels: Int, bitsPerSample: Int) {
            // Once the manager is inactive, chunks are dropped before resampling, so no more work
            // is queued.
            if (!manager.isActive) return
            remoteChunkCount++
            if (remoteChunkCount == 1 || remoteChunkCount % 100 == 0) {
                println("[Translation] onRemoteAudioData #$remoteChunkCount: ${data.size} bytes, rate=$sampleRate")
            }
            // Resamplear antes de enviar
            val pcmForOpenAI = manager.resampleToOpenAI(data, sampleRate, channels)
            // Enviar en Dispatchers.Default
            remoteAudioChannel.trySend(pcmForOpenAI)
        }

        override fun onLocalAudioData(data: ByteArray, sampleRate: Int, channels: Int, bitsPerSample: Int) {
            if (!manager.isActive) return
            localChunkCount++
            if (localChunkCount == 1 || localChunkCount % 100 == 0) {
                println("[Translation] onLocalAudioData #$localChunkCount: ${data.size} bytes, rate=$sampleRate")
            }
            val pcmForOpenAI = manager.resampleToOpenAI(data, sampleRate, channels)
            localAudioChannel.trySend(pcmForOpenAI)
        }

        override fun onStreamError(error: String) {
            println("[Translation] Error en stream de audio: $error")
            // An error stops translation only when it is terminal and the call is no longer alive;
            // other errors are just logged.
            if (manager.isTerminalStreamError(error) && !manager.isCurrentCallAlive()) {
                manager.stopTranslation()
            }
        }
    })

    // Iniciar streaming de audio y silenciar captura
    println("[Translation] Llamando startAudioStreaming($callId)...")
    println("[Translation] isAudioStreaming ANTES: ${sipCore.isAudioStreaming()}")
    sipCore.startAudioStreaming(callId)
    println("[Translation] isAudioStreaming DESPUES: ${sipCore.isAudioStreaming()}")
    // Only connected directions are silenced; for example, if L→R failed, the local audio is left
    // enabled.
    if (r2lConnected) sipCore.setRemoteAudioEnabled(false)
    if (l2rConnected) sipCore.setLocalAudioEnabled(false)

    println("[Translation] Captura + silenciamiento activados para $callId")
}

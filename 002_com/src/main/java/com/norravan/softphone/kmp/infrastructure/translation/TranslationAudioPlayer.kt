package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.utils.log
import java.util.Base64
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.SourceDataLine

/**
 * Reproduce en el altavoz local el audio traducido que llega del servidor: PCM 16 bits mono
 * little-endian a 24 kHz, en base64. La línea de audio se abre con el primer fragmento.
 */
class TranslationAudioPlayer {
    private val format = AudioFormat(SAMPLE_RATE, 16, 1, true, false)
    private var line: SourceDataLine? = null

    @Synchronized
    fun play(pcmBase64: String) {
        val pcm = runCatching { Base64.getDecoder().decode(pcmBase64) }.getOrNull() ?: return
        if (pcm.isEmpty()) return
        val output = line ?: runCatching {
            AudioSystem.getSourceDataLine(format).also {
                it.open(format)
                it.start()
            }
        }.onFailure { log.w(TAG) { "Sin salida de audio para la traducción: ${it.message}" } }
            .getOrNull()
            ?.also { line = it }
            ?: return
        output.write(pcm, 0, pcm.size - pcm.size % 2)
    }

    /** Corta lo que quede por sonar; la línea sigue abierta para el siguiente fragmento. */
    @Synchronized
    fun stop() {
        line?.let {
            it.stop()
            it.flush()
            it.start()
        }
    }

    /** Cierra la línea de audio; un `play` posterior la vuelve a abrir. */
    @Synchronized
    fun release() {
        line?.close()
        line = null
    }

    private companion object {
        const val SAMPLE_RATE = 24_000f
        const val TAG = "[TranslationAudio]"
    }
}

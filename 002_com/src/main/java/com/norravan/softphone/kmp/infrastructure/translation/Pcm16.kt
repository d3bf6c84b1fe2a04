/*
 * Converts 16-bit little-endian PCM held in byte arrays. downmixPcm16 averages the interleaved
 * channels into mono, and resamplePcm16Mono changes the rate of mono audio. Both read samples
 * through sampleAt and write them through putSample, which clamps every result to the 16-bit
 * range.
 */
package com.norravan.softphone.kmp.infrastructure.translation

/**
 * PCM 16 bits little-endian intercalado → mono, promediando los canales de cada trama.
 * Con un canal (o menos) devuelve el mismo arreglo.
 */
internal fun downmixPcm16(pcm: ByteArray, channels: Int): ByteArray {
    if (channels <= 1) return pcm
    val frameBytes = 2 * channels
    // Integer division drops a trailing partial frame: 10 bytes of stereo, at 4 bytes a frame,
    // give 2 frames.
    val frames = pcm.size / frameBytes
    val out = ByteArray(frames * 2)
    for (frame in 0 until frames) {
        var sum = 0
        for (channel in 0 until channels) {
            sum += sampleAt(pcm, frame * frameBytes + channel * 2)
        }
        // Division truncates toward zero, so samples 1001 and -3000 sum to -1999 and give -999.
        putSample(out, frame * 2, sum / channels)
    }
    return out
}

/** Remuestrea PCM 16 bits mono de [fromRate] a [toRate] por interpolación lineal. */
internal fun resamplePcm16Mono(pcm: ByteArray, fromRate: Int, toRate: Int): ByteArray {
    if (fromRate <= 0 || toRate <= 0 || fromRate == toRate) return pcm
    val inSamples = pcm.size / 2
    if (inSamples == 0) return ByteArray(0)
    // The product is computed in Long so it cannot overflow Int. For example, 480 samples going
    // from 48000 to 24000 Hz give 240, with a step of 2.0.
    val outSamples = (inSamples.toLong() * toRate / fromRate).toInt()
    val out = ByteArray(outSamples * 2)
    val step = fromRate.toDouble() / toRate
    for (i in 0 until outSamples) {
        val position = i * step
        val index = position.toInt().coerceAtMost(inSamples - 1)
        // Clamping makes the last positions reuse the final input sample instead of reading past
        // the array.
        val next = (index + 1).coerceAtMost(inSamples - 1)
        val fraction = position - index
        val a = sampleAt(pcm, index * 2)
        val b = sampleAt(pcm, next * 2)
        putSample(out, i * 2, (a + (b - a) * fraction).toInt())
    }
    return out
}

/**
 * The low byte is masked to 0..255 and the high byte keeps its sign, so the bytes FF FF read as
 * -1.
 */
private fun sampleAt(pcm: ByteArray, offset: Int): Int =
    (pcm[offset].toInt() and 0xFF) or (pcm[offset + 1].toInt() shl 8)

private fun putSample(out: ByteArray, offset: Int, value: Int) {
    val clamped = value.coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
    out[offset] = clamped.toByte()
    out[offset + 1] = (clamped shr 8).toByte()
}

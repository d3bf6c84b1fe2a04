/*
 * Fits an image onto a clamped native tray canvas: scaledForNativeTray picks an aspect-preserving
 * size, scaledHighQuality reaches it by halving and then one final pass, and drawScaled does each
 * bilinear redraw.
 */
package com.norravan.softphone.kmp.platform.desktop.tray

import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import kotlin.math.roundToInt

/**
 * Targets below 1 become 1. For example, 256x256 to 20x20 halves to 128, 64 and 32, then draws at
 * 20.
 */
internal fun BufferedImage.scaledHighQuality(targetW: Int, targetH: Int): BufferedImage {
    val w = targetW.coerceAtLeast(1)
    val h = targetH.coerceAtLeast(1)
    var current = this
    // Puleti multi-krokom (polovljenjem) kad drasticno smanjujemo.
    while (current.width / 2 >= w && current.height / 2 >= h) {
        current = current.drawScaled(current.width / 2, current.height / 2)
    }
    return current.drawScaled(w, h)
}

/**
 * Each pass draws into a new ARGB image and leaves the source untouched.
 */
private fun BufferedImage.drawScaled(w: Int, h: Int): BufferedImage {
    val out = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
    val g: Graphics2D = out.createGraphics()
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
    g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY)
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g.drawImage(this, 0, 0, w, h, null)
    g.dispose()
    return out
}

/**
 * Pretvara mark u native tray canvas (16..64 px), centriran i skaliran uz zadani marginRatio.
 * Default marginRatio je 0.
 */
internal fun BufferedImage.scaledForNativeTray(traySize: Dimension, marginRatio: Double = 0.0): BufferedImage {
    val width = traySize.width.coerceIn(16, 64)
    val height = traySize.height.coerceIn(16, 64)
    // For example, a 40x32 tray with marginRatio 0.1 gives a margin of 3 and an inner area of
    // 34x26.
    val margin = (minOf(width, height) * marginRatio).roundToInt()
    val innerW = (width - margin * 2).coerceAtLeast(8)
    val innerH = (height - margin * 2).coerceAtLeast(8)
    // Using the smaller factor keeps both dimensions inside the area without distortion.
    val ratio = minOf(innerW.toDouble() / this.width, innerH.toDouble() / this.height)
    val drawWidth = (this.width * ratio).roundToInt().coerceAtLeast(1)
    val drawHeight = (this.height * ratio).roundToInt().coerceAtLeast(1)
    val scaled = scaledHighQuality(drawWidth, drawHeight)

    val out = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
    val g = out.createGraphics()
    // Floor division puts any odd leftover pixel on the right or bottom, and uncovered pixels stay
    // transparent.
    g.drawImage(scaled, (width - drawWidth) / 2, (height - drawHeight) / 2, null)
    g.dispose()
    return out
}

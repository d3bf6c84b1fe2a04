package com.norravan.softphone.core.model.aicc.connectors

/** An RGB triple. */
data class AiccRgb(val r: Double, val g: Double, val b: Double)

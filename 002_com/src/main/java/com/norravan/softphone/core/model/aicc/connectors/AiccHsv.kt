package com.norravan.softphone.core.model.aicc.connectors

/** Цвет в модели HSV. */
data class AiccHsv(val h: Double, val s: Double, val v: Double)

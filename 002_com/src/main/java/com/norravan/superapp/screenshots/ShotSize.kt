package com.norravan.superapp.screenshots

/** Un tamaño/densidad a renderizar: el CRUCE ancho × alto × escala, no el dispositivo.
 * [label] es el nombre de la capa (compact/medium/expanded/4k) que usa el sufijo de
 * cada PNG generado ([ShotVariant.fileName]). */
data class ShotSize(val label: String, val widthDp: Int, val heightDp: Int, val density: Float)

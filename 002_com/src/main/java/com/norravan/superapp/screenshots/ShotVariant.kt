package com.norravan.superapp.screenshots

/** Una combinación a renderizar (un PNG por shot × variante): tamaño + tema claro/oscuro. */
data class ShotVariant(val size: ShotSize, val dark: Boolean) {
    /**
     * Part of the file name, so light and dark PNGs of one size never share a name.
     */
    val themeLabel get() = if (dark) "dark" else "light"

    /** Nombre del archivo: `<shot>__<tamaño>__<tema>.png`. */
    fun fileName(shot: Shot) = "${shot.name}__${size.label}__$themeLabel.png"
}

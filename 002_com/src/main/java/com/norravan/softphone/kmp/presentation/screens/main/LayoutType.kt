package com.norravan.softphone.kmp.presentation.screens.main

/**
 * Define los tipos de layout adaptativo disponibles para la UI principal.
 */
enum class LayoutType {
    /**
     * Layout de panel con bottom sheet (layout móvil predeterminado).
     * Se usa cuando no se dan las condiciones para side-by-side.
     */
    BOTTOM_SHEET,

    /**
     * Layout side-by-side con el panel principal y el dial-pad uno junto al otro.
     * Se activa cuando hay ancho y altura suficientes.
     */
    SIDE_BY_SIDE,
}

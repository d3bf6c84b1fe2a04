package com.norravan.superapp.screenshots

import androidx.compose.runtime.Composable

/**
 * Una captura declarada: área, nombre, nota, marco y contenido compuesto.
 */
class Shot(
    val area: String,
    val name: String,
    val note: String,
    val chrome: ShotChrome,
    val fullHeight: Boolean,
    val hiDpi: Boolean,
    val content: @Composable () -> Unit,
)

/**
 * Always yields APP chrome without full height; a GALLERY or full-height shot must call the Shot
 * constructor directly. hiDpi = true adds the 4k size, giving 4 sizes × 2 themes = 8 PNGs instead
 * of 6.
 */
fun shot(area: String, name: String, note: String = "", hiDpi: Boolean = false, content: @Composable () -> Unit) =
    Shot(area, name, note, ShotChrome.APP, fullHeight = false, hiDpi, content)

/** Los tres tamaños base (compact/medium/expanded), todos a densidad 1.0×. */
val baseSizes = listOf(
    ShotSize("compact", widthDp = 640, heightDp = 800, density = 1.0f),
    ShotSize("medium", widthDp = 1000, heightDp = 720, density = 1.0f),
    ShotSize("expanded", widthDp = 1440, heightDp = 900, density = 1.0f),
)

/** Tamaño extra 1920×1080 a densidad 2.0×, solo para shots que declaran [Shot.hiDpi]. */
val hiDpiSize = ShotSize("4k", widthDp = 1920, heightDp = 1080, density = 2.0f)

/** Qué variantes produce un [shot]: los 3 tamaños base siempre, más [hiDpiSize] si declara
 * [Shot.hiDpi]; cada tamaño en tema claro y oscuro. */
fun variantsFor(shot: Shot): List<ShotVariant> =
    (if (shot.hiDpi) baseSizes + hiDpiSize else baseSizes).flatMap { size ->
        listOf(ShotVariant(size, dark = false), ShotVariant(size, dark = true))
    }

/**
 * Catálogo completo a renderizar. Las áreas lk y backoffice (lkShots(), backofficeShots()) se
 * suman aquí cuando sus Shots*.kt entran en el build junto con las pantallas que muestran.
 */
fun screenshotCatalog(): List<Shot> =
    galleryShots() + authShots() + softphoneShots() + conferenceShots() + storeAiCcShots() + profileShots()

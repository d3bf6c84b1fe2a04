/*
 * Holds whether one shot rendered successfully in one variant.
 */
package com.norravan.superapp.screenshots

internal class ShotResult(
    val shot: Shot,
    val variant: ShotVariant,
    val ok: Boolean,
)

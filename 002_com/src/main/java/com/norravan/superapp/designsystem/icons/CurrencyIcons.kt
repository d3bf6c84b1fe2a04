package com.norravan.superapp.designsystem.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AttachMoney
import androidx.compose.material.icons.outlined.CurrencyPound
import androidx.compose.material.icons.outlined.CurrencyRuble
import androidx.compose.material.icons.outlined.Euro
import androidx.compose.ui.graphics.vector.ImageVector

/** Currency glyphs by ISO code; null where the kit has no glyph (the caller shows the code). */
object CurrencyIcons {
    fun forCode(code: String): ImageVector? =
        when (code.uppercase()) {
            "RUB" -> Icons.Outlined.CurrencyRuble
            "USD" -> Icons.Outlined.AttachMoney
            "EUR" -> Icons.Outlined.Euro
            "GBP" -> Icons.Outlined.CurrencyPound
            else -> null
        }
}

/*
 * Draws one row of a lazy payment-method list. invoke looks up the method by index, decodes its
 * Base64 SVG icon into a painter sized to the cell artwork, and works out whether the row is
 * selected. It then passes these to PaymentMethodCell. The scope parameter is not used.
 */
package com.norravan.softphone.kmp.presentation.screens.payment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.unit.Density
import com.norravan.softphone.core.model.PaymentMethod
import com.norravan.softphone.kmp.platform.SvgRenderer
import com.norravan.superapp.designsystem.components.PaymentMethodCell
import com.norravan.superapp.designsystem.components.PaymentMethodCellDefaults

class TopUpItemContent(
    private val items: List<PaymentMethod>,
    private val density: Density,
    private val selectedMethodId: Int?,
    private val onSelectMethod: (Int) -> Unit,
    private val svgRenderer: SvgRenderer,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int): Unit {
        val method = items[index]
        val iconBase64 = method.iconBase64
        // Re-render the SVG icon only when the icon data or screen density changes
        val painter = remember(iconBase64, density.density) {
            // If the renderer returns no bitmap, the painter is null and the cell gets no icon.
            svgRenderer.base64ToImageBitmap(
                method.iconBase64,
                PaymentMethodCellDefaults.artworkWidth,
                PaymentMethodCellDefaults.artworkHeight,
                density.density
            )?.let(::BitmapPainter)
        }

        val displayName = method.displayName()
        // A null selectedMethodId leaves every row unselected.
        val selected = selectedMethodId != null && method.id == selectedMethodId
        // Remembering the handler keeps the same instance across recompositions while
        // onSelectMethod and method are unchanged.
        val onClick = remember(onSelectMethod, method) { PaymentMethodClick(onSelectMethod, method) }

        PaymentMethodCell(
            displayName,
            painter,
            selected,
            onClick,
        )
    }
}

/*
 * The two kinds of purchase button: buying and topping up.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

enum class PurchaseButtonType {
    BUY,
    TOP_UP,
}

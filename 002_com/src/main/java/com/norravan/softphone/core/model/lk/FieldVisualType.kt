/*
 * Lists three ways a field can be shown: text, price or link.
 */
package com.norravan.softphone.core.model.lk

enum class FieldVisualType {
    TEXT,
    PRICE,
    LINK
}

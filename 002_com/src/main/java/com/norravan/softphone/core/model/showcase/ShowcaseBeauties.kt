/*
 * Maps each tier to a numeric id; the ids do not follow declaration order.
 */
package com.norravan.softphone.core.model.showcase

enum class ShowcaseBeauties(val beautyId: Int) {
    STANDARD(beautyId = 0),
    BRONZE(beautyId = 4),
    SILVER(beautyId = 3),
    GOLD(beautyId = 2),
    PLATINUM(beautyId = 1),
}

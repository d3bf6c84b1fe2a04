/*
 * Payment statuses, each paired with a snake_case wire string, with no serializer attached.
 */
package com.norravan.softphone.core.model.aicc.rooms

enum class AiccPaymentStatus(val wire: String) {
    PAID_FULL("paid_full"),
    PAID_PARTIALLY("paid_partially"),
    NOT_PAID("not_paid"),
    REJECTED("rejected"),
}

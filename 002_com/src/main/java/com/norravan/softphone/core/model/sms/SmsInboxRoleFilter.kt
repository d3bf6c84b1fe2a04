package com.norravan.softphone.core.model.sms

import com.norravan.softphone.core.utils.PhoneNumberUtils

/**
 * Фильтр shared-inbox для диалогов выбранного DID.
 *
 * Принадлежность события к DID определяется по роли номера DID в событии:
 *  - OUTGOING (`direction=outgoing`, `srcNumber` = наш номер) — принадлежит DID, если `srcNumber == currentDid`.
 *  - INCOMING (`direction=incoming`, `dstNumber` = наш номер) — принадлежит DID, если `dstNumber == currentDid`.
 *  - UNKNOWN — не показываем.
 *  - При нечитаемом [currentDid] — закрытый режим (пустой результат), не общий инбокс.
 */
object SmsInboxRoleFilter {

    /**
     * Группирует события по собеседнику. [currentDid] — номер выбранного DID (учитываются только цифры);
     * собеседник берётся по правилу: INCOMING → `srcNumber`, иначе → `dstNumber` (куда шлём).
     */
    fun groupByPeer(messages: List<Sms>, currentDid: String): Map<String, List<Sms>> {
        // Only digits are compared, so "+7 (495) 123-45-67" and "74951234567" name the same DID.
        val currentDidDigits = currentDid.filter(Char::isDigit)
        // Normalise first so P2P events from one peer with different formatting fall into the same
        // group key.
        return messages
            .map(::normalizeP2pNumbers)
            .filter { belongsToCurrentDid(it, currentDidDigits) }
            .groupBy { sms -> peerNumber(sms) }
    }

    /** Заголовок диалога: digits — международный формат, буквенное имя — как есть. */
    fun peerTitle(peer: String): String =
        if (peer.any(Char::isLetter)) peer else PhoneNumberUtils.formatToInternationalPhoneNumber(peer)

    /**
     * Защитный фильтр «только события текущего DID».
     * [currentDidDigits] — уже очищенный от не-цифр номер DID.
     */
    internal fun belongsToCurrentDid(sms: Sms, currentDidDigits: String): Boolean {
        // An empty DID would otherwise match every event whose number has no digits; this keeps
        // the result empty instead.
        if (currentDidDigits.isEmpty()) return false
        val srcDigits = sms.srcNumber.filter(Char::isDigit)
        val dstDigits = sms.dstNumber.filter(Char::isDigit)
        return when (sms.direction) {
            SmsDirections.OUTGOING -> srcDigits == currentDidDigits
            SmsDirections.INCOMING -> dstDigits == currentDidDigits
            SmsDirections.UNKNOWN -> false
        }
    }

    private fun normalizeP2pNumbers(sms: Sms): Sms =
        if (sms.type != SmsTypes.P2P) sms
        else sms.copy(
            srcNumber = normalizeAddress(sms.srcNumber),
            dstNumber = normalizeAddress(sms.dstNumber),
        )

    /**
     * Alphanumeric sender names are only trimmed; numeric addresses reduce to digits, e.g. " +7
     * 495 123-45-67" becomes "74951234567".
     */
    private fun normalizeAddress(address: String): String =
        address.trim().let { trimmed ->
            if (trimmed.any(Char::isLetter)) trimmed else trimmed.filter(Char::isDigit)
        }

    /**
     * UNKNOWN events never get here from groupByPeer, because belongsToCurrentDid drops them.
     */
    private fun peerNumber(sms: Sms): String =
        when (sms.direction) {
            SmsDirections.INCOMING -> sms.srcNumber
            else -> sms.dstNumber
        }
}

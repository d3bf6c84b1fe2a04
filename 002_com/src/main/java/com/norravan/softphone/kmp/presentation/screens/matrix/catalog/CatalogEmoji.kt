/*
 * Supplies the room-icon emoji catalog and checks whether user input is exactly one emoji.
 * codePointList splits a string into Unicode code points. isSingleEmoji then accepts a keycap
 * sequence, a pair of regional indicators, or pictographic bases linked by zero-width joiners,
 * with modifiers allowed after the first base. roomIconCandidate trims input and keeps it only if
 * that check passes. searchRoomEmoji filters the combined catalog, where themed entries come
 * before MATRIX_EMOJIS entries and win duplicates because distinctBy keeps the first occurrence.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.kmp.presentation.screens.matrix.MATRIX_EMOJIS

/**
 * keywords is a single space-separated string; entries built from MATRIX_EMOJIS have none, so a
 * non-blank query finds them only by an exact emoji match.
 */
data class CatalogEmoji(
    val emoji: String,
    val keywords: String,
)

/**
 * Links two bases into one sequence; isSingleEmoji rejects it before any base, twice in a row, or
 * at the end.
 */
private const val ZERO_WIDTH_JOINER = 0x200D

/**
 * Must be the only code point left after a digit, '#' or '*' and an optional emoji variation
 * selector.
 */
private const val KEYCAP_COMBINING = 0x20E3

/**
 * Both variation selectors, skin tones and tag characters count as modifiers. Any number of them
 * is accepted once a base has been seen, even right after a joiner, but never before the first
 * base.
 */
private const val VARIATION_SELECTOR_EMOJI = 0xFE0F

private const val VARIATION_SELECTOR_TEXT = 0xFE0E

private val SKIN_TONES = 0x1F3FB..0x1F3FF

private val TAG_CHARACTERS = 0xE0020..0xE007F

/**
 * A flag is exactly two code points from this range; a lone indicator or a third code point fails.
 */
private val REGIONAL_INDICATORS = 0x1F1E6..0x1F1FF

/**
 * A code point is a base if it falls in any of these ranges or in PICTOGRAPHIC_POINTS, which adds
 * single points lying outside them.
 */
private val PICTOGRAPHIC_RANGES = listOf(
    0x1F000..0x1FAFF,
    0x2600..0x27BF,
    0x2300..0x23FF,
    0x2B00..0x2BFF,
    0x2190..0x21FF,
    0x25A0..0x25FF,
)

private val PICTOGRAPHIC_POINTS =
    setOf(0x00A9, 0x00AE, 0x203C, 0x2049, 0x2122, 0x2139, 0x3030, 0x303D, 0x3297, 0x3299)

/**
 * This order is the picker order: an empty query returns the whole catalog, and filtering
 * preserves order.
 */
private val ROOM_EMOJI = listOf(
    CatalogEmoji("\uD83D\uDCC1", "папка folder файлы"),
    CatalogEmoji("\uD83D\uDCC2", "папка открытая folder open"),
    CatalogEmoji("\uD83D\uDDC2\uFE0F", "картотека разделы index dividers"),
    CatalogEmoji("\uD83D\uDCCC", "закрепить pin важное"),
    CatalogEmoji("\uD83D\uDCCE", "вложение скрепка clip attachment"),
    CatalogEmoji("\uD83D\uDCCA", "отчёт график chart report статистика"),
    CatalogEmoji("\uD83D\uDCC8", "рост продажи growth sales"),
    CatalogEmoji("\uD83D\uDCC9", "падение decline"),
    CatalogEmoji("\uD83D\uDCDE", "звонок телефон call phone"),
    CatalogEmoji("\u260E\uFE0F", "телефон phone"),
    CatalogEmoji("\uD83D\uDCF1", "мобильный mobile"),
    CatalogEmoji("\uD83D\uDCBC", "работа портфель business work"),
    CatalogEmoji("\uD83C\uDFE2", "офис здание office building"),
    CatalogEmoji("\uD83C\uDFE6", "банк bank"),
    CatalogEmoji("\uD83D\uDED2", "магазин покупки shop cart"),
    CatalogEmoji("\uD83D\uDCB3", "оплата карта payment card"),
    CatalogEmoji("\uD83D\uDCB0", "деньги финансы money finance"),
    CatalogEmoji("\uD83E\uDDFE", "счёт чек invoice receipt"),
    CatalogEmoji("\uD83D\uDCDD", "заметки документ notes document"),
    CatalogEmoji("\uD83D\uDCCB", "список задач checklist tasks"),
    CatalogEmoji("\uD83D\uDCC5", "календарь дата calendar"),
    CatalogEmoji("\u23F0", "будильник время alarm time"),
    CatalogEmoji("\uD83D\uDD14", "уведомление bell notification"),
    CatalogEmoji("\uD83D\uDD12", "закрыто безопасность lock security"),
    CatalogEmoji("\uD83D\uDD11", "ключ доступ key access"),
    CatalogEmoji("\uD83D\uDEE0\uFE0F", "инструменты tools ремонт"),
    CatalogEmoji("\u2699\uFE0F", "настройки settings gear"),
    CatalogEmoji("\uD83D\uDD27", "ключ гаечный wrench"),
    CatalogEmoji("\uD83D\uDCBB", "компьютер ноутбук laptop computer"),
    CatalogEmoji("\uD83D\uDDA5\uFE0F", "монитор desktop"),
    CatalogEmoji("\uD83D\uDDA8\uFE0F", "принтер printer"),
    CatalogEmoji("\uD83D\uDCE1", "связь антенна antenna signal"),
    CatalogEmoji("\uD83C\uDF10", "сеть интернет web network"),
    CatalogEmoji("\uD83D\uDCE7", "почта email mail"),
    CatalogEmoji("\u2709\uFE0F", "письмо envelope letter"),
    CatalogEmoji("\uD83D\uDCE3", "объявление megaphone announce"),
    CatalogEmoji("\uD83D\uDCE2", "оповещение loudspeaker"),
    CatalogEmoji("\uD83C\uDFAF", "цель target goal"),
    CatalogEmoji("\uD83C\uDFC6", "победа кубок trophy win"),
    CatalogEmoji("\uD83D\uDE80", "запуск ракета launch rocket"),
    CatalogEmoji("\uD83D\uDCA1", "идея idea bulb"),
    CatalogEmoji("\uD83D\uDD0D", "поиск search"),
    CatalogEmoji("\uD83D\uDCDA", "книги знания books knowledge"),
    CatalogEmoji("\uD83C\uDF93", "обучение учёба training education"),
    CatalogEmoji("\uD83D\uDC65", "команда люди team people"),
    CatalogEmoji("\uD83D\uDC64", "человек person user"),
    CatalogEmoji("\uD83E\uDD1D", "партнёры сделка deal partners handshake"),
    CatalogEmoji("\uD83E\uDDD1\u200D\uD83D\uDCBB", "разработчик developer coder"),
    CatalogEmoji("\uD83D\uDEE1\uFE0F", "защита shield protection"),
    CatalogEmoji("\uD83D\uDEA8", "авария тревога alert incident"),
    CatalogEmoji("\uD83D\uDD25", "срочно горячо fire urgent"),
    CatalogEmoji("\u2B50", "звезда избранное star favorite"),
    CatalogEmoji("\u2753", "вопрос question"),
    CatalogEmoji("\u2757", "важно important"),
    CatalogEmoji("\u26A0\uFE0F", "внимание warning"),
    CatalogEmoji("\u2705", "готово done check"),
    CatalogEmoji("\u274C", "отмена cancel"),
    CatalogEmoji("\uD83C\uDF89", "праздник party celebrate"),
    CatalogEmoji("\uD83C\uDF81", "подарок gift"),
    CatalogEmoji("\uD83C\uDF55", "обед еда food lunch"),
    CatalogEmoji("\u2615", "кофе перерыв coffee break"),
    CatalogEmoji("\uD83C\uDFE0", "дом home"),
    CatalogEmoji("\uD83C\uDF0D", "мир world global"),
    CatalogEmoji("\uD83D\uDE9A", "доставка логистика delivery logistics"),
    CatalogEmoji("\uD83C\uDFD7\uFE0F", "строительство construction"),
    CatalogEmoji("\uD83E\uDDEA", "тест эксперимент test lab"),
    CatalogEmoji("\uD83D\uDC1E", "баг ошибка bug"),
    CatalogEmoji("\uD83C\uDFA7", "поддержка support headset"),
    CatalogEmoji("\uD83C\uDFA5", "видео video"),
    CatalogEmoji("\uD83C\uDF99\uFE0F", "микрофон подкаст mic"),
    CatalogEmoji("\uD83D\uDDE3\uFE0F", "обсуждение discussion speak"),
    CatalogEmoji("\uD83D\uDCAC", "чат сообщение chat message"),
    CatalogEmoji("\uD83E\uDDE0", "мозг штурм brain brainstorm"),
    CatalogEmoji("\uD83D\uDD17", "ссылка link"),
    CatalogEmoji("\uD83D\uDCE6", "посылка склад package box"),
    CatalogEmoji("\uD83C\uDFF7\uFE0F", "метка тег tag label"),
    CatalogEmoji("\uD83D\uDDC3\uFE0F", "архив archive cabinet"),
)

/** Каталог для пикера: тематические + MATRIX_EMOJIS без ключевых слов, без повторов по эмодзи. */
private val ALL_EMOJI: List<CatalogEmoji> =
    (ROOM_EMOJI + MATRIX_EMOJIS.map { CatalogEmoji(it, "") }).distinctBy { it.emoji }

/**
 * Decodes UTF-16 by hand. A high surrogate followed by a low one becomes one code point, and any
 * unpaired surrogate is kept as its own value. length is the upper bound on the result size.
 */
internal fun String.codePointList(): List<Int> {
    val out = ArrayList<Int>(length)
    var i = 0
    while (i < length) {
        val hi = this[i].code
        // Using -1 past the end never matches the low-surrogate range, so a trailing high
        // surrogate goes to the else branch.
        val lo = if (i + 1 < length) this[i + 1].code else -1
        // Суррогатная пара UTF-16 -> одна кодовая точка
        if (hi in 0xD800..0xDBFF && lo in 0xDC00..0xDFFF) {
            // Example: 0xD801 followed by 0xDC00 gives 0x10000 + (0x1 shl 10) + 0 = 0x10400.
            out.add(0x10000 + ((hi - 0xD800) shl 10) + (lo - 0xDC00))
            i += 2
        } else {
            out.add(hi)
            i++
        }
    }
    return out
}

private fun isEmojiModifier(cp: Int): Boolean =
    cp == VARIATION_SELECTOR_EMOJI || cp == VARIATION_SELECTOR_TEXT ||

        cp in SKIN_TONES || cp in TAG_CHARACTERS

private fun isPictographic(cp: Int): Boolean =
    cp in PICTOGRAPHIC_POINTS || PICTOGRAPHIC_RANGES.any { cp in it }

/** Проверяет, что строка — одно эмодзи: пиктограмма с модификаторами/ZWJ, флаг или keycap. */
fun isSingleEmoji(value: String): Boolean {
    // Empty input and input over 32 UTF-8 bytes are rejected before decoding; the empty check also
    // guarantees cps has a first element.
    if (value.isEmpty() || value.encodeToByteArray().size > 32) return false
    val cps = value.codePointList()
    val first = cps.first()
    // Keycap case: 0x31 0xFE0F 0x20E3 passes, while 0x31 alone leaves afterVs empty and fails.
    if (first in 0x30..0x39 || first == 0x23 || first == 0x2A) {
        val rest = cps.getOrNull(1)
        val afterVs = if (rest == VARIATION_SELECTOR_EMOJI) cps.drop(2) else cps.drop(1)
        return afterVs.size == 1 && afterVs[0] == KEYCAP_COMBINING
    }
    if (first in REGIONAL_INDICATORS) {
        return cps.size == 2 && cps[1] in REGIONAL_INDICATORS
    }
    // bases counts pictographic code points; expectBase is true right after a joiner, until the
    // next base arrives.
    var bases = 0
    var expectBase = false
    for (cp in cps) {
        when {
            cp == ZERO_WIDTH_JOINER -> if (bases == 0 || expectBase) return false else expectBase = true
            isEmojiModifier(cp) -> if (bases == 0) return false
            isPictographic(cp) -> {
                // A second base is accepted only right after a joiner, so two adjacent pictographs
                // such as 0x2600 0x2601 fail.
                if (bases > 0 && !expectBase) return false
                bases++
                expectBase = false
            }
            else -> return false
        }
    }
    // Fails when the string ends on a joiner, which leaves expectBase true.
    return bases > 0 && !expectBase
}

/**
 * Returns the trimmed string, or null when the input is blank or is not a single emoji.
 */
fun roomIconCandidate(raw: String): String? {
    val cleaned = raw.trim().takeIf { it.isNotEmpty() } ?: return null
    return cleaned.takeIf(::isSingleEmoji)
}

/**
 * Matching ignores case because both the query and each entry's keywords are lowercased on every
 * call. A query that is blank after trimming returns the full catalog.
 */
fun searchRoomEmoji(query: String): List<CatalogEmoji> {
    val needle = query.trim().lowercase()
    if (needle.isEmpty()) return ALL_EMOJI
    return ALL_EMOJI.filter { entry ->
        entry.emoji == needle || entry.keywords.lowercase().contains(needle)
    }
}

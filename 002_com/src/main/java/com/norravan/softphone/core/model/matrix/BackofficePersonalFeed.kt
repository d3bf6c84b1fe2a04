package com.norravan.softphone.core.model.matrix

/**
 * These are the same four sections that answerIn maps to an answer. Any other string, including an
 * empty one, gives false here, just as answerIn gives null.
 */
fun isBackofficeFeedAnsweredSection(section: String): Boolean =
    section == "in-people" || section == "in-bots" ||
        section == "out-people" || section == "out-bots"

/**
 * Only the people sections count. In them, awaitingShownIn needs a reaction. "out-bots" shows
 * awaiting without one, and "in-bots" never shows it.
 */
fun isBackofficeFeedReactionSection(section: String): Boolean =
    section == "in-people" || section == "out-people"

/**
 * Bo'limga qarab mumkin bo'lgan filtr holatlari; noma'lum bo'lim uchun bo'sh ro'yxat.
 */
fun backofficeFeedStatusesOf(section: String): List<String> = when (section) {
    "in-people" -> listOf("all", "awaiting", "unread")
    "out-people", "out-bots" -> listOf("all", "awaiting", "answered")
    "in-bots" -> listOf("all", "unread")
    else -> emptyList()
}

/** Saqlangan holat bo'lim uchun mumkin bo'lsa uni, aks holda "all" qaytaradi. */
fun parseBackofficeFeedStatus(section: String, saved: String?): String =
    backofficeFeedStatusesOf(section).firstOrNull { it == saved } ?: "all"

/**
 * Filtr holatini serverga yuboriladigan qiymatga o'giradi: "unread" serverga "all"
 * sifatida ketadi, qolganlari o'zgarmaydi.
 */
fun backofficeFeedServerFilter(status: String): String = when (status) {
    "unread" -> "all"
    else -> status
}

/**
 * Elementning shu bo'limdagi javobi; noma'lum bo'limda `null`.
 */
fun BackofficeFeedItem.answerIn(section: String): BackofficeFeedAnswer? = when (section) {
    "in-people", "in-bots" -> answered
    "out-people" -> answeredByPeople
    "out-bots" -> answeredByBots
    else -> null
}

/**
 * "out-bots" bo'limida doim, reaksiya bo'limlarida esa `reaction` bo'lsagina ko'rsatiladi.
 */
fun BackofficeFeedItem.awaitingShownIn(section: String): Boolean =
    section == "out-bots" || (isBackofficeFeedReactionSection(section) && reaction != null)

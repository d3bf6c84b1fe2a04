package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Immutable

/**
 * Marked immutable for Compose; the passed maps must not change afterwards.
 */
@Immutable
class BackofficeEmojiData(
    val byCategory: Map<BackofficeEmojiCategory, List<BackofficeEmoji>>,
    val byKey: Map<String, BackofficeEmoji>,
)

private const val VARIATION_SELECTOR_16 = "\uFE0F"

/** Столбцов в сетке пикера. */
internal const val EMOJI_PICKER_COLUMNS = 8

/** Быстрые реакции пикера. */
val BACKOFFICE_QUICK_REACTIONS = listOf(
    "👍", "👎", "😄", "🎉", "😕", "❤️", "🚀", "👀",
)

private val LABEL_WORD_SPLIT = Regex("[\\s:,-]+")

/**
 * Strips U+FE0F, so "❤️" and "❤" give the same key.
 */
internal fun normalizeReactionKey(key: String): String = key.replace(VARIATION_SELECTOR_16, "")

private val EMOJI_SHORTCODE_QUERY = Regex("(?:^|\\s):([\\p{L}\\p{N}_+-]{2,})$")

internal fun emojiCategoryOfGroup(group: Int): BackofficeEmojiCategory? = when (group) {
    0, 1 -> BackofficeEmojiCategory.PEOPLE
    3 -> BackofficeEmojiCategory.NATURE
    4 -> BackofficeEmojiCategory.FOODS
    5 -> BackofficeEmojiCategory.PLACES
    6 -> BackofficeEmojiCategory.ACTIVITY
    7 -> BackofficeEmojiCategory.OBJECTS
    8 -> BackofficeEmojiCategory.SYMBOLS
    9 -> BackofficeEmojiCategory.FLAGS
    else -> null
}

internal fun parseBackofficeEmojiData(tsv: String): BackofficeEmojiData {
    // Insertion order fixes the category order used by emojiSuggestions.
    val byCategory = LinkedHashMap<BackofficeEmojiCategory, MutableList<BackofficeEmoji>>()
    val byKey = HashMap<String, BackofficeEmoji>()
    tsv.lineSequence().forEach { line ->
        if (line.isBlank()) return@forEach
        val fields = line.split('\t')
        // Only group, unicode and label are required. Columns 3–6 may be missing.
        if (fields.size < 3) return@forEach
        val group = fields[0].toIntOrNull() ?: return@forEach
        // Группа без категории пикера пропускается: такой эмодзи просто не попадёт в пикер.
        val category = emojiCategoryOfGroup(group) ?: return@forEach
        val emoji = BackofficeEmoji(
            unicode = fields[1],
            label = fields[2],
            shortcodes = parseList(fields, 3),
            tags = parseList(fields, 4),
            category = category,
            englishWords = parseList(fields, 5),
            skins = parseList(fields, 6),
        )
        byCategory.getOrPut(category) { mutableListOf() }.add(emoji)
        // The unicode key is always written, so a later duplicate line replaces an earlier one.
        byKey[normalizeReactionKey(emoji.unicode)] = emoji
        // Варианты скин-тона тоже ведут на этот эмодзи, если ключ ещё не занят.
        emoji.skins.forEach { skin -> byKey.getOrPut(normalizeReactionKey(skin)) { emoji } }
    }
    return BackofficeEmojiData(byCategory = byCategory, byKey = byKey)
}

/**
 * Folding ё to е lets either spelling match. Shortcodes and English words are only lowercased.
 */
private fun fold(text: String): String = text.lowercase().replace('ё', 'е')

internal fun normalizeEmojiQuery(query: String): String =
    fold(query.trim()).trim(':')

private fun matches(emoji: BackofficeEmoji, query: String): Boolean {
    if (fold(emoji.label).contains(query)) return true
    if (emoji.tags.any { fold(it).contains(query) }) return true
    if (emoji.shortcodes.any { it.lowercase().contains(query) }) return true
    if (emoji.englishWords.any { it.lowercase().contains(query) }) return true
    // Pasting the emoji itself matches, with or without U+FE0F.
    if (normalizeReactionKey(emoji.unicode) == normalizeReactionKey(query)) return true
    return false
}

/**
 * Ранг релевантности: 0 — точное совпадение shortcode (`fire`→🔥), 1 — префикс shortcode/слова
 * в названии (`цветок` → 💐 Букет цветов раньше 🥀 Увядший цветок), 2 — прочие совпадения.
 * Внутри ранга сохраняется исходный порядок (стабильная сортировка).
 */
internal fun emojiRank(emoji: BackofficeEmoji, query: String): Int {
    if (emoji.shortcodes.any { it.lowercase() == query }) return 0
    if (emoji.shortcodes.any { it.lowercase().startsWith(query) }) return 1
    // Labels split on whitespace, ':', ',' and '-', so any word of a label can rank as a prefix.
    if (LABEL_WORD_SPLIT.split(fold(emoji.label)).any { it.startsWith(query) }) return 1
    return 2
}

/** Фильтр пикера: пустой запрос отдаёт список как есть, иначе match-then-rank. Чистая функция. */
internal fun filterEmojis(items: List<BackofficeEmoji>, rawQuery: String): List<BackofficeEmoji> {
    val query = normalizeEmojiQuery(rawQuery)
    // Returns the same list instance, not a copy.
    if (query.isEmpty()) return items
    return items
        .withIndex()
        .filter { matches(it.value, query) }
        .sortedWith(compareBy({ emojiRank(it.value, query) }, { it.index }))
        .map { it.value }
}

/** Первая занятая ячейка сетки (или null, если все секции пусты). */
internal fun firstEmojiCell(sizes: List<Int>): BackofficeEmojiCell? {
    val section = sizes.indexOfFirst { it > 0 }
    return if (section >= 0) BackofficeEmojiCell(section, 0) else null
}

private fun previousSection(sizes: List<Int>, section: Int): Int? =
    (section - 1 downTo 0).firstOrNull { sizes[it] > 0 }

private fun nextSection(sizes: List<Int>, section: Int): Int? =
    (section + 1 until sizes.size).firstOrNull { sizes[it] > 0 }

/** Шаг по сетке пикера стрелками клавиатуры. */
internal enum class EmojiMove { LEFT, RIGHT, UP, DOWN }

/**
 * Чистый переход по сетке пикера: секции разной длины, последняя строка может быть неполной.
 * LEFT/RIGHT — линейно по секции (LEFT в начале секции → последний эмодзи предыдущей непустой;
 * RIGHT в конце → первый эмодзи следующей непустой). UP/DOWN — та же колонка соседней строки;
 * за пределами секции — в ту же колонку последней/первой строки соседней непустой секции.
 * Если соседней непустой секции нет, ячейка не меняется.
 */
internal fun moveEmojiCell(
    sizes: List<Int>,
    cell: BackofficeEmojiCell,
    move: EmojiMove,
    columns: Int = EMOJI_PICKER_COLUMNS,
): BackofficeEmojiCell {
    // A section index outside sizes counts as empty.
    val size = sizes.getOrElse(cell.section) { 0 }
    val column = cell.index % columns
    return when (move) {
        EmojiMove.LEFT -> when {
            cell.index > 0 -> cell.copy(index = cell.index - 1)
            else -> previousSection(sizes, cell.section)
                ?.let { BackofficeEmojiCell(it, sizes[it] - 1) } ?: cell
        }
        EmojiMove.RIGHT -> when {
            cell.index < size - 1 -> cell.copy(index = cell.index + 1)
            else -> nextSection(sizes, cell.section)
                ?.let { BackofficeEmojiCell(it, 0) } ?: cell
        }
        EmojiMove.UP -> when {
            cell.index >= columns -> cell.copy(index = cell.index - columns)
            else -> previousSection(sizes, cell.section)?.let { up ->
                val rowStart = ((sizes[up] - 1) / columns) * columns
                BackofficeEmojiCell(up, minOf(rowStart + column, sizes[up] - 1))
            } ?: cell
        }
        EmojiMove.DOWN -> {
            val rowStart = cell.index / columns * columns
            val next = rowStart + columns
            when {
                // Clamp into a partial last row. Size 19, index 13: next = 16, min(21, 18) = 18.
                next < size -> cell.copy(index = minOf(next + column, size - 1))
                else -> nextSection(sizes, cell.section)
                    ?.let { BackofficeEmojiCell(it, minOf(column, sizes[it] - 1)) } ?: cell
            }
        }
    }
}

/**
 * Активный shortcode-запрос композера (`:fir` → `"fir"`): хвост ввода, начинающийся с
 * `:` (в начале строки или после пробела), затем 2+ букв/цифр/`_+-`, строго в конце текста.
 */
internal fun composerEmojiQuery(text: String): String? =
    EMOJI_SHORTCODE_QUERY.find(text)?.groupValues?.get(1)

/** Шорткод-автокомплит: top-[limit] совпадений по всему каталогу (категории по порядку). */
internal fun emojiSuggestions(
    data: BackofficeEmojiData,
    query: String,
    limit: Int = 8,
): List<BackofficeEmoji> = filterEmojis(data.byCategory.values.flatten(), query).take(limit)

/** Заменяет активный `:запрос` в [text] на [emoji] + пробел. Без шорткод-хвоста —
 *  просто дописывает emoji в конец. */
internal fun replaceComposerEmojiQuery(text: String, emoji: String): String {
    // With no shortcode tail the emoji is appended with no space.
    val match = EMOJI_SHORTCODE_QUERY.find(text) ?: return "$text$emoji"
    // The match includes the leading whitespace unless it starts the text, so skip one char to
    // keep that space: "hi :fir" matches " :fir", start = 3, giving "hi 🔥 ".
    val start = match.range.first + if (match.value.first().isWhitespace()) 1 else 0
    return text.substring(0, start) + emoji + " "
}

/**
 * A missing column or empty entries such as "a||b" give no items.
 */
private fun parseList(fields: List<String>, index: Int): List<String> =
    fields.getOrNull(index)?.split('|')?.filter { it.isNotEmpty() } ?: emptyList()

package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * Вставка фрагмента в текст на место выделения. Все индексы зажаты в `0..text.length`.
 *
 * @return новый текст поля и позиция каретки сразу за вставкой.
 */
fun applyComposerInsert(text: String, selectionStart: Int, selectionEnd: Int, insert: String): Pair<String, Int> {
    val start = selectionStart.coerceIn(0, text.length)
    // end never comes before start, so replaceRange always gets an ordered span.
    val end = selectionEnd.coerceIn(start, text.length)
    val newText = text.replaceRange(start, end, insert)
    return newText to (start + insert.length)
}

/**
 * Текст для вставки упоминания участника: `ник: ` в начале сообщения, `ник ` в середине.
 */
fun mentionInsertText(text: String, cursor: Int, mention: String): String {
    val safeCursor = cursor.coerceIn(0, text.length)
    val beforeCaret = text.substring(0, safeCursor)
    // Only an empty prefix counts as the message start; " " before the caret still gives "nick ".
    return if (beforeCaret.isEmpty()) "$mention: " else "$mention "
}

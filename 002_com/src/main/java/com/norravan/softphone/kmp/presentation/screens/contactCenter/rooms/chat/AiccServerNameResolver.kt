package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.AiccServerNameKey
import com.norravan.softphone.core.model.aicc.AiccServerNames

/**
 * Локализация серверных имён авто-участников чата комнат.
 *
 * Имя разбирается через [AiccServerNames]; по ключу берётся шаблон из [templates].
 * Если у имени есть параметр, он рекурсивно локализуется и подставляется
 * вместо символа `\u0000` в шаблоне.
 *
 * @param templates ключ→шаблон; недостающий ключ или неспарсившееся имя → as-is.
 */
internal class AiccServerNameResolver(private val templates: Map<AiccServerNameKey, String>) {

    /** Локализует одно имя в плоский вид для строки feed/списка. */
    fun resolve(name: String): String {
        val parsed = AiccServerNames.parse(name) ?: return name
        val template = templates[parsed.key] ?: return name
        // Without a parameter, the template is returned verbatim.
        val src = parsed.param ?: return template
        return template.replace("\u0000", resolve(src))
    }
}

package com.norravan.softphone.core.model.aicc.email

/**
 * Инлайн-картинки писем: `<img src=...>`, указывающие на эндпоинт отдачи S3-файла
 * (`/api/public/api/s3/download?file_id=...`).
 *
 * Чистые хелперы без HTTP: безопасно извлечь `file_id` из URL и решить, относится ли
 * URL к «своим» хостам (домен фронта + chatbots-хосты + дополнительные).
 */
object AiccEmailImages {

    /** Путь эндпоинта, отдающего файл по s3-ключу (`file_id`). */
    const val FILE_DOWNLOAD_PATH = "/api/public/api/s3/download"

    /** Chatbots-хосты, которые всегда считаются своими. */
    val CHATBOTS_FILE_HOSTS = listOf(
        "chatbots.vendor.example",
        "chatbots.partner.example",
        "chatbots-stage.vendor.example",
    )

    /** MIME-типы картинок письма (сравниваются в нижнем регистре). */
    val EMAIL_IMAGE_TYPES = setOf("image/png", "image/jpeg", "image/gif")

    /**
     * Разбор http(s)-URL с обязательной query. Группы: 1=host, 2=path, 3=query (сырой).
     * Необязательный `#`-фрагмент допускается в конце, но не захватывается.
     */
    private val downloadUrl = Regex(
        "^https?://([^/?#\\s@\\\\]+)((?:/[^?#\\s]*)?)\\?([^#\\s]*)(?:#\\S*)?\$",
        RegexOption.IGNORE_CASE,
    )
    /**
     * Anchored at the start or after &, so xfile_id= is not taken; only the first file_id counts.
     */
    private val fileIdParam = Regex("(?:^|&)file_id=([^&]*)")
    /**
     * Checked after decoding, so an escaped separator such as a%2Fb becomes a/b and is rejected.
     */
    private val downloadFileId = Regex("^[A-Za-z0-9_.-]+$")

    /** Host любого URL со схемой; `\` и `@` в хосте не допускаются. */
    private val anyUrlHost =
        Regex("^[a-z][a-z0-9+.-]*://([^/?#\\s@\\\\]+)", RegexOption.IGNORE_CASE)

    /**
     * Ключ `file_id`, если [src] — URL эндпоинта [FILE_DOWNLOAD_PATH] с допустимым id,
     * иначе null. Хост здесь не проверяется — это делает [isEmailImageSrc].
     */
    fun downloadFileIdOf(src: String?): String? {
        if (src.isNullOrEmpty()) return null
        // The query is required: a URL with no ? never yields an id.
        val m = downloadUrl.find(src)?.groupValues ?: return null
        // Путь должен заканчиваться путём download-эндпоинта.
        if (!m[2].endsWith(FILE_DOWNLOAD_PATH)) return null
        val idRaw = fileIdParam.find(m[3])?.groupValues?.get(1) ?: return null
        val id = percentDecode(idRaw) ?: return null
        return id.takeIf { downloadFileId.matches(it) }
    }

    /** Своя ли картинка: URL download-эндпоинта с id и хост из [hosts]. */
    fun isEmailImageSrc(src: String?, hosts: Set<String>): Boolean {
        if (downloadFileIdOf(src) == null) return false
        // Host must match exactly in lowercase; group 1 keeps any port, so host:8080 matches only
        // an entry with that port.
        val host = downloadUrl.find(src ?: "")?.groupValues?.get(1)?.lowercase() ?: return false
        return host in hosts
    }

    /** Host произвольного URL в нижнем регистре или null, если схемы нет. */
    fun hostOf(url: String): String? =
        anyUrlHost.find(url.trim())?.groupValues?.get(1)?.lowercase()

    /** Множество «своих» хостов: хост фронта + chatbots-хосты + [extra]. */
    fun ownHosts(frontUrl: String, extra: Collection<String> = emptyList()): Set<String> =
        buildSet {
            // A front URL without a scheme adds no host; only the fixed and extra hosts remain.
            hostOf(frontUrl)?.let { add(it) }
            addAll(CHATBOTS_FILE_HOSTS)
            extra.forEach { add(it.lowercase()) }
        }

    /** Входит ли MIME-тип (без учёта регистра) в [EMAIL_IMAGE_TYPES]. */
    fun isEmailImageType(mimeType: String): Boolean =
        mimeType.lowercase() in EMAIL_IMAGE_TYPES

    /**
     * Декод percent-escape в query. Кривой `%` (без двух hex-цифр) → null.
     */
    private fun percentDecode(raw: String): String? {
        val bytes = ArrayList<Byte>(raw.length)
        var i = 0
        while (i < raw.length) {
            val c = raw[i]
            if (c == '%') {
                // Needs two characters after %; for "ab%4", i=2 and lastIndex=3, so the value is
                // rejected.
                if (i + 2 > raw.lastIndex) return null
                val hex = raw.substring(i + 1, i + 3)
                if (!hex.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) return null
                bytes.add(hex.toInt(16).toByte())
                i += 3
            } else {
                // Literal characters are added as UTF-8 bytes so they combine with escaped bytes
                // before a single decode.
                for (b in c.toString().encodeToByteArray()) bytes.add(b)
                i++
            }
        }
        val raw2 = bytes.toByteArray()
        // Строгий UTF-8: если байты не переживают round-trip (битый UTF-8 заменён
        // на U+FFFD и т.п.), значение отвергается.
        val decoded = raw2.decodeToString()
        return if (decoded.encodeToByteArray().contentEquals(raw2)) decoded else null
    }
}

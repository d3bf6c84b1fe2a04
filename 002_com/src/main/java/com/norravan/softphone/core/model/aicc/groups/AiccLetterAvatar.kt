package com.norravan.softphone.core.model.aicc.groups

/**
 * 글자 아바타(initials + 색)를 만든다. 결정적이다: 같은 이름 → 항상 같은 글자 + 같은 색.
 */
object AiccLetterAvatar {

    /** 이름에서 최대 2글자 — 두 단어 이상이면 첫 단어와 마지막 단어의 첫 글자, 단일 단어면 앞 두 글자.
     *  이름이 비면 "?" 를 돌려준다. */
    fun initials(name: String): String {
        // Each word is split into characters first, so taking letters never cuts a surrogate pair
        // in half.
        val tokens = words(name).map { it.grapheme() }
        val letters = when {
            tokens.isEmpty() -> ""
            // "Ada Byron King" gives "AK"; middle words are ignored.
            tokens.size > 1 -> (tokens.first().firstOrNull().orEmpty()) +
                (tokens.last().firstOrNull().orEmpty())
            else -> tokens.first().take(INITIALS_OF_ONE_WORD).joinToString("")
        }
        // Uppercasing can lengthen the result, e.g. "ß" becomes "SS". Only an empty or
        // whitespace-only name yields "?".
        return letters.uppercase().ifEmpty { "?" }
    }

    /** seed 에서 파생한 결정적 색 — 각 글자의 첫 UTF-16 문자 값을 더해 팔레트에서 고른다. */
    fun color(seed: String): Long {
        val graphemes = seed.grapheme()
        // For "Al", 65 + 108 = 173 and 173 % 15 = 8, so palette[8]. An empty seed picks
        // palette[0].
        val index = graphemes.sumOf { it[0].code }
        return palette[index % palette.size]
    }

    /** 공백 문자로 나눈 단어들 — 빈 단어는 만들지 않는다. */
    private fun words(text: String): List<String> {
        val out = ArrayList<String>()
        val current = StringBuilder()
        for (ch in text) {
            // Whitespace runs and leading or trailing whitespace never produce a word.
            if (ch.isWhitespace()) {
                if (current.isNotEmpty()) {
                    out.add(current.toString())
                    current.clear()
                }
            } else {
                current.append(ch)
            }
        }
        if (current.isNotEmpty()) {
            out.add(current.toString())
        }
        return out
    }

    /** 문자열을 글자 단위로 나눈다 — surrogate pair 는 한 글자로 묶는다. */
    private fun String.grapheme(): List<String> = buildList {
        var i = 0
        while (i < length) {
            val low = i + 1
            // A lone surrogate without its partner stays a one-character entry.
            val end = if (this@grapheme[i].isHighSurrogate() && low < length && this@grapheme[low].isLowSurrogate()) i + 2 else i + 1
            add(substring(i, end))
            i = end
        }
    }

    /** 빈 자리 플레이스홀더용 고정 tint. */
    const val MISSING_COLOR: Long = 0xE8EDF2
    const val MISSING_INK: Long = 0x98A2B3
    /** "+N" 표시용 고정 잉크. */
    const val MORE_INK: Long = 0x475467
    /** 아바타 글자 잉크 — 고정 어두운 잉크. */
    const val INK: Long = 0x222222

    /** 단일 단어 이름에서 앞 두 글자를 아바타 글자로 쓴다 — 두 단어 이름은 각 첫 글자. */
    private const val INITIALS_OF_ONE_WORD = 2

    /** 아바타 배경 팔레트. */
    private val palette = longArrayOf(
        0xF7B32B,
        0xF79256,
        0xF5A25D,
        0xFF9E9E,
        0xFCD34D,
        0xFFCBA4,
        0xFFB997,
        0xFFD580,
        0xB5EAD7,
        0xD2F898,
        0xD0F0FD,
        0xFFEBC6,
        0xFFCFB2,
        0xFFBC70,
        0xF5F3F0,
    )
}

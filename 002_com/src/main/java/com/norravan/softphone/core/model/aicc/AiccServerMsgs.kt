package com.norravan.softphone.core.model.aicc

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Server-composed UI text: translation keys assembled from event data.
 * Values interpolate into host-language templates at render time.
 *
 * [render] returns `null` whenever a value cannot be translated (unknown key,
 * malformed nested message, boolean or array param value).
 */
object AiccServerMsgs {

    /**
     * Reads a message object (`key`, optional numeric `count`, optional boolean
     * `cap`, optional `params` object); `null` when [element] is not an object
     * or has no non-empty string `key`.
     */
    fun parse(element: JsonElement?): AiccServerMsg? {
        val raw = element as? JsonObject ?: return null
        // The key must be a JSON string; a numeric key rejects the whole message.
        val key = (raw["key"] as? JsonPrimitive)?.takeIf { it.isString }?.content
        if (key.isNullOrEmpty()) return null
        // A quoted count such as "3" is ignored, so no plural variant is looked up. Only a literal
        // true sets cap.
        val count = (raw["count"] as? JsonPrimitive)?.takeIf { !it.isString }?.doubleOrNull
        val cap = (raw["cap"] as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull == true
        // A non-object params value is treated as empty, so placeholders stay as literal `{name}`
        // text.
        val params: Map<String, JsonElement> = raw["params"] as? JsonObject ?: emptyMap()
        return AiccServerMsg(key, params, count, cap)
    }

    /**
     * Render [msg] against the host-language [template] function (key → template
     * with `{name}` placeholders, or `null` if unknown). Nested message params
     * render recursively, plurals resolve with CLDR categories for [language],
     * and a nested message at the very start may be capitalized.
     */
    fun render(msg: AiccServerMsg, language: String, template: (String) -> String?): String? =
        render(msg, language, template, true)

    private fun render(
        msg: AiccServerMsg,
        language: String,
        template: (String) -> String?,
        atStart: Boolean,
    ): String? {
        val base = pluralTemplate(msg, language, template) ?: return null
        var unresolved = false
        val out = PLACEHOLDER.replace(base) { hit ->
            val name = hit.groupValues[1]
            // A placeholder without a matching param is kept verbatim and does not make the render
            // fail.
            if (!msg.params.containsKey(name)) return@replace hit.value
            when (val v = msg.params.getValue(name)) {
                is JsonNull -> ""
                is JsonPrimitive -> when {
                    v.isString -> v.content
                    // isString is checked first because booleanOrNull also parses the string
                    // "true". That way a quoted "true" renders as text, while a real boolean fails
                    // the render.
                    v.booleanOrNull != null -> {
                        unresolved = true; return@replace hit.value
                    }
                    // Numbers render without grouping.
                    else -> numberText(v)
                }
                is JsonObject -> {
                    // The offset is in the unrendered template. Only a placeholder at position 0
                    // of a message that itself opens the text counts as the start.
                    val nested = atStart && hit.range.first == 0
                    val child = parse(v)
                    val rendered = child?.let { render(it, language, template, nested) }
                    if (child == null || rendered == null) {
                        unresolved = true; return@replace hit.value
                    }
                    // A nested message that opens the whole text is capitalized
                    // when it asks for it (`cap`).
                    if (child.cap && nested) capital(rendered) else rendered
                }
                is JsonArray -> {
                    unresolved = true; hit.value
                }
            }
        }
        // One untranslatable param discards the whole text rather than showing a partial sentence.
        return if (unresolved) null else out
    }

    private fun pluralTemplate(
        msg: AiccServerMsg,
        language: String,
        template: (String) -> String?,
    ): String? {
        val count = msg.count
        if (count == null) return template(msg.key)
        // If the specific form is missing, the `_other` variant is used. For example, ru count 2
        // tries "files_few", then "files_other", never the bare key.
        return template("${msg.key}_${pluralForm(language, count)}") ?: template("${msg.key}_other")
    }

    // A params number interpolates without grouping separators; a whole double
    // below 1e15 renders as an integer, any other double keeps its precision.
    private fun numberText(v: JsonPrimitive): String {
        v.longOrNull?.let { return it.toString() }
        v.doubleOrNull?.let {
            // 3.0 renders as "3" and 2.5 as "2.5". 1e20 stays a double ("1.0E20") because it is
            // not below 1e15.
            return if (it % 1.0 == 0.0 && kotlin.math.abs(it) < 1e15) it.toLong().toString() else it.toString()
        }
        return v.content
    }

    /**
     * First-letter capitalization (sentence-case compositions).
     */
    private fun capital(s: String): String =
        if (s.isEmpty()) s else s[0].uppercase() + s.substring(1)

    /**
     * CLDR plural form of [count] for [language] (`one`/`few`/`many`/`other`;
     * e.g. 2 is `few` in ru and sk, `other` in de). Deliberate subsets of
     * UTS #35 rules; an unknown language reduces to `one`/`other` English-style.
     */
    fun pluralForm(language: String, count: Double): String {
        val intPart = count % 1.0 == 0.0
        // n is the truncated absolute value; fractional counts are told apart only through
        // intPart.
        val n = kotlin.math.abs(count).toLong()
        return when (language) {
            "ru", "uk" -> when {
                !intPart -> "other"
                // For example, 21 is "one", 11 is "many", 22 is "few" and 12 is "many".
                n % 10 == 1L && n % 100 != 11L -> "one"
                n % 10 in 2..4 && n % 100 !in 12..14 -> "few"
                else -> "many"
            }
            "sk" -> when {
                !intPart -> "many"
                n == 1L -> "one"
                n in 2..4 -> "few"
                else -> "other"
            }
            "fr" -> when {
                // This does not check intPart, so 1.5 is also "one".
                n == 0L || n == 1L -> "one"
                // For example, 1,000,000 and 2,000,000 are "many", while 0 is already "one".
                intPart && n % 1_000_000 == 0L && n != 0L -> "many"
                else -> "other"
            }
            "es", "it" -> when {
                intPart && n == 1L -> "one"
                intPart && n % 1_000_000 == 0L && n != 0L -> "many"
                else -> "other"
            }
            "hu" -> if (count == 1.0) "one" else "other"
            else -> if (intPart && n == 1L) "one" else "other"
        }
    }

    private val PLACEHOLDER = Regex("\\{(\\w+)\\}")
}

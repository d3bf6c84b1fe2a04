package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.math.abs
import kotlin.math.floor
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Rules of the widget form: reading the stored settings into the form, writing the form back into
 * the settings, and validating it.
 */
object AiccWidgetRules {

    /** Sentinel `iconName` for a free slot of the social button grid. */
    const val NO_ICON = "notSelected"

    /** Fixed social-grid size; missing slots are filled with free placeholders. */
    const val SOCIAL_SLOTS = 5

    const val NAME_MAX = 100
    const val HEADER_MAX = 60
    const val DELAY_MIN = 1
    const val DELAY_MAX = 3600
    const val ICON_MAX_BYTES = 512 * 1024
    const val DEFAULT_ANCHOR_ID = "widget"

    /** Default anchor selector. */
    const val ANCHOR = "#widget"

    /** Default preview font step and the available steps. */
    const val DEFAULT_FONT_STEP = "0"
    val FONT_STEPS = listOf("-2", "-1", "0", "1", "2")

    /** Only these icon formats are accepted. */
    val ICON_TYPES = listOf("image/svg+xml", "image/png", "image/jpeg")

    /** The ten ready colours offered by the palette. */
    val READY_COLORS = listOf(
        "#df8484", "#ffa800", "#63a85d", "#5aaea4", "#6381eb",
        "#388cd4", "#eb5d65", "#9f58cb", "#b0b0b0", "#404040",
    )

    /** `customHeaderWidget` language keys. */
    private val WIDGET_LANGS = listOf("ru_RU", "en_US", "hu_HU", "sk_SK", "de_DE")

    /** The title saved when the header title is emptied. */
    const val DEFAULT_HEADER_TITLE = "Клиентская поддержка"

    private const val BASE_COLOR = "#0025ff"

    /** Preview metrics: font step → message text px; the header is 4px larger. */
    private const val HEADER_EXTRA_PX = 4
    private val FONT_PX = mapOf("-2" to 10, "-1" to 12, "0" to 14, "1" to 16, "2" to 20)

    /**
     * Only http or https, with no whitespace anywhere in the URL.
     */
    private val link = Regex("^https?://\\S+$", RegexOption.IGNORE_CASE)
    /**
     * The id excludes '#' because the selector adds it, as in "#widget".
     */
    private val anchorIdPattern = Regex("^[^\\s#]+$")

    /** The available messengers; Kompaas accounts get no VK and no MAX. */
    fun messengersFor(kompaas: Boolean): List<AiccWidgetMessenger> =
        if (kompaas) AiccWidgetMessenger.entries.filter { it != AiccWidgetMessenger.VK && it != AiccWidgetMessenger.MAX }
        else AiccWidgetMessenger.entries

    /** The brand a stored `iconName` belongs to (case-insensitive). */
    fun messengerOf(iconName: String) =
        AiccWidgetMessenger.entries.firstOrNull { it.wire.equals(iconName, ignoreCase = true) }

    /** Download URL of an uploaded icon by its `file_id`. */
    fun iconUrl(origin: String, fileId: String) =
        origin.trimEnd('/') + "/api/public/api/s3/download?file_id=" + encodeUriComponent(fileId)

    fun emptySlot() = AiccSocialSlot(link = "", iconName = NO_ICON, isCustom = false)

    /** All colours derived as shades of one base colour. */
    private fun shadesOf(hex: String): AiccWidgetColors {
        // Indexed by key ordinal, so the shade list must have an entry for every colour key.
        val shades = AiccColors.towardsWhite(hex)
        return AiccWidgetColors.of { shades[it.ordinal] }
    }

    /** The shades of the default base colour (a fresh widget). */
    fun defaultColors(): AiccWidgetColors = shadesOf(BASE_COLOR)

    /** Only the five steps are kept; anything else falls back to the default. */
    fun fontStepOf(value: String) = FONT_STEPS.find { it == value } ?: DEFAULT_FONT_STEP

    private fun str(value: JsonElement?, fallback: String = ""): String = when (value) {
        null -> fallback
        is JsonPrimitive -> when {
            value is JsonNull -> fallback
            value.isString -> value.content
            // JSON booleans read as the fallback rather than "true" or "false"; numbers print as
            // in JS, so 5.0 becomes "5".
            value.booleanOrNull != null -> fallback
            else -> value.content.toDoubleOrNull()?.let { jsNumberText(it) } ?: fallback
        }
        else -> fallback
    }

    /**
     * Anything other than an object reads as empty, so every lookup on it gives null.
     */
    private fun obj(value: JsonElement?): JsonObject = value as? JsonObject ?: JsonObject(emptyMap())

    /**
     * Only a real JSON boolean counts; the string "true" does not.
     */
    private fun isTrue(value: JsonElement?) =
        (value as? JsonPrimitive)?.let { it !is JsonNull && !it.isString && it.booleanOrNull == true } ?: false

    private fun isFalse(value: JsonElement?) =
        (value as? JsonPrimitive)?.let { it !is JsonNull && !it.isString && it.booleanOrNull == false } ?: false

    /**
     * JS `Number(value)` over a JSON value: NaN when the number is unknown (text, object, array),
     * 0 for null, booleans coerced, and numeric strings parsed.
     */
    private fun jsNumber(value: JsonElement?): Double = when (value) {
        is JsonPrimitive -> when {
            value is JsonNull -> 0.0
            // Non-string primitives: true is 1 and false is 0, numbers are parsed, and anything
            // unparsable gives NaN.
            !value.isString -> value.booleanOrNull?.let { if (it) 1.0 else 0.0 }
                ?: value.content.toDoubleOrNull() ?: Double.NaN
            else -> value.content.trim().let {
                // As with JS Number, a blank string is 0, while text like "abc" is NaN.
                if (it.isEmpty()) 0.0 else it.toDoubleOrNull() ?: Double.NaN
            }
        }
        else -> Double.NaN
    }

    /**
     * The abs check rules out the infinities, and NaN fails the floor comparison, so only finite
     * whole values pass.
     */
    private fun isInteger(value: Double) = abs(value) <= Double.MAX_VALUE && floor(value) == value

    /**
     * NaN never equals itself, so without this an unknown delay would always count as changed.
     */
    private fun sameNumber(a: Double, b: Double) = a == b || (a.isNaN() && b.isNaN())

    /** Whole numbers are written as integers, anything else as a double. */
    private fun numberJson(value: Double): JsonPrimitive =
        if (isInteger(value) && abs(value) < 9.223372036854776E18) JsonPrimitive(value.toLong())
        else JsonPrimitive(value)

    /** Whole numbers print without a fraction, like JS. */
    private fun jsNumberText(value: Double): String =
        if (isInteger(value) && abs(value) < 9.223372036854776E18) value.toLong().toString()
        else value.toString()

    /**
     * The header title: `customHeaderWidget.ru_RU`, otherwise the first non-empty language value,
     * otherwise empty.
     */
    private fun headerOf(settings: JsonObject): String {
        val custom = obj(settings["customHeaderWidget"])
        val ru = str(custom["ru_RU"])
        if (ru.isNotEmpty()) return ru
        // Falls back to the remaining languages in the object's key order.
        return custom.values.map { str(it) }.firstOrNull { it.isNotEmpty() } ?: ""
    }

    private fun slotOf(raw: JsonElement?): AiccSocialSlot {
        val slot = obj(raw)
        // A missing or empty iconName reads as a free slot.
        val icon = str(slot["iconName"]).ifEmpty { NO_ICON }
        return AiccSocialSlot(
            link = str(slot["link"]),
            iconName = icon,
            // A free slot is never custom.
            isCustom = isTrue(slot["isCustom"]) && icon != NO_ICON,
        )
    }

    /** Reads the editable form out of a widget record's settings. */
    fun formOf(settings: JsonObject): AiccWidgetForm {
        val stored = obj(settings["colors"])
        val base = defaultColors()
        // Stored slots beyond the fifth are dropped; fewer than five are padded with free slots
        // below.
        val social = ((settings["social"] as? JsonArray)?.toList() ?: emptyList())
            .take(SOCIAL_SLOTS).map { slotOf(it) }.toMutableList()
        while (social.size < SOCIAL_SLOTS) social.add(emptySlot())
        val functionCode = str(settings["functionCode"])
        val delay = jsNumber(settings["delayAnchor"])
        val customDomain = str(settings["customDomain"])
        return AiccWidgetForm(
            headerTitle = headerOf(settings),
            social = social,
            anchorId = str(settings["anchorId"], DEFAULT_ANCHOR_ID),
            delayAnchor = if (delay.isFinite() && delay >= DELAY_MIN) delay else DELAY_MIN.toDouble(),
            nameCookie = str(settings["nameCookie"]),
            valueCookie = str(settings["valueCookie"]),
            // The toggles are on whenever the stored value is non-blank.
            isCustomFn = functionCode.trim().isNotEmpty(),
            functionCode = functionCode,
            isCustomDomain = customDomain.trim().isNotEmpty(),
            customDomain = customDomain,
            palette = if (str(settings["settingsPallete"]) == AiccWidgetPalette.EXTENDED.wire) AiccWidgetPalette.EXTENDED else AiccWidgetPalette.BASIC,
            colors = AiccWidgetColors.of { key -> str(stored[key.wire]).ifEmpty { base[key] } },
            fontSize = fontStepOf(str(settings["fontSize"])),
            position = if (str(settings["positionWidget"]) == AiccWidgetPosition.BOTTOM_LEFT.wire) AiccWidgetPosition.BOTTOM_LEFT else AiccWidgetPosition.BOTTOM_RIGHT,
        )
    }

    /** Each contrast colour, derived from its base colour. */
    fun contrastColors(colors: AiccWidgetColors): Map<String, String> =
        AiccWidgetColorKey.entries.associate { it.contrastKey to AiccColors.contrastOf(colors[it]) }

    /** `addSettings.isPhoneWidget || addSettings.isCallWidget`. */
    private fun phoneFlagged(stored: JsonObject): Boolean {
        val add = obj(stored["addSettings"])
        return isTrue(add["isPhoneWidget"]) || isTrue(add["isCallWidget"])
    }

    /** True when the stored settings have switches that a text-only widget must turn off. */
    fun needsTextOnly(stored: JsonObject) =
        isFalse(stored["isTextWidget"]) || isTrue(stored["isCallWidget"]) || phoneFlagged(stored)

    /** Flips the switches that break a text-only widget back to the text-widget values. */
    private fun onlyTextWidget(stored: JsonObject, next: MutableMap<String, JsonElement>) {
        if (isFalse(stored["isTextWidget"])) next["isTextWidget"] = JsonPrimitive(true)
        if (isTrue(stored["isCallWidget"])) next["isCallWidget"] = JsonPrimitive(false)
        if (phoneFlagged(stored)) {
            // Merged over the stored object so its other keys survive; both flags are written
            // false even when only one was set.
            next["addSettings"] = JsonObject(
                obj(stored["addSettings"]) + mapOf(
                    "isPhoneWidget" to JsonPrimitive(false),
                    "isCallWidget" to JsonPrimitive(false),
                )
            )
        }
    }

    /**
     * Merges the form into a copy of the stored settings. Only changed fields are written; the
     * widget is always switched back to text-only.
     */
    fun settingsOf(stored: JsonObject, form: AiccWidgetForm): JsonObject {
        // Comparing against the stored settings read through the same form rules means only fields
        // the user edited are written back; untouched keys keep their stored raw shape, such as a
        // delay stored as the string "30".
        val before = formOf(stored)
        val next = stored.toMutableMap()
        if (form.social != before.social) {
            // Saved slots always carry isCustom as a boolean.
            next["social"] = JsonArray(
                form.social.map { s ->
                    buildJsonObject {
                        put("link", s.link.trim())
                        put("iconName", s.iconName)
                        put("isCustom", s.isCustom)
                    }
                }
            )
        }
        // Runs on every save, even when no form field changed, so saving always forces the
        // text-only switches.
        onlyTextWidget(stored, next)
        // Compared untrimmed, so whitespace-only edits still write the trimmed value.
        if (form.anchorId != before.anchorId) next["anchorId"] = JsonPrimitive(form.anchorId.trim())
        if (!sameNumber(form.delayAnchor, before.delayAnchor)) next["delayAnchor"] = numberJson(form.delayAnchor)
        if (form.nameCookie != before.nameCookie) next["nameCookie"] = JsonPrimitive(form.nameCookie.trim())
        if (form.valueCookie != before.valueCookie) next["valueCookie"] = JsonPrimitive(form.valueCookie.trim())
        if (form.palette != before.palette) next["settingsPallete"] = JsonPrimitive(form.palette.wire)
        if (form.colors != before.colors) {
            val keys = AiccWidgetColorKey.entries
            // Extra stored colour keys are kept, and every contrast colour is recomputed whenever
            // any colour changes.
            next["colors"] = JsonObject(obj(stored["colors"]) + keys.associate { it.wire to JsonPrimitive(form.colors[it]) })
            next["contrastColor"] = JsonObject(obj(stored["contrastColor"]) + contrastColors(form.colors).mapValues { JsonPrimitive(it.value) })
        }
        if (form.fontSize != before.fontSize) next["fontSize"] = JsonPrimitive(form.fontSize)
        if (form.position != before.position) next["positionWidget"] = JsonPrimitive(form.position.wire)
        if (form.headerTitle != before.headerTitle) {
            // An empty title saves the default title and drops customHeaderWidget.
            val header = form.headerTitle.trim()
            next["headerTitle"] = JsonPrimitive(header.ifEmpty { DEFAULT_HEADER_TITLE })
            // The same title is written under all five language keys, replacing any per-language
            // values.
            if (header.isNotEmpty()) next["customHeaderWidget"] = JsonObject(WIDGET_LANGS.associateWith { JsonPrimitive(header) })
            else next.remove("customHeaderWidget")
        }
        if (form.isCustomFn != before.isCustomFn || form.functionCode != before.functionCode) {
            // The function code is saved as typed, not trimmed; an off toggle or blank code
            // removes the key.
            if (form.isCustomFn && form.functionCode.trim().isNotEmpty()) next["functionCode"] = JsonPrimitive(form.functionCode)
            else next.remove("functionCode")
        }
        if (form.isCustomDomain != before.isCustomDomain || form.customDomain != before.customDomain) {
            if (form.isCustomDomain && form.customDomain.trim().isNotEmpty()) {
                next["isCustomDomain"] = JsonPrimitive(true)
                next["customDomain"] = JsonPrimitive(form.customDomain.trim())
            } else {
                // Turning the custom domain off removes both keys rather than storing false.
                next.remove("isCustomDomain")
                next.remove("customDomain")
            }
        }
        return JsonObject(next)
    }

    /**
     * The field errors, keyed by field name; the social keys are per slot.
     */
    fun validate(name: String, form: AiccWidgetForm): Map<String, AiccWidgetError> {
        val errors = linkedMapOf<String, AiccWidgetError>()
        if (name.trim().isEmpty()) errors["name"] = AiccWidgetError.REQUIRED
        val anchorId = form.anchorId.trim()
        when {
            anchorId.isEmpty() -> errors["anchorId"] = AiccWidgetError.REQUIRED
            !anchorIdPattern.matches(anchorId) -> errors["anchorId"] = AiccWidgetError.ANCHOR_ID
        }
        // A fraction, NaN or infinity leaves a non-zero or NaN remainder, so all of them are
        // rejected together with values below 1.
        if (form.delayAnchor % 1.0 != 0.0 || form.delayAnchor < DELAY_MIN) {
            errors["delayAnchor"] = AiccWidgetError.REQUIRED
        }
        if (form.isCustomDomain && form.customDomain.trim().isEmpty()) {
            errors["customDomain"] = AiccWidgetError.REQUIRED
        }
        if (form.nameCookie.trim().isEmpty()) errors["nameCookie"] = AiccWidgetError.REQUIRED
        if (form.valueCookie.trim().isEmpty()) errors["valueCookie"] = AiccWidgetError.REQUIRED
        form.social.forEachIndexed { index, slot ->
            val url = slot.link.trim()
            val error = when {
                // Checked in order: a link without an icon reports the icon before the link format
                // is looked at.
                url.isNotEmpty() && slot.iconName == NO_ICON -> AiccWidgetError.ICON
                url.isNotEmpty() && !link.matches(url) -> AiccWidgetError.LINK
                // An icon chosen without a link needs the link.
                url.isEmpty() && slot.iconName != NO_ICON -> AiccWidgetError.REQUIRED
                else -> null
            }
            if (error != null) errors[AiccWidgetFields.social(index)] = error
        }
        return errors
    }

    /**
     * A free slot can be picked only when every slot before it is filled.
     */
    fun slotReachable(social: List<AiccSocialSlot>, index: Int): Boolean {
        // A filled slot, or an index outside the list, is always reachable.
        if (social.getOrNull(index)?.iconName != NO_ICON) return true
        return social.take(index).none { it.iconName == NO_ICON }
    }

    /**
     * Drops the slot and pads the list back to [SOCIAL_SLOTS] with free slots at the end, so the
     * remaining slots shift into the gap.
     */
    fun removeSlot(social: List<AiccSocialSlot>, index: Int): List<AiccSocialSlot> {
        // An index outside the list removes nothing, and a list longer than five is not trimmed.
        val next = social.filterIndexed { i, _ -> i != index }.toMutableList()
        while (next.size < SOCIAL_SLOTS) next.add(emptySlot())
        return next
    }

    /**
     * Editing a colour derives ALL shades in the basic palette (a chosen value drives the whole
     * set), and only one shade in the extended one.
     */
    fun recolor(palette: AiccWidgetPalette, colors: AiccWidgetColors, key: AiccWidgetColorKey, hex: String): AiccWidgetColors {
        if (palette == AiccWidgetPalette.BASIC) {
            // The basic palette ignores the key and the current colours, rebuilding the whole set
            // from the chosen hex.
            val shades = AiccColors.towardsWhite(hex)
            return AiccWidgetColors.of { shades[it.ordinal] }
        }
        return colors.with(key, hex)
    }

    /** The font step's two preview sizes, in px: header and message text. */
    fun previewSizes(step: String): AiccPreviewSizes {
        // An unknown step uses step "0": 14px message text and an 18px header.
        val message = FONT_PX[step] ?: FONT_PX.getValue(DEFAULT_FONT_STEP)
        return AiccPreviewSizes(
            message + HEADER_EXTRA_PX,
            message,
        )
    }

    /** JS `encodeURIComponent` (UTF-8, `A-Za-z0-9-_.!~*'()` unescaped). */
    private fun encodeUriComponent(value: String): String {
        val unreserved = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.!~*'()"
        val hex = "0123456789ABCDEF"
        val out = StringBuilder()
        for (byte in value.encodeToByteArray()) {
            val code = byte.toInt() and 0xFF
            // Every byte of a multi-byte UTF-8 character is escaped, so "a b" becomes "a%20b" and
            // "é" becomes two escapes.
            if (code < 0x80 && unreserved.contains(code.toChar())) {
                out.append(code.toChar())
            } else {
                out.append('%')
                out.append(hex[code shr 4])
                out.append(hex[code and 0xF])
            }
        }
        return out.toString()
    }
}

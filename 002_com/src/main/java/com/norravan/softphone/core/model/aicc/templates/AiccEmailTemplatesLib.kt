package com.norravan.softphone.core.model.aicc.templates

import com.norravan.softphone.core.model.aicc.AiccFailure

/**
 * Pure logic for the e-mail Templates editor: list state, search, body and
 * name validation, save-error mapping and template insertion.
 */
object AiccEmailTemplatesLib {
    /** Maximum template-name length. */
    const val NAME_MAX = 200

    /**
     * What to show for the list. A failure wins over everything else; loading
     * wins over an empty library; an empty library wins over an empty filter
     * result.
     */
    fun listView(
        loading: Boolean,
        failure: AiccFailure?,
        total: Int,
        visible: Int,
    ): AiccEmailTemplatesListView = when {
        failure != null -> AiccEmailTemplatesListView.Error(failure)
        loading -> AiccEmailTemplatesListView.Loading
        total == 0 -> AiccEmailTemplatesListView.Empty
        visible == 0 -> AiccEmailTemplatesListView.NotFound
        else -> AiccEmailTemplatesListView.Content
    }

    /**
     * Client-side name search. An empty query shows the whole catalogue;
     * otherwise a case-insensitive match on the name. The original order is
     * preserved.
     */
    fun filter(templates: List<AiccEmailTemplate>, query: String): List<AiccEmailTemplate> {
        // A whitespace-only query counts as empty and returns the same list unchanged.
        val needle = query.trim().lowercase()
        if (needle.isEmpty()) return templates
        return templates.filter { it.name.lowercase().contains(needle) }
    }

    /**
     * A template's readable text: tags removed, common entities decoded and
     * whitespace collapsed. An image-only template maps to "" here, which is
     * why [isBlankTemplate] also accepts an image.
     */
    fun templateText(html: String): String {
        // Line-ending tags become a space first, so "a<br>b" reads "a b" and not "ab".
        val spaced = html.replace(LINE_END_TAG, " ")
        // Entities are decoded only after tags are stripped, so "&lt;b&gt;" survives as the
        // literal text "<b>" rather than being removed as a tag.
        val textOnly = spaced.replace(ANY_TAG, "")
        // getValue cannot throw here because ENTITY matches only the keys of ENTITY_VALUES. An
        // entity added to one must be added to the other.
        val decoded = textOnly.replace(ENTITY) { ENTITY_VALUES.getValue(it.value) }
        return collapseSpaces(decoded)
    }

    /**
     * A template body counts as empty when it has no readable text AND no
     * image. An image-only body therefore does NOT look empty.
     */
    fun isBlankTemplate(html: String): Boolean =
        templateText(html).isEmpty() && !IMAGE_TAG.containsMatchIn(html)

    /** Validate a user-entered template name. */
    fun validateName(raw: String): AiccTemplateNameError? {
        val name = raw.trim()
        return when {
            name.isEmpty() -> AiccTemplateNameError.REQUIRED
            // The limit applies after trimming, and exactly NAME_MAX characters is accepted.
            name.length > NAME_MAX -> AiccTemplateNameError.TOO_LONG
            else -> null
        }
    }

    /** Whether the editor may save the body: the HTML it would send must not be blank. */
    fun validateBody(originalHtml: String?, bodyText: String): AiccTemplateBodyError? {
        // This checks the exact HTML that bodyHtml would send, so validation and save cannot
        // disagree.
        val html = bodyHtml(originalHtml, bodyText)
        return if (isBlankTemplate(html)) AiccTemplateBodyError.REQUIRED else null
    }

    /** The HTML to send when saving the body. */
    fun bodyHtml(originalHtml: String?, bodyText: String): String =
        AiccTemplateBody.htmlFor(originalHtml, bodyText)

    /** Map a save failure to a message case; a conflict means the name is taken. */
    fun saveError(failure: AiccFailure): AiccTemplateSaveError =
        if (failure.httpCode == HTTP_CONFLICT) AiccTemplateSaveError.NameTaken
        else AiccTemplateSaveError.Other(failure)

    /** The template with the given id, or null if there is none. */
    fun byId(templates: List<AiccEmailTemplate>, id: String): AiccEmailTemplate? =
        templates.firstOrNull { it.id == id }

    /** The HTML a chosen template is inserted as: the whole template. */
    fun insertionHtml(template: AiccEmailTemplate): String = template.html

    /**
     * The plain-text form of a chosen template — the HTML stripped to readable
     * text via [AiccTemplateBody.toText].
     */
    fun insertionText(template: AiccEmailTemplate): String =
        AiccTemplateBody.toText(template.html)

    private fun collapseSpaces(text: String): String {
        val out = StringBuilder(text.length)
        var pendingSpace = false
        for (ch in text) {
            // U+FEFF is not whitespace to isWhitespace, so it is checked separately.
            if (ch.isWhitespace() || ch == ZERO_WIDTH_NO_BREAK_SPACE) {
                pendingSpace = true
            } else {
                // A space is written only before the next visible character, so leading and
                // trailing whitespace are dropped and runs shrink to one space. For example, " a
                // \n b " gives "a b".
                if (pendingSpace && out.isNotEmpty()) out.append(' ')
                pendingSpace = false
                out.append(ch)
            }
        }
        return out.toString()
    }

    private const val HTTP_CONFLICT = 409
    private const val ZERO_WIDTH_NO_BREAK_SPACE = '\uFEFF'

    /**
     * The \b stops the match at the tag name: "<br/>" and "</td >" match, but "<break>" does not.
     */
    private val LINE_END_TAG = Regex("""<(?:br|/(?:p|div|li|h[1-4]|tr|td|th|blockquote|pre))\b[^>]*>""", RegexOption.IGNORE_CASE)
    private val ANY_TAG = Regex("""<[^>]*>""")
    private val ENTITY = Regex("""&(?:amp|lt|gt|quot|#39|nbsp);""")
    private val IMAGE_TAG = Regex("""<img\b""", RegexOption.IGNORE_CASE)
    private val ENTITY_VALUES = mapOf(
        "&amp;" to "&",
        "&lt;" to "<",
        "&gt;" to ">",
        "&quot;" to "\"",
        "&#39;" to "'",
        "&nbsp;" to " ",
    )
}

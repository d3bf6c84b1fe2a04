package com.norravan.softphone.core_data.aicc.templates

import com.norravan.softphone.core_data.aicc.rooms.aiccSegment

/** The templates endpoint paths: the collection and a single template by id. */
internal object AiccTemplatesPaths {
    const val TEMPLATES = "/connector-api/api/v1/email/templates"

    /**
     * The id goes through aiccSegment rather than being appended raw.
     */
    fun template(id: String) = "$TEMPLATES/${aiccSegment(id)}"
}

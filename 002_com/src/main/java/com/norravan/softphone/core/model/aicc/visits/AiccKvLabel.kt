/*
 * Four fixed tags that an AiccKvRow may optionally carry in its label field.
 */
package com.norravan.softphone.core.model.aicc.visits

enum class AiccKvLabel { FIRST_SEEN, FIRST_MESSAGE, LAST_SEEN, PAGE }

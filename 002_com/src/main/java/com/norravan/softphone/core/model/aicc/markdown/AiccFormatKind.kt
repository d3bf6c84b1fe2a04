/*
 * Names six markdown formatting styles as plain constants carrying no data.
 */
package com.norravan.softphone.core.model.aicc.markdown

enum class AiccFormatKind { BOLD, ITALIC, STRIKE, CODE, QUOTE, LINK }

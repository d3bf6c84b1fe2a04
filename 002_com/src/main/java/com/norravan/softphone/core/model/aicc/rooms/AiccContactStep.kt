/*
 * Lists three contact steps; declaration order sets each one's ordinal and how they compare.
 */
package com.norravan.softphone.core.model.aicc.rooms

enum class AiccContactStep { ANONYMOUS, NAMED, MORE }

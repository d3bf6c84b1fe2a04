/*
 * Fixed set of four tone constants; reordering them changes each constant's ordinal.
 */
package com.norravan.softphone.core.model.aicc.visits

enum class AiccVisitTone { OK, ACCENT, NEUTRAL, DANGER }

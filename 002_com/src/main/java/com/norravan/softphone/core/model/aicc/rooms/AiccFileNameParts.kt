/*
 * Pairs a file name's base part with its ext part.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccFileNameParts(val base: String, val ext: String)

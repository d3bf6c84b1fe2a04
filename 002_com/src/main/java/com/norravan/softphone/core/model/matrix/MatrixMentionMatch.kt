/*
 * Holds one resolved mention: the member, with start at the '@' and end exclusive, just past the
 * matched label.
 */
package com.norravan.softphone.core.model.matrix

data class MatrixMentionMatch(val start: Int, val end: Int, val member: MatrixMember)

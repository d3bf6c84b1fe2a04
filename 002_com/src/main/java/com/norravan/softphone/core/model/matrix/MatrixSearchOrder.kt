/*
 * The two orderings a search can request: by rank or by recency.
 */
package com.norravan.softphone.core.model.matrix

enum class MatrixSearchOrder {
    RANK,
    RECENT,
}

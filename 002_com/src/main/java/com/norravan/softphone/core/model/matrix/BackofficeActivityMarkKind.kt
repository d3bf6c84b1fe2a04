/*
 * Enumerates the three values a BackofficeActivityMark can hold in its kind field.
 */
package com.norravan.softphone.core.model.matrix

enum class BackofficeActivityMarkKind { READ, SENT, MENTION }

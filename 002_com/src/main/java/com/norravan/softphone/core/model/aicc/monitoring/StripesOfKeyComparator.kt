/*
 * Orders map entries by the natural string order of their keys.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import java.util.Comparator

class StripesOfKeyComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as Map.Entry<String, *>).key, (b as Map.Entry<String, *>).key)
}

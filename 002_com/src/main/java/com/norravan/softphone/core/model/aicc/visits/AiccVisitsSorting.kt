/*
 * Turns header clicks into a sort state and orders a visit list by it. next cycles one column
 * through its first direction, the opposite direction, then no sort. sort pairs each visit with a
 * key for the column, sorts the pairs with KeyComparator and drops the keys. Keys are Long, String
 * or null, and null keys always go last.
 */
package com.norravan.softphone.core.model.aicc.visits

import androidx.compose.runtime.internal.StabilityInferred

import com.norravan.softphone.core.model.aicc.rooms.AiccChannels

@StabilityInferred(parameters = 1)
/** Логика клика по заголовку колонки. */
object AiccVisitsSorting {

  /** Новое состояние сортировки после клика по заголовку. */
  fun next(current: AiccVisitsSort?, column: AiccVisitColumn): AiccVisitsSort? {
    // TIME starts descending and every other column starts ascending. For example, clicking TIME
    // three times from null gives TIME DESCENDING, then TIME ASCENDING, then null.
    val first =
        if (column == AiccVisitColumn.TIME) AiccSortDirection.DESCENDING
        else AiccSortDirection.ASCENDING
    // A click on a different column than the current one discards the old state and starts that
    // column at its first direction.
    return if (current != null && current.column == column) {
      if (current.direction == first) AiccVisitsSort(column, opposite(first)) else null
    } else {
      AiccVisitsSort(column, first)
    }
  }

  /** Сортировка списка; без состояния — список как пришёл. */
  fun sort(
      visits: List<AiccWidgetVisit>,
      sort: AiccVisitsSort?,
      nowMs: Long,
  ): List<AiccWidgetVisit> {
    // With no state or fewer than two visits, the same list instance is returned unchanged.
    if (sort == null || visits.size < 2) return visits
    val descending = sort.direction == AiccSortDirection.DESCENDING
    // Each key is computed once per visit rather than once per comparison; sortedWith is stable,
    // so visits with equal keys keep their input order.
    return visits
        .map { it to keyOf(it, sort.column, nowMs) }
        .sortedWith(KeyComparator(descending))
        .map { it.first }
  }

  private class KeyComparator(private val descending: Boolean) :
      java.util.Comparator<Pair<AiccWidgetVisit, Any?>> {
    override fun compare(a: Pair<AiccWidgetVisit, Any?>, b: Pair<AiccWidgetVisit, Any?>): Int =
        compareKeys(a.second, b.second, descending)
  }

  private fun opposite(direction: AiccSortDirection): AiccSortDirection =
      if (direction == AiccSortDirection.ASCENDING) AiccSortDirection.DESCENDING
      else AiccSortDirection.ASCENDING

  /** Ключ сравнения: число (Long) либо строка; null — пустое значение. */
  private fun keyOf(visit: AiccWidgetVisit, column: AiccVisitColumn, nowMs: Long): Any? =
      when (column) {
        AiccVisitColumn.TIME -> AiccChannels.epochMillis(visit.lastSeenAt)
        AiccVisitColumn.WIDGET -> AiccVisitsLib.widgetLabel(visit).name
        // Journey and base order by enum ordinal, so they follow declaration order, not label
        // text.
        AiccVisitColumn.JOURNEY -> AiccVisitsLib.visitJourney(visit, nowMs).stage.ordinal.toLong()
        AiccVisitColumn.MCN_ID -> visit.mcnId
        AiccVisitColumn.BASE -> AiccVisitsLib.visitStatus(visit.base).ordinal.toLong()
        AiccVisitColumn.CONTRAGENT ->
            AiccVisitsLib.visitContragent(visit).let {
              // An empty name falls back to the id, and if both are empty or null the key is null.
              it.name?.ifEmpty { null } ?: it.id?.ifEmpty { null }
            }
        AiccVisitColumn.SUMMARY -> visit.summary.ifEmpty { null }
      }

  /** Пустые ключи всегда в конце, независимо от направления. */
  private fun compareKeys(a: Any?, b: Any?, descending: Boolean): Int {
    if (a == null && b == null) return 0
    // Nulls are handled before the direction is applied, so they stay last even when descending.
    if (a == null) return 1
    if (b == null) return -1
    // Keys of different types compare as equal, giving an order of 0.
    val order =
        when {
          a is Long && b is Long -> a.compareTo(b)
          a is String && b is String -> AiccVisitsLib.compareLabels(a, b)
          else -> 0
        }
    return if (descending) -order else order
  }
}

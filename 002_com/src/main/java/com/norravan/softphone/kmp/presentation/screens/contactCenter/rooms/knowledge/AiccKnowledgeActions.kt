package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType

/**
 * The actions the Knowledge tab uses to drive a room's knowledge base:
 * browsing the list, viewing an entry, and creating, editing or deleting entries.
 */
internal interface AiccKnowledgeActions {
  // ── Attach ──────────────────────────────────────────────────────────────
  /** Binds the knowledge base to a room. [roomId] may be null. */
  fun attach(roomId: String?)

  /** Releases the currently attached room. */
  fun detach()

  // ── Library (navigation + the list) ─────────────────────────────────────
  /** Opens an entry. */
  fun openEntry(entryId: String)

  /** Returns to the browse list. */
  fun showList()

  /** Opens the form to create a [kind] entry. */
  fun openCreate(kind: RoomKnowledgeType)

  /** Opens the form to edit an existing entry. [fromEntry] tells whether the
   *  edit was started from the entry itself rather than from the list. */
  fun startEdit(entryId: String, fromEntry: Boolean)

  /** Closes the create/edit form. */
  fun closeForm()

  // ── Form ────────────────────────────────────────────────────────────────
  /** Saves the create/edit form with the draft's pending attachments. */
  fun save(
    title: String,
    body: String,
    drafts: List<AiccKnowledgeDraftImage>,
  )

  /** Reloads the form. */
  fun reloadForm()

  // ── Pagination ──────────────────────────────────────────────────────────
  fun loadMore()

  /**
   * Retries loading the next page after loadMore fails; retryList is the one that reloads the list
   * itself.
   */
  fun retryMore()

  // ── Inline retry ────────────────────────────────────────────────────────
  fun retryList()

  /**
   * Takes no id, so it retries whichever entry is currently open.
   */
  fun retryEntry()

  // ── Delete ──────────────────────────────────────────────────────────────
  fun requestDelete(
    entryId: String,
    title: String,
  )

  /**
   * Drops the delete request held since requestDelete without deleting the entry.
   */
  fun cancelDelete()

  /**
   * Takes no id, so it acts on the entry held by the last requestDelete; call requestDelete first.
   */
  fun confirmDelete()

  // ── Draft attachments & image fetch ─────────────────────────────────────
  /** A fresh id for a draft attachment. */
  fun newDraftId(): String

  /** Fetches an image's bytes, or null if none were obtained. */
  suspend fun image(url: String): ByteArray?
}

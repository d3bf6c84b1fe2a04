package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/**
 * The views the side strip can show; [wire] is each view's string key.
 *
 * - **About** — the type-specific hero card.
 * - **Contacts** — the contact list.
 * - **Related** — the related list.
 * - **Channels** — the channels view.
 * - **History** — the customer history.
 * - **OpenPanel** — the OpenPanel results/detail.
 */
enum class AiccSideView(val wire: String) {
    /**
     * Each wire key is written out rather than taken from the constant name, so renaming a
     * constant leaves its key unchanged.
     */
    ABOUT("about"),
    CONTACTS("contacts"),
    RELATED("related"),
    CHANNELS("channels"),
    HISTORY("history"),
    OPENPANEL("openpanel")
}

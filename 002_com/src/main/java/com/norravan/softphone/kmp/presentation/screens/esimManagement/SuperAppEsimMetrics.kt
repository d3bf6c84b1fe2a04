package com.norravan.softphone.kmp.presentation.screens.esimManagement

/** eSIM screen dimensions. */
object SuperAppEsimMetrics {
    // ── Body ──────────────────────────────────────────────────────────────
    const val BODY_INSET = 20
    const val BODY_TOP = 20
    /** Gap between the cards. */
    const val CARD_GAP = 20
    const val BODY_BOTTOM = 24
    /** Horizontal inset of the eSIM cards. */
    const val CARD_PADDING_H = 20

    // ── Card ──────────────────────────────────────────────────────────────
    const val CARD_PADDING_V = 16
    /**
     * Twice COLUMN_GAP, so gaps between card sections read wider than gaps inside a label/value
     * pair.
     */
    const val CARD_CONTENT_GAP = 8
    /** Gap inside the stacked label/value column. */
    const val COLUMN_GAP = 4
    /** Trailing column width. */
    const val TRAILING_COLUMN_WIDTH = 100
    /** Gap inside the status row. */
    const val HEAD_ROW_GAP = 8

    // ── Balance value ─────────────────────────────────────────────────────
    // The value shrinks rather than clip; the floor keeps it legible.
    const val BALANCE_MIN_SCALE = 0.6f

    // ── Card header text (status / expiry) ────────────────────────────────
    /** Gap between the two header lines. */
    const val HEADER_LINE_GAP = 2
    /** Clearance kept from the status-row title. */
    const val HEADER_BLOCK_GAP = 8
    /** Padding around the whole status cluster. */
    const val HEADER_TITLE_CLEARANCE = 8
    /** Gutter kept beside the cluster. */
    const val HEADER_ROW_INSET = 12
    /** Shrink floor for the header lines. */
    const val HEADER_TEXT_MIN_SCALE = 0.5f

    // ── Payment buttons ───────────────────────────────────────────────────
    const val PAYMENT_BUTTON = 48
    /**
     * Half of PAYMENT_BUTTON, which leaves 12 on each side when the glyph is centred.
     */
    const val PAYMENT_GLYPH = 24
    /** Badge size. */
    const val PAYMENT_BADGE = 16
    /** Monogram size inside the badge. */
    const val PAYMENT_BADGE_GLYPH = 10
    /** Shared shrink step, in sp, for the balance value and the header lines. */
    const val AUTO_SIZE_STEP_SP = 1

    // ── Top-up sheet ──────────────────────────────────────────────────────
    const val SHEET_INSET_H = 20
    /**
     * Vertical gaps of the top-up sheet. SHEET_BOTTOM equals BODY_BOTTOM at 24.
     */
    const val SHEET_ROWS_TOP = 16
    const val CONSENT_TOP = 20
    const val CONFIRM_TOP = 20
    const val SHEET_BOTTOM = 24
    /** Gap beside the checkbox. */
    const val CHECKBOX_GAP = 8
    /** Space between the package info and the amount rows. */
    const val BLOCK_GAP = 16
    const val HEADING_GAP = 12
    /**
     * Line height as a multiple of font size: a 14 sp description gets 19.6 sp lines.
     */
    const val DESCRIPTION_LINE_HEIGHT_EM = 1.4f
    /** Gap between the QR box and its code. */
    const val CODE_GAP = 8
    const val COPY_GLYPH = 20
    /**
     * With QR_PADDING on every side, the image itself gets 200 − 2 × 20 = 160.
     */
    const val QR_SIDE = 200
    /** Inset of the QR image inside its box. */
    const val QR_PADDING = 20

    const val MAX_WIDTH = 760
}

package com.norravan.softphone.core.model.aicc.rooms

/** Вид строки выписки. wire = значение поля `kind`. */
enum class AiccStatementKind(val wire: String?) {
    BILL(wire = "bill"),
    ACT(wire = "act"),
    STORNO(wire = "storno"),
    ACT_CORRECTION(wire = "act_correction"),
    UPD(wire = "upd"),
    PAYMENT_IN(wire = "payment_in"),
    PAYMENT_OUT(wire = "payment_out"),
    /**
     * The wire value is "statement", so it differs from the constant name.
     */
    CURRENT(wire = "statement"),

    /** Без wire-значения. */
    DOCUMENT(wire = null),
}

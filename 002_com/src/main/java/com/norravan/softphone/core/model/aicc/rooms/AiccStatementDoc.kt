package com.norravan.softphone.core.model.aicc.rooms

// Тип документа; у OTHER wire-значения нет.
enum class AiccStatementDoc(val wire: String?) {
    /**
     * OTHER has a null wire, so code reading wire must handle null.
     */
    BILL("bill"), ACT("act"), INVOICE("invoice"), UPD("upd"), STATEMENT("statement"), OTHER(null);
}

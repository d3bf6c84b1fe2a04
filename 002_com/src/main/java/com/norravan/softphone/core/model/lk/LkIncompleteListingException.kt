package com.norravan.softphone.core.model.lk

/** Выборка ЛК получена не полностью. */
class LkIncompleteListingException : IllegalStateException("LK_SERVICE_LIST_INCOMPLETE")

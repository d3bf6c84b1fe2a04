package com.norravan.superapp.gallery

/** Вымышленный контакт: имя и номер. */
internal data class FakeContact(val name: String, val number: String)

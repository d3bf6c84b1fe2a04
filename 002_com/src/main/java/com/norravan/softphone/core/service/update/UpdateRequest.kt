package com.norravan.softphone.core.service.update

/**
 * Запрос обновления
 * */
class UpdateRequest()

package com.norravan.superapp.screenshots

/** Marco en que se compone el shot. */
enum class ShotChrome { APP, GALLERY }

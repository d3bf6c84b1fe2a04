package com.norravan.softphone.core_data.aicc.rooms

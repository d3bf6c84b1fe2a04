package com.norravan.softphone.core_data.network.shopApi.dto

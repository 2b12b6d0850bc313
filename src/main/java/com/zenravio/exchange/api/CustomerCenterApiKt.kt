package com.zenravio.exchange.api

import org.json.JSONObject

/** Reads the "guide" object, or `null` when it is absent. */
fun readCustomerCenter(json: JSONObject): CustomerCenterGuide? =
    json.objOrNull("guide")?.let { g ->
        CustomerCenterGuide(
            version = g.getInt("version"),
            contactKo = g.reqStr("contactKo"),
            hoursKo   = g.reqStr("hoursKo"),
            bodyKo    = g.reqStr("bodyKo"),
            contactEn = g.reqStr("contactEn"),
            hoursEn   = g.reqStr("hoursEn"),
            bodyEn    = g.reqStr("bodyEn"),
            effectiveAt = g.longOrNull("effectiveAt"),
        )
    }

package com.zenravio.exchange.ui.setup

import com.zenravio.exchange.api.CustomerCenterGuide
import com.zenravio.exchange.api.Grade

/** 서랍에 어떤 행을 보일지 정한다. */
object DrawerRows {
    /** Master만 Master 페이지 행을 본다. */
    fun showsMasterPage(role: Grade?): Boolean = role == Grade.MASTER

    /** GENERAL과 SPECIAL에게 파트너 신청 행을 보인다. */
    fun showsPartnerApply(role: Grade?): Boolean = role == Grade.GENERAL || role == Grade.SPECIAL

    /** 고객 센터 안내가 온 경우에만 행을 보인다. */
    fun showsCustomerCenter(guide: CustomerCenterGuide?): Boolean = guide != null
}

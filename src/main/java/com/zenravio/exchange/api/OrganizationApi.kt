package com.zenravio.exchange.api

interface OrganizationApi {
    /**
     * A successful result may still hold null, so callers must handle both a failure and an absent
     * organization.
     */
    suspend fun organization(): ApiResult<Organization>
    suspend fun members(): ApiResult<List<OrgMember>>
    suspend fun expel(memberId: Long): ApiResult<Unit>
    /**
     * Takes the same filter strings as memberHistoryExcel, so passing identical values makes the
     * export match the shown list.
     */
    suspend fun memberHistory(
        memberId: Long, from: String, to: String, type: String, tz: String,
    ): ApiResult<TradeHistory>
    /** 멤버 체결 내역 엑셀 내보내기 — 화면의 필터(기간·구분·시간대) 그대로 서버가 만든 파일 바이트를 돌려준다. */
    suspend fun memberHistoryExcel(
        memberId: Long, from: String, to: String, type: String, tz: String,
        /** 나뉘어 내려오는 파일 중 받을 쪽 번호. null=서버 기본. */
        part: Int? = null,
    ): ApiResult<ByteArray>

    /** 가입 신청 목록. */
    suspend fun joinRequests(): ApiResult<List<JoinRequest>>

    /** 가입 승인(조직장). */
    suspend fun approveJoin(requestId: Long): ApiResult<Unit>

    suspend fun rejectJoin(requestId: Long): ApiResult<Unit>

    /** 가입 승인 방식 변경. */
    suspend fun setJoinApprovalMode(mode: JoinApprovalMode): ApiResult<JoinApprovalMode?>

    /** 조직 활동 목록 — [query] 조건으로 [offset]부터 최대 [limit]건. */
    suspend fun activity(query: ActivityQuery, offset: Int, limit: Int): ApiResult<Activity>

    /** 조직 활동 엑셀 내보내기 — [query]의 필터 그대로 서버가 만들어 돌려준다. */
    suspend fun activityExcel(
        query: ActivityQuery,
        /** memberHistoryExcel.part 설명 그대로. */
        part: Int? = null,
    ): ApiResult<ByteArray>
}

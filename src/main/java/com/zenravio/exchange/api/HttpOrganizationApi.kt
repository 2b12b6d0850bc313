/*
 * Maps partner-organization operations onto REST calls through the injected ExchangeHttp, turning
 * each JSON reply into a domain value inside the lambda given to get, getArray, put or post. Reads
 * parse objects field by field. getLong and getJSONObject make a field mandatory, so a reply
 * missing one fails the parse. Expel, approve and reject send no body and ignore the reply.
 * Activity and member history each have an Excel download that takes the same filters plus an
 * optional part number. The class holds no state of its own besides the client.
 */
package com.zenravio.exchange.api

/**
 * 조직 API 구현.
 *
 * 멤버 식별자는 `memberId`(Long).
 */
class HttpOrganizationApi(
    private val http: ExchangeHttp = ExchangeHttp.shared,
) : OrganizationApi {

    override suspend fun organization(): ApiResult<Organization> =
        http.get("api/v1/app/partner/organization") { j ->
            Organization(j.getLong("held"), intOrNull(j, "max"),
                JoinApprovalMode.from(str(j, "joinApprovalMode")), str(j, "referralCode")?.ifBlank { null },
                str(j, "partnerStatus"))
        }

    override suspend fun members(): ApiResult<List<OrgMember>> =
        http.getArray("api/v1/app/partner/organization/members") { arr ->
            (0 until arr.length()).map {
                val o = arr.getJSONObject(it)
                // optString yields "" when loginId is absent, so such a member gets an empty
                // string rather than null.
                OrgMember(o.getLong("memberId"), o.optString("loginId"), usde(o, "volume30d"))
            }
        }

    override suspend fun expel(memberId: Long): ApiResult<Unit> =
        http.post("api/v1/app/partner/organization/members/$memberId/expel") {}

    /**
     * The body carries the enum constant's name. The result is the mode the server echoes back,
     * parsed again with JoinApprovalMode.from, which is why the result type is nullable.
     */
    override suspend fun setJoinApprovalMode(mode: JoinApprovalMode): ApiResult<JoinApprovalMode?> =
        org.json.JSONObject().put("mode", mode.name)
            .let { http.put("api/v1/app/partner/organization/join-approval-mode", it) { j -> JoinApprovalMode.from(str(j, "joinApprovalMode")) } }

    override suspend fun joinRequests(): ApiResult<List<JoinRequest>> =
        http.getArray("api/v1/app/partner/organization/join-requests") { arr ->
            (0 until arr.length()).map {
                val o = arr.getJSONObject(it)
                JoinRequest(o.getLong("requestId"), o.getLong("memberId"), o.optString("loginId"),
                    o.optString("status"), longOrNull(o, "requestedAt"))
            }
        }

    override suspend fun approveJoin(requestId: Long): ApiResult<Unit> =
        http.post("api/v1/app/partner/organization/join-requests/$requestId/approve") {}

    override suspend fun rejectJoin(requestId: Long): ApiResult<Unit> =
        http.post("api/v1/app/partner/organization/join-requests/$requestId/reject") {}

    /**
     * The paging keys are added after query.params(), and Map plus lets the right side win. For
     * example, offset 40 and limit 20 override any same-named keys from the query.
     */
    override suspend fun activity(query: ActivityQuery, offset: Int, limit: Int): ApiResult<Activity> =
        http.get("api/v1/app/partner/organization/activity",
            query.params() + mapOf("offset" to offset.toString(), "limit" to limit.toString())) { j ->
            Activity(
                from = j.optString("from"), to = j.optString("to"), side = str(j, "side"),
                memberId = longOrNull(j, "memberId"), totalCount = j.getLong("totalCount"),
                totalAmount = usde(j, "totalAmount"),
                months = intOrNull(j, "months"), earliest = str(j, "earliest"),
                truncated = j.optBoolean("truncated"), timeZone = str(j, "timeZone"),
                excelParts = intOrNull(j, "excelParts"), excelPartRows = intOrNull(j, "excelPartRows"),
                items = j.optJSONArray("items")?.let { arr ->
                    (0 until arr.length()).map {
                        // A missing items array gives an empty list. An element without memberId
                        // or at makes getLong throw, which fails the whole reply.
                        val o = arr.getJSONObject(it)
                        ActivityItem(
                            orderId = o.reqStr("orderId"), memberId = o.getLong("memberId"),
                            memberLoginId = o.optString("memberLoginId"), side = Side.from(str(o, "side")),
                            amount = usde(o, "amount"), status = o.optString("status"), at = o.getLong("at"),
                            no = longOrNull(o, "no"),
                            dateTime = str(o, "dateTime")?.ifBlank { null },
                        )
                    }
                } ?: emptyList(),
            )
        }

    /**
     * This uses the same filters as activity but without offset and limit. When part is null, the
     * map still holds the key with a null value.
     */
    override suspend fun activityExcel(query: ActivityQuery, part: Int?) =
        http.download("api/v1/app/partner/organization/activity.xlsx",
            query.params() + mapOf("part" to part?.toString()))

    /**
     * Filters pass through as given, and the reply is parsed by readTradeHistory.
     */
    override suspend fun memberHistory(memberId: Long, from: String, to: String, type: String, tz: String) =
        http.get("api/v1/app/partner/organization/members/$memberId/trades/history",
            mapOf("from" to from, "to" to to, "type" to type, "tz" to tz)) { readTradeHistory(it) }

    override suspend fun memberHistoryExcel(memberId: Long, from: String, to: String, type: String, tz: String, part: Int?) =
        http.download("api/v1/app/partner/organization/members/$memberId/trades/history/excel",
            mapOf("from" to from, "to" to to, "type" to type, "tz" to tz, "part" to part?.toString()))
}

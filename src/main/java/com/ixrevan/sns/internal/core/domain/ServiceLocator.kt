/*
 * Owns the session's single ApiClient and builds each repository on first use, so every screen
 * sharing this locator gets the same instances, including DynamicRepository's cached config.
 */
package com.ixrevan.sns.internal.core.domain

import com.ixrevan.sns.internal.core.common.SNSCore
import com.ixrevan.sns.internal.core.data.network.ApiClient
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantDataRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository

/**
 * The session's repositories, made once and shared by its screens.
 */
internal class ServiceLocator(session: SNSCore.Session) {

    private val api = ApiClient(session)

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still build one
     * repository.
     */
    private val dynamicRepository by lazy { DynamicRepository(api) }

    private val applicantDataRepository by lazy { ApplicantDataRepository(api) }

    fun api(): ApiClient = api

    fun dynamicRepository(): DynamicRepository = dynamicRepository

    fun applicantDataRepository(): ApplicantDataRepository = applicantDataRepository
}

package com.ixrevan.sns.internal.core.common

import com.ixrevan.sns.core.data.model.SNSDocumentDefinition

/**
 * Settings the host app gives for every flow, keyed as the backend names them.
 */
internal object GlobalSettings {

    /**
     * Preferred document per doc set type (e.g. "IDENTITY"); null when the host gave none.
     */
    @Volatile
    var preferredDocumentsDefinitions: Map<String, SNSDocumentDefinition>? = null
}

package com.ixrevan.sns.internal.core.presentation.form.model

import com.ixrevan.sns.internal.features.data.model.common.remote.response.FieldResponse

/**
 * One item of a form page.
 */
internal sealed class FormItem {

    /**
     * A choice stored under fieldName; checked when the stored value equals field.name.
     */
    data class Choice(
        val field: FieldResponse,
        val fieldName: String,
        val value: String?,
    ) : FormItem()
}

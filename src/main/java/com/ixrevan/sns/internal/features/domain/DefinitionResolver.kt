/*
 * Builds a DocumentInfo (country, type and sideness) for a document from a preferred definition
 * taken from a provider, which by default reads GlobalSettings. resolveDocumentInfo first calls
 * getPreferredDefinition, then checks the definition's country with countryValidator, picks the
 * country, confirms the definition's type is available for that country, and asks sidenessResolver
 * for the sideness. Each failed step logs a debug message under tag and returns null.
 */
package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.core.data.model.SNSDocumentDefinition
import com.ixrevan.sns.internal.core.common.GlobalSettings
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.domain.documents.DocumentInfo
import com.ixrevan.sns.internal.log.Loggers

internal class DefinitionResolver(
    private val tag: String,
    private val countryValidator: CountryValidator,
    private val countryResolver: CountryResolver,
    private val documentTypesProvider: DocumentTypesProvider,
    private val sidenessResolver: SidenessResolver,
    private val preferredDefinitionsProvider: () -> Map<String, SNSDocumentDefinition>? = { GlobalSettings.preferredDocumentsDefinitions },
) {

    suspend fun resolveDocumentInfo(document: Document, applicantCountry: String): DocumentInfo? {
        val definition = getPreferredDefinition(document)
        if (definition == null) {
            log("Can not get preferred definition.")
            return null
        }
        val definitionCountry = definition.country
        if (!countryValidator.isValidCountry(definitionCountry)) {
            log("Preferred definition's country is not valid. Definition country: $definitionCountry.")
            return null
        }
        // A null definition country that passed validation falls back to countryResolver, which
        // works from the applicant's country and the document.
        val documentCountry = definitionCountry ?: countryResolver.resolve(applicantCountry, document).country()
        val availableTypes = documentTypesProvider.getTypes(document, documentCountry)
        // The definition's idDocType must be among the types offered for that country; for
        // example, if the offered types are A and B and the definition names C, the result is
        // null.
        val documentType = availableTypes.firstOrNull { definition.idDocType == it }
        if (documentType == null) {
            log("Can not find definition document type for country. Definition document: ${definition.idDocType}," +
                    "country: $documentCountry")
            return null
        }
        val documentSideness = sidenessResolver.resolve(document, documentCountry, documentType)
        return DocumentInfo(documentCountry, documentType, documentSideness)
    }

    fun getPreferredDefinition(document: Document): SNSDocumentDefinition? {
        // Rejected documents still get a definition even when submitted.
        if (document.isSubmitted && !document.isRejected) {
            log("Document is submitted and not rejected.")
            return null
        }
        val definitions = preferredDefinitionsProvider()
        log("Preferred definitions=$definitions")
        if (definitions == null) {
            log("Preferred definitions are empty.")
            return null
        }
        // Definitions are keyed by document.type.value(), not by the type object.
        val definition = definitions[document.type.value()]
        if (definition == null) {
            log("Can not find preferred definition for the document type: ${document.type}.")
            return null
        }
        return definition
    }

    fun log(message: String) {
        Loggers.getLogger().d(tag, message)
    }
}

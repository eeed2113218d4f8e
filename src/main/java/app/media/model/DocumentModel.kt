/*
 * Pairs a date string with a replaceable AppInfo document entry.
 */
package app.media.model

data class DocumentModel(
    val date: String,
    var document: AppInfo
)

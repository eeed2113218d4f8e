/*
 * Result model carrying an optional error text and optional message.
 */
package com.cyvazo.sdk.smartlook.model

data class GeneralResponse(val error: String?, val message: String?) : BaseResult()

package unnamed

data class ErrorDialogData(
    val title: String = "",
    val code: String = "",
    val subtitle: String? = null,
    val from: ErrorSource = ErrorSource.Application,
    val additionalInfo: String? = null
) {
    // Codes from the first error source get the "wv_" prefix
    fun resolveCode() = when (from.ordinal) {
        0 -> "wv_$code"
        1 -> code
        else -> throw UnexpectedBranchException(0)
    }
}

/*
 * Data class carrying one token; equality and hashing follow that token.
 */
package unnamed

data class Required(
    val token: String
) : AuthRequirement,
    TokenCarrier

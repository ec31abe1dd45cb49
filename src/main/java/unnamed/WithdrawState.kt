/*
 * Value holder for a URL, cookie data and a loading flag, with equality, hashing and the string
 * form all taken field by field.
 */
package unnamed

class WithdrawState(
    @JvmField val url: String?,
    @JvmField val cookiesData: List<*>,
    @JvmField val isLoading: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WithdrawState) {
            return false
        }
        if (url != other.url) {
            return false
        }
        if (isLoading != other.isLoading) {
            return false
        }
        if (cookiesData != other.cookiesData) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // 1231 and 1237 are Boolean.hashCode for true and false, and the list hash is added last.
        // Example: a null url with loading true gives (0*31+1231)*31 = 38161 plus the cookiesData
        // hash.
        val result = ((url?.hashCode() ?: 0) * 31 + (if (isLoading) 1231 else 1237)) * 31
        return cookiesData.hashCode() + result
    }

    override fun toString(): String {
        return "WithdrawState(url=$url, isLoading=$isLoading, cookiesData=$cookiesData)"
    }
}

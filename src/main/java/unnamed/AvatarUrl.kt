/*
 * Wraps an avatar link; two instances are equal and hash alike exactly when their url strings
 * match.
 */
package unnamed

/**
 * Аватар пользователя платформы, заданный ссылкой [url].
 */
class AvatarUrl(
    @JvmField
    val url: String,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AvatarUrl) {
            return false
        }
        return url == other.url
    }

    override fun hashCode(): Int = url.hashCode()

    /**
     * The printed label differs from the class name.
     */
    override fun toString(): String = "PlatformUserAvatar(url=$url)"
}

package unnamed

/** A bet sent for moderation. */
abstract class ModerationBetBase

data class Asset(val id: Int)

/** Where an error came from: the web view or the app itself. */
enum class ErrorSource { WebView, Application }

/** A when branch that cannot be reached was reached. */
class UnexpectedBranchException(val branch: Int) : IllegalStateException("Unexpected branch $branch")

data class Story(val id: String)

/** What the user does with a story card. */
interface StoryCardEvent

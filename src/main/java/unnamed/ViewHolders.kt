package unnamed

import android.content.Context
import android.view.View

// The chat's message view holders and what ViewHolderFactory builds them from.

open class BaseViewHolder(val itemView: View) {
    fun context(): Context = itemView.context
}

class ItemViewHolder(view: View) : BaseViewHolder(view)

class MessageViewHolder(view: View) : BaseViewHolder(view)

/** Builds the holder of one view type of the chat's list, whose rows are [layoutResId]. */
abstract class ViewHolderDelegate(val layoutResId: Int, val viewType: Int) {
    abstract fun createViewHolder(view: View): BaseViewHolder
}

/** The configured offline and welcome message strings; null ids use the placeholders. */
data class MessageConfig(val offlineMessageRes: Int? = null, val welcomeMessageRes: Int? = null) {
    companion object {
        var current = MessageConfig()
    }
}

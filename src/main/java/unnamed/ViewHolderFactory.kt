/*
 * Picks a view-holder kind from the type given at construction. Type 0 gives an item holder, while
 * 1 and every other value give a message holder whose text view is filled at creation. The two
 * message cases differ only in which view id and which configured message they use.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.bexpress.tool.R

class ViewHolderFactory(
    layoutResId: Int,
    viewType: Int,
    val type: Int
) : ViewHolderDelegate(layoutResId, viewType) {

    override fun createViewHolder(view: View): BaseViewHolder {
        return when (type) {
            0 -> ItemViewHolder(view)
            1 -> {
                val holder: BaseViewHolder = MessageViewHolder(view)
                val textView = view.requireViewById<TextView>(R.id.offline)
                val resId = MessageConfig.current.offlineMessageRes
                // A null configured resource falls back to the bundled placeholder string.
                textView.text = holder.context().getString(resId ?: R.string.offline_message_placeholder)
                holder
            }
            else -> {
                val holder: BaseViewHolder = MessageViewHolder(view)
                val textView = view.requireViewById<TextView>(R.id.welcome)
                val resId = MessageConfig.current.welcomeMessageRes
                textView.text = holder.context().getString(resId ?: R.string.welcome_message_placeholder)
                holder
            }
        }
    }
}

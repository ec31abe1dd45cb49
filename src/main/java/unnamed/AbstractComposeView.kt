package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateObserver

/**
 * An Android view hosting a composition of [Content]. The composition is made on attach (when
 * [shouldCreateCompositionOnAttachedToWindow]) or by [ensureCompositionCreated], and composed
 * again whenever a state it read changes.
 */
abstract class AbstractComposeView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ViewGroup(context, attrs, defStyleAttr) {

    @JvmField
    var parentReference: Any? = null

    var composer: ComposerImpl? = null
        private set

    private val observer = SnapshotStateObserver { it() }
    private var globalWrites: ObserverHandle? = null

    /** A read state changed: recompose on the next frame, outside the observer's notification. */
    private val onChange: (AbstractComposeView) -> Unit = { post { recompose() } }

    abstract fun Content(composer: ComposerImpl, i: Int)

    open val shouldCreateCompositionOnAttachedToWindow: Boolean
        get() = true

    fun ensureCompositionCreated() {
        if (composer != null) return
        val created = ComposerImpl()
        composer = created
        observer.start()
        observer.observeReads(this, onChange) { created.compose { c, i -> Content(c, i) } }
    }

    private fun recompose() {
        val current = composer ?: return
        observer.clear(this)
        observer.observeReads(this, onChange) { current.recompose() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Writes outside any snapshot are applied on the next frame, so reads see them.
        globalWrites = Snapshot.registerGlobalWriteObserver { post { Snapshot.sendApplyNotifications() } }
        if (shouldCreateCompositionOnAttachedToWindow) ensureCompositionCreated()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        globalWrites?.dispose()
        globalWrites = null
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) getChildAt(i).layout(0, 0, r - l, b - t)
    }
}

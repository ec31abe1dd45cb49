/*
 * Records which graphics-layer properties a block actually changes. Each apply method compares the
 * new value with the current one before assigning it, and ORs that property's bit into
 * changedFlags only when the two differ. Nothing here clears the bits, so they accumulate across
 * calls.
 */
package unnamed

/**
 * The graphics layer properties a layer block sets (Compose's ReusableGraphicsLayerScope); each
 * change sets its bit in [changedFlags].
 */
class LayerScope : LayerModifierNode() {
    var changedFlags = 0

    /**
     * The comparison must run before the assignment, or every value would equal itself. For
     * example, setting scaleX from 1f to 2f and then alpha to its current value leaves
     * changedFlags at 0x1.
     */
    private fun mark(changed: Boolean, flag: Int) {
        if (changed) changedFlags = changedFlags or flag
    }

    fun applyScaleX(value: Float) { mark(scaleX != value, 0x1); scaleX = value }

    fun applyScaleY(value: Float) { mark(scaleY != value, 0x2); scaleY = value }

    fun applyAlpha(value: Float) { mark(alpha != value, 0x4); alpha = value }

    fun applyTranslationX(value: Float) { mark(translationX != value, 0x8); translationX = value }

    fun applyTranslationY(value: Float) { mark(translationY != value, 0x10); translationY = value }

    fun applyShadowElevation(value: Float) { mark(shadowElevation != value, 0x20); shadowElevation = value }

    fun applyAmbientShadowColor(value: Long) { mark(ambientShadowColor != value, 0x40); ambientShadowColor = value }

    fun applySpotShadowColor(value: Long) { mark(spotShadowColor != value, 0x80); spotShadowColor = value }

    /**
     * No method here uses the bits 0x100 through 0x800; transform origin takes 0x1000.
     */
    fun applyTransformOrigin(value: Long) { mark(transformOrigin != value, 0x1000); transformOrigin = value }

    fun applyShape(value: OutlineShape) { mark(shape != value, 0x2000); shape = value }
}

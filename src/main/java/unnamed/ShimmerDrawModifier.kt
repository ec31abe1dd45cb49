/*
 * Draws an animated shimmer over a node's content. onGloballyPositioned stores the node's bounds,
 * in root coordinates, in the ShimmerArea. draw reads that area and the ShimmerEffect's animation
 * value to place a rotated linear gradient. It then paints the content and the gradient together
 * in an offscreen layer.
 */
package unnamed

class ShimmerDrawModifier(
    private val area: ShimmerArea,
    private val effect: ShimmerEffect,
) : DrawingModifier, PositionAwareModifier {

    override fun onGloballyPositioned(coordinates: LayoutCoords) {
        // The packed size holds the width in its high 32 bits and the height in its low 32 bits;
        // an IllegalStateException gives OffsetRange.ZERO.
        val rootBounds = try {
            val rootOffset = coordinates.localToRoot(PointerOffset.ZERO)
            OffsetRange(
                PointerOffset.getX(rootOffset), PointerOffset.getY(rootOffset),
                PointerOffset.getX(rootOffset) + (coordinates.size shr 32).toInt(),
                PointerOffset.getY(rootOffset) + (coordinates.size and 0xFFFFFFFF).toInt(),
            )
        } catch (e: IllegalStateException) { OffsetRange.ZERO }
        // invalidate is called only when the bounds differ from the stored ones.
        if (rootBounds != area.bounds) { area.bounds = rootBounds; area.invalidate() }
    }

    override fun DensityDelegate.draw() {
        if (area.size.isEmpty() || area.bounds.isEmpty()) return
        val fraction = (effect.animation.currentValue() as Number).toFloat()
        // As the fraction goes from 0 to 1, the gradient sweeps from -distance/2 to +distance/2
        // around the pivot x; for example, distance 200 and fraction 0.25 give the pivot x minus
        // 50.
        val sweepPos = (area.distance * fraction) + (-area.distance / 2f) + PointerOffset.getX(area.pivot)
        // Rotate the gradient around the pivot, then shift it by the animated progress
        val m = effect.matrix
        MatrixUtils.reset(m)
        MatrixUtils.translate(m, PointerOffset.getX(area.pivot), PointerOffset.getY(area.pivot), 0f)
        MatrixUtils.rotateZ(m, effect.rotation)
        MatrixUtils.translate(m, -PointerOffset.getX(area.pivot), -PointerOffset.getY(area.pivot), 0f)
        MatrixUtils.translate(m, sweepPos, 0f, 0f)
        val start = MatrixUtils.mapPoint(m, effect.startPoint)
        val end = MatrixUtils.mapPoint(m, effect.endPoint)
        effect.shaderPaint.setShader(ShaderFactory.linearGradient(start, end, effect.colors, effect.colorStops, 0))
        val bounds = LayoutUtils.rectOf(PointerOffset.ZERO, drawScope.context.size())
        val canvas = drawScope.context.canvas()
        try {
            // The content and the gradient rectangle share one saved layer; the finally block
            // restores the canvas even if drawing throws.
            canvas.saveLayer(bounds, effect.layerPaint)
            drawContent()
            canvas.drawRect(bounds, effect.shaderPaint)
        } finally { canvas.restore() }
    }
}

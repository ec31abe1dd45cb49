package unnamed

class ShimmerDrawModifier(
    private val area: ShimmerArea,
    private val effect: ShimmerEffect,
) : DrawingModifier, PositionAwareModifier {

    override fun onGloballyPositioned(coordinates: LayoutCoords) {
        // Coordinates that cannot be mapped to the root throw IllegalStateException; they fall
        // back to an empty range.
        val rootBounds = try {
            val rootOffset = coordinates.localToRoot(PointerOffset.ZERO)
            // The packed size holds width in the high 32 bits and height in the low 32 bits.
            OffsetRange(
                PointerOffset.getX(rootOffset), PointerOffset.getY(rootOffset),
                PointerOffset.getX(rootOffset) + (coordinates.size shr 32).toInt(),
                PointerOffset.getY(rootOffset) + (coordinates.size and 0xFFFFFFFF).toInt(),
            )
        } catch (e: IllegalStateException) { OffsetRange.ZERO }
        // Bounds are reassigned and invalidated only on change, so identical layouts skip
        // invalidation.
        if (rootBounds != area.bounds) { area.bounds = rootBounds; area.invalidate() }
    }

    override fun DensityDelegate.draw() {
        val ef  = effect; val ar = area
        // While either is empty nothing is drawn, not even the content.
        if (ar.size.isEmpty() || ar.bounds.isEmpty()) return
        val fraction    = (ef.animation.currentValue() as Number).toFloat()
        // Distance 200 with pivot x 50 sweeps from -50 at fraction 0 to 150 at fraction 1.
        val sweepPos = (ar.distance * fraction) + (-ar.distance / 2f) + PointerOffset.getX(ar.pivot)
        // Rotate the gradient around the pivot, then shift it by the animated progress
        val m = ef.matrix
        // The matrix is shared across frames, so without a reset the transforms would pile up.
        MatrixUtils.reset(m)
        MatrixUtils.translate(m, PointerOffset.getX(ar.pivot), PointerOffset.getY(ar.pivot), 0f)
        MatrixUtils.rotateZ(m, ef.rotation)
        MatrixUtils.translate(m, -PointerOffset.getX(ar.pivot), -PointerOffset.getY(ar.pivot), 0f)
        MatrixUtils.translate(m, sweepPos, 0f, 0f)
        val start    = MatrixUtils.mapPoint(m, ef.startPoint)
        val end      = MatrixUtils.mapPoint(m, ef.endPoint)
        val sweepStops      = ef.colorStops
        val sweepShaderTiles = ShaderFactory.linearGradient(start, end, ef.colors, sweepStops, 0)
        ef.shaderPaint.setShader(sweepShaderTiles)
        val ctx = drawScope; val sz = ctx.context.size()
        val bounds = LayoutUtils.rectOf(PointerOffset.ZERO, sz)
        val nativeCanvas = ctx.context.canvas()
        // Restore is in finally so the saved layer is always popped, even if drawing throws.
        try {
            nativeCanvas.saveLayer(bounds, ef.layerPaint)
            drawContent()
            nativeCanvas.drawRect(bounds, ef.shaderPaint)
        } finally { nativeCanvas.restore() }
    }
}

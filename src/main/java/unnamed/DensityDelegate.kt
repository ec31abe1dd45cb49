/*
 * Implements the DensityProvider drawing and unit-conversion calls by forwarding them to one
 * DrawScopeImpl held in drawScope. The drawParams of that scope (density, layout direction,
 * canvas, size) decide where and how shapes land. drawIntoCanvas points those params at one
 * coordinator and canvas, runs a DrawModifierNode's draw with this object as receiver, then puts
 * the params and currentNode back, so nested calls unwind in order. While a node draws,
 * drawContent uses currentNode to find what lies beneath it and draws that: either further draw
 * nodes through the owner's shared scope, or the coordinator's own content.
 */
package unnamed

class DensityDelegate : DensityProvider {

    /**
     * Every override below reads from or draws through this scope, and drawIntoCanvas rewrites its
     * drawParams for the duration of each node's draw.
     */
    val drawScope = DrawScopeImpl()
    /**
     * Node whose draw is running, and null outside drawIntoCanvas; drawContent depends on it being
     * set.
     */
    var currentNode: DrawModifierNode? = null

    override fun drawArc(
        color: Long,
        startAngle: Float,
        sweepAngle: Float,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: InteractionSource?,
        blendMode: Int,
    ) {
        drawScope.drawArc(
            color, startAngle, sweepAngle, topLeft, size,
            alpha, style, colorFilter, blendMode,
        )
    }

    override fun drawPath(
        path: Path,
        brush: Brush,
        alpha: Float,
        style: DrawStyle,
        colorFilter: InteractionSource?,
        blendMode: Int,
    ) {
        drawScope.drawPath(path, brush, alpha, style, colorFilter, blendMode)
    }

    override fun drawShape(
        shape: PathShape,
        color: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: InteractionSource?,
        blendMode: Int,
    ) {
        drawScope.drawShape(shape, color, alpha, style, colorFilter, blendMode)
    }

    /**
     * Returns the scope's DrawContext object itself; getCurrentSize is the member that reads the
     * size out of that context.
     */
    override fun getSize(): DrawContext {
        return drawScope.drawContext
    }

    override fun drawImage(
        image: ImageBitmap,
        srcOffset: Long,
        srcSize: Long,
        dstOffset: Long,
        dstSize: Long,
        alpha: Float,
        style: DrawStyle?,
        colorFilter: InteractionSource?,
        blendMode: Int,
        filterQuality: Int,
    ) {
        drawScope.drawImage(
            image, srcOffset, srcSize, dstOffset, dstSize,
            alpha, style, colorFilter, blendMode, filterQuality,
        )
    }

    override fun drawText(
        textLayoutResult: TextLayout,
        size: Float,
        topLeft: Long,
        textScaleFactor: Float,
        style: DrawStyle,
        colorFilter: InteractionSource?,
        blendMode: Int,
    ) {
        drawScope.drawText(
            textLayoutResult, size, topLeft, textScaleFactor,
            style, colorFilter, blendMode,
        )
    }

    override fun drawRoundRect(
        color: Long,
        topLeft: Long,
        size: Long,
        cornerRadius: Long,
        style: DrawStyle,
        alpha: Float,
        colorFilter: InteractionSource?,
        blendMode: Int,
    ) {
        drawScope.drawRoundRect(
            color, topLeft, size, cornerRadius, style, alpha, colorFilter, blendMode,
        )
    }

    override val layoutDirection: LayoutDirection
        get() = drawScope.drawParams.layoutDirection

    override fun getCenter(): Long {
        return drawScope.center
    }

    override fun drawRect(
        color: Long,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: InteractionSource?,
        blendMode: Int,
    ) {
        drawScope.drawRect(
            color, topLeft, size, alpha,
            style, colorFilter, blendMode,
        )
    }

    override val fontScale: Float
        get() = drawScope.fontScale

    override fun toDpInt16Bit(px: Int): Float {
        return drawScope.toDpInt16Bit(px)
    }

    override fun getCurrentSize(): Long {
        return drawScope.drawContext.size
    }

    override fun drawLine(
        color: Brush,
        start: Long,
        end: Long,
        strokeWidth: Float,
        cap: Int,
        alpha: Float,
        colorFilter: InteractionSource?,
        blendMode: Int,
    ) {
        drawScope.drawLine(
            color, start, end, strokeWidth, cap,
            alpha, colorFilter, blendMode,
        )
    }

    /**
     * Multiplies by density: with density 2.0, an input of 10 gives 20.
     */
    override fun toPxFromFloat(dp: Float): Float {
        return drawScope.density * dp
    }

    override fun drawCircle(
        color: Long,
        radius: Float,
        center: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: InteractionSource?,
        blendMode: Int,
    ) {
        drawScope.drawCircle(
            color, radius, center, alpha,
            style, colorFilter, blendMode,
        )
    }

    override fun drawLineSegment(
        color: Long,
        start: Long,
        end: Long,
        strokeWidth: Float,
        cap: Int,
        alpha: Float,
        colorFilter: InteractionSource?,
        blendMode: Int,
    ) {
        drawScope.drawLineSegment(
            color, start, end, strokeWidth,
            cap, alpha, colorFilter, blendMode,
        )
    }

    fun drawIntoCanvas(
        content: Canvas,
        size: Long,
        coordinator: LayoutCoordinates,
        node: DrawModifierNode,
    ) {
        // Kept so that a nested drawIntoCanvas call can hand currentNode back to the outer node
        // when it returns. Such a call is reached through drawContent on the owner's shared scope,
        // which may be this same object.
        val previousNode = currentNode
        currentNode = node
        val layoutDirection = coordinator.layoutNode.layoutDirection
        val drawParams = drawScope.drawParams
        // The four current params are captured before being overwritten so the caller's drawing
        // state can be put back once this node finishes.
        val prevDensity = drawParams.density
        val prevLayoutDirection = drawParams.layoutDirection
        val prevCanvas = drawParams.canvas
        val prevSize = drawParams.size
        // The coordinator becomes the density source, so unit conversions made during node.draw
        // use its density.
        drawParams.density = coordinator
        drawParams.layoutDirection = layoutDirection
        drawParams.canvas = content
        drawParams.size = size
        // save and restore bracket the node's draw, so transforms or clips it applies to the
        // canvas do not leak into later nodes.
        content.save()
        // The node receives this delegate, so its draw calls and any drawContent call go through
        // drawScope with the params set above.
        node.draw(this)
        content.restore()
        val restoredParams = drawScope.drawParams
        restoredParams.density = prevDensity
        restoredParams.layoutDirection = prevLayoutDirection
        restoredParams.canvas = prevCanvas
        restoredParams.size = prevSize
        currentNode = previousNode
    }

    fun drawRoundRectBox(
        brush: Brush,
        topLeft: Long,
        size: Long,
        cornerRadius: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: InteractionSource?,
        blendMode: Int,
    ) {
        // Draws directly on the current canvas with a paint configured from the brush instead of
        // going through drawScope.drawRoundRect. Edges come from offset plus size: topLeft (10,
        // 20) and size (30, 40) give left 10, top 20, right 40, bottom 60.
        val canvas = drawScope.drawParams.canvas
        val left = Offsets.x(topLeft)
        val top = Offsets.y(topLeft)
        val right = Sizes.width(size) + Offsets.x(topLeft)
        val bottom = Sizes.height(size) + Offsets.y(topLeft)
        canvas.drawRoundRect(
            left, top, right, bottom,
            CornerRadii.x(cornerRadius), CornerRadii.y(cornerRadius),
            drawScope.configurePaint(brush, style, alpha, colorFilter, blendMode, 1),
        )
    }

    override fun toDpFromSize(px: Long): Float {
        return DrawScopeUtils.toDpFromSize(px, drawScope)
    }

    fun drawRectBox(
        brush: Brush,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: InteractionSource?,
        blendMode: Int,
    ) {
        // Same edge arithmetic as drawRoundRectBox, drawing a plain rectangle with the
        // brush-configured paint.
        val canvas = drawScope.drawParams.canvas
        val left = Offsets.x(topLeft)
        val top = Offsets.y(topLeft)
        val right = Sizes.width(size) + Offsets.x(topLeft)
        val bottom = Sizes.height(size) + Offsets.y(topLeft)
        canvas.drawRect(
            left, top, right, bottom,
            drawScope.configurePaint(brush, style, alpha, colorFilter, blendMode, 1),
        )
    }

    override fun getDensity(): Float {
        return drawScope.density
    }

    override fun roundSize(size: Long): Long {
        return DrawScopeUtils.roundSize(size, drawScope)
    }

    /**
     * Divides by density, the inverse of toPxFromFloat: 20 at density 2.0 gives 10.
     */
    override fun toDp(dp: Float): Float {
        return dp / drawScope.density
    }

    fun drawContent() {
        val canvas = drawScope.drawContext.canvas
        // Only valid while a node's draw runs inside drawIntoCanvas; anywhere else currentNode is
        // null and the !! throws.
        val node = currentNode!!
        val modifierNode = node as ModifierNode

        // Next child that draws, searched only up to the first layout node
        var delegateNode: ModifierNode? = modifierNode.node.child
        // The aggregate check skips the walk when no node further down has kind bit 4. The loop
        // then yields the first child with bit 4, or null if a node with bit 2 comes first or the
        // chain ends.
        if (delegateNode != null && (delegateNode.aggregateChildKindSet and 4) != 0) {
            while (delegateNode != null) {
                val kindSet = delegateNode.kindSet
                if ((kindSet and 2) != 0) {
                    delegateNode = null
                    break
                }
                if ((kindSet and 4) != 0) break
                delegateNode = delegateNode.child
            }
        } else {
            delegateNode = null
        }

        if (delegateNode != null) {
            var pending: MutableVector<ModifierNode>? = null
            var current: ModifierNode? = delegateNode
            // Walks the draw nodes below. pending holds the nodes left to visit when a delegating
            // node has more than one drawing delegate.
            while (current != null) {
                // A draw node is drawn at its coordinator's measured size through the owner's
                // shared scope. That scope may be this same object, which is why drawIntoCanvas
                // saves and restores currentNode.
                if (current is DrawModifierNode) {
                    val coordinator = NodeKind.requireCoordinator(current, 4)
                    val size = SizeUtils.toSize(coordinator.measuredSize)
                    val owner = ScaleFactor.requireOwner(coordinator.layoutNode)
                    val scope = owner.sharedDrawScope
                    scope.drawIntoCanvas(canvas, size, coordinator, current)
                } else if ((current.kindSet and 4) != 0 && current is DelegatingNode) {
                    var delegate = current.delegate
                    var count = 0
                    while (delegate != null) {
                        if ((delegate.kindSet and 4) != 0) {
                            count++
                            if (count == 1) {
                                current = delegate
                            } else {
                                if (pending == null) {
                                    pending = MutableVector(arrayOfNulls<ModifierNode>(16))
                                }
                                if (current != null) {
                                    pending.add(current)
                                    current = null
                                }
                                pending.add(delegate)
                            }
                        }
                        delegate = delegate.child
                    }
                    // Skips the pop so the single delegate chosen above is handled on the next
                    // pass.
                    if (count == 1) continue
                }
                // Takes the next node from pending; the walk ends once this yields null.
                current = NodeKind.pop(pending)
            }
        } else {
            // No drawing node lies below, so the coordinator draws its wrapped content instead. If
            // this node is the coordinator's tail, that content belongs to the next coordinator,
            // which must exist for the !! to pass.
            var coordinator = NodeKind.requireCoordinator(node, 4)
            if (coordinator.tail() === modifierNode.node) {
                coordinator = coordinator.next!!
            }
            coordinator.drawContent(canvas)
        }
    }

    override fun getToDpFromPx(px: Long): Float {
        return DrawScopeUtils.toDpFromPx(px, drawScope)
    }

    override fun toSizeFromDpSize(dpSize: Long): Long {
        return DrawScopeUtils.toSizeFromDpSize(dpSize, drawScope)
    }

    override fun roundFloatToPx(f: Float): Int {
        return DrawScopeUtils.roundFloatToPx(drawScope, f)
    }

    override fun dpToSize(dp: Float): Long {
        return drawScope.dpToSize(dp)
    }

    override fun toRoundPx(px: Long): Int {
        return drawScope.toRoundPx(px)
    }
}

/*
 * A one-argument callback with two behaviours chosen by mode. Mode 0 reacts to new layout
 * coordinates of a text field. It stores them on the selection state, updates toolbar and handle
 * visibility when editable, refreshes the state through BuildHelper, and, for a focused field with
 * a live input session, pushes the text value, layout and bounds into that session's cursor info
 * tracker. Mode 1 reacts to a tap position. It runs the callback if the field lacks focus or asks
 * for the keyboard if it is not editable, then either moves the cursor to the tapped offset or
 * deselects.
 */
package unnamed

/**
 * payload holds a TextValue when mode is 0 and a Callback when mode is 1, and invoke casts it to
 * match. The two public constructors are what keep mode and payload paired correctly.
 */
class SelectionDragHandler private constructor(
    @JvmField val mode: Int,
    @JvmField val state: SelectionState,
    @JvmField val payload: Any,
    @JvmField val isEditable: Boolean,
    @JvmField val focusRequester: FocusRequester,
    @JvmField val textLayoutResult: TextLayoutResult
) : Function1<Any?, Unit> {

    /**
     * Builds the tap handler (mode 1), whose payload is the callback run when the field is not
     * focused.
     */
    constructor(
        state: SelectionState,
        callback: Callback,
        isEditable: Boolean,
        focusRequester: FocusRequester,
        textLayoutResult: TextLayoutResult
    ) : this(1, state, callback, isEditable, focusRequester, textLayoutResult)

    /**
     * Builds the layout handler (mode 0), whose payload is the current text value.
     */
    constructor(
        state: SelectionState,
        isEditable: Boolean,
        scope: TextFieldScope,
        focusRequester: FocusRequester,
        value: TextValue,
        textLayoutResult: TextLayoutResult
    ) : this(0, state, value, isEditable, focusRequester, textLayoutResult)

    override fun invoke(p1: Any?) {
        when (this.mode) {
            0 -> {
                // In mode 0 the argument must be layout coordinates, or this cast fails.
                val coordinates = p1 as LayoutCoordinates
                // The coordinates go to the state and, when present, to its layout proxy, which
                // the cursor-info step below reads back as textCoordinates.
                state.layoutCoordinates = coordinates
                val layoutProxy = state.layoutProxy()
                if (layoutProxy != null) {
                    layoutProxy.textCoordinates = coordinates
                }
                if (isEditable) {
                    // In selection mode, the toolbar follows showFloatingToolbar and both
                    // selection handles are recomputed. The cursor handle is set from
                    // BooleanHolder.isCollapsed of the payload's selection.
                    if (state.handleState() == SelectionMode.Selection) {
                        if (state.showFloatingToolbar.getValue() as Boolean) {
                            focusRequester.showToolbar()
                        } else {
                            focusRequester.hideToolbar()
                        }
                        state.showSelectionHandleStart.setValue(FlowFactory.isHandleVisible(focusRequester, true))
                        state.showSelectionHandleEnd.setValue(FlowFactory.isHandleVisible(focusRequester, false))
                        state.showCursorHandle.setValue(BooleanHolder.isCollapsed((payload as TextValue).selection))
                    } else if (state.handleState() == SelectionMode.Cursor) {
                        state.showCursorHandle.setValue(FlowFactory.isHandleVisible(focusRequester, true))
                    }
                    BuildHelper.updateState(state, payload as TextValue, textLayoutResult)
                    val selectionLayout = state.layoutProxy()
                    if (selectionLayout != null) {
                        val value = payload as TextValue
                        val session = state.inputSession
                        // Cursor info is pushed only when a session exists and the state has
                        // focus, the text coordinates are still attached, and decoration
                        // coordinates are known.
                        if (session != null && state.hasFocus()) {
                            val layoutCoordinates = selectionLayout.textCoordinates
                            if (layoutCoordinates != null && layoutCoordinates.isAttached()) {
                                val decorationCoordinates = selectionLayout.decorationCoordinates
                                if (decorationCoordinates != null) {
                                    val layoutResult = selectionLayout.layoutResult
                                    val offsetMapping = OffsetMapping(layoutCoordinates, 4)
                                    val innerBounds = TextRangeHelper.rootBoundsOf(layoutCoordinates)
                                    val decorationBounds = layoutCoordinates.localBoundsOf(decorationCoordinates, false)
                                    // Skipped when another session has become current, so a
                                    // session that is no longer active never writes into the
                                    // tracker.
                                    if (session.inputService.currentSession.get() == session) {
                                        val tracker = session.platformInput.cursorInfoTracker
                                        // Every field is written under the tracker's lock, so
                                        // sendUpdate and any reader holding that lock see one
                                        // consistent set of values.
                                        synchronized(tracker.lock) {
                                            tracker.textValue = value
                                            tracker.textLayoutResult = textLayoutResult
                                            tracker.layoutSnapshot = layoutResult
                                            tracker.offsetMapping = offsetMapping
                                            tracker.innerBounds = innerBounds
                                            tracker.decorationBounds = decorationBounds
                                            // An update is sent only when one was requested or
                                            // monitoring is on.
                                            if (tracker.updateRequested || tracker.monitorEnabled) {
                                                tracker.sendUpdate()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Outside mode 0 the argument is a pointer offset; its packed value is passed on
                // unchanged to offsetForPosition.
                val position = (p1 as PointerOffset).packedValue
                // An unfocused field runs the callback. A focused, non-editable field asks the
                // platform to show the keyboard, but only when the input service has a current
                // session.
                if (!state.hasFocus()) {
                    (payload as Callback).call()
                } else if (!isEditable) {
                    val keyboardController = state.keyboardController
                    if (keyboardController != null) {
                        val inputService = (keyboardController as DefaultKeyboardController).inputService
                        if (inputService.currentSession.get() != null) {
                            inputService.platformService.perform(KeyboardAction.ShowKeyboard)
                        }
                    }
                }
                // Checked again after the callback, so if the callback gave the field focus, the
                // same tap still places the cursor.
                if (state.hasFocus()) {
                    if (state.handleState() != SelectionMode.Selection) {
                        val layoutProxy = state.layoutProxy()
                        if (layoutProxy != null) {
                            val offset = layoutProxy.offsetForPosition(position, true)
                            // The layout offset is mapped back to a text offset. The collapsed
                            // range textOffset..textOffset places the cursor there.
                            val textOffset = textLayoutResult.mapOffset(offset)
                            // Only the selection changes in the copy; the text stays as in
                            // valueHolder, and the result goes out through onValueChange rather
                            // than being written to the state here.
                            val newValue = TextValue.copyOf(state.valueHolder.value, null, TextRangeFactory.range(textOffset, textOffset), 5)
                            state.onValueChange.invoke(newValue)
                            // Cursor mode is entered only for non-empty text, so a tap in an empty
                            // field leaves the handle state as it was.
                            if (state.textDelegate.annotatedText.text.length > 0) {
                                state.handleStateHolder.setValue(SelectionMode.Cursor)
                            }
                        }
                    } else {
                        // A tap while a selection is showing goes to deselect with the tap
                        // position instead of moving the cursor.
                        focusRequester.deselect(PointerOffset(position))
                    }
                }
            }
        }
    }
}

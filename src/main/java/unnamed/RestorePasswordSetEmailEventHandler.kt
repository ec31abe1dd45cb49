/*
 * Handles SetEmailEvent by requesting a password restore for the given email, then emits events
 * reflecting the outcome.
 */
package unnamed

class RestorePasswordSetEmailEventHandler(
    val bottomSheetUseCase: BottomSheetUseCase,
    val restorePasswordUseCase: SubscriptionBinding
) : EventHandlerBase(SharedUtils.taggedName("RestorePasswordSetEmailEventHandler", "event-handler"), SetEmailEvent::class) {

    override suspend fun handle(event: UiEvent) = handleEvent(event as SetEmailEvent)

    suspend fun handleEvent(event: SetEmailEvent) {
        val result = restorePasswordUseCase.restore(event.email)
        // On success, the message is logged, the sheet is hidden and kind 10 is emitted. The error
        // check below still runs, and the envelope is always emitted last.
        if (result !is ResultFailure) {
            val resetMessage = (result as RestoreResponse).message
            Logger.log(resetMessage, "RestorePasswordShowDialogEventHandlerImpl", 2)
            bottomSheetUseCase.send(SheetCommand.hide)
            emit(LazyValueProvider(10))
        }
        val error = ResultWrapper.exceptionOf(result)
        if (error != null) {
            val message = error.message
            Logger.logError(2, message ?: "", "RestorePasswordShowDialogEventHandlerImpl")
            emit(FailureEvent(4, error))
        }
        emit(EventEnvelope(event, 9))
    }
}

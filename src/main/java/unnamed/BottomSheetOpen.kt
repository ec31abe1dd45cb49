package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

enum class BottomSheetType { Deals, MainOption, RiskManagement, ProfitAndLossLimit, ErrorMessage }

/** A request to show the sheet of [type]. */
open class BottomSheetOpen(val type: BottomSheetType)

/** The generic error sheet. */
class ErrorMessage : BottomSheetOpen(BottomSheetType.ErrorMessage)

/** The app's one bottom sheet: the type showing, null while none shows. */
class BottomSheetUseCaseImpl : BottomSheetUseCase {
    override val currentSheet = MutableStateFlow<BottomSheetType?>(null)

    override fun send(open: BottomSheetOpen) {
        currentSheet.value = open.type
    }

    override fun send(command: SheetCommand) = dismiss()

    override fun dismiss() {
        currentSheet.value = null
    }

    override fun close() = dismiss()
}

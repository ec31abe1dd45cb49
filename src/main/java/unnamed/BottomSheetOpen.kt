package unnamed

enum class BottomSheetType { Deals, MainOption, RiskManagement, ProfitAndLossLimit, ErrorMessage }

/** A request to show the sheet of [type]. */
open class BottomSheetOpen(val type: BottomSheetType)

/** The generic error sheet. */
class ErrorMessage : BottomSheetOpen(BottomSheetType.ErrorMessage)

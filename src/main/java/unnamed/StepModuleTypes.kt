/*
 * Each Impl class implements only the interface its name carries, so the module has one class for
 * each of the thirteen interfaces. The five model classes implement nothing and can only be looked
 * up by their own class.
 */
package unnamed

// The step module's declared types: plain classes implementing what the module binds them to.

interface StepPicker
interface StepInput
interface StepTimer
interface StepProgress
interface StepNavigator
interface StepStateHolder
interface StepCounter
interface StepTracker
interface StepHistory
interface StepAction
interface StepFilter
interface StepSelector
interface StepValidator

class StepIntroModel
class StepDetailsModel
class StepReviewModel
class StepSummaryModel
class StepResultModel
class StepPickerImpl : StepPicker
class StepInputImpl : StepInput
class StepTimerImpl : StepTimer
class StepProgressImpl : StepProgress
class StepNavigatorImpl : StepNavigator
class StepStateHolderImpl : StepStateHolder
class StepCounterImpl : StepCounter
class StepTrackerImpl : StepTracker
class StepHistoryImpl : StepHistory
class StepActionImpl : StepAction
class StepFilterImpl : StepFilter
class StepSelectorImpl : StepSelector
class StepValidatorImpl : StepValidator

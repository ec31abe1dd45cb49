package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

enum class RobotMode { FixedAmount, Conservative, Optimal, Aggressive }

/** One mode on the robot screen; a locked mode opens only to robot users. */
data class RobotModeOption(
    val mode: RobotMode,
    val amount: String?,
    val isAvailable: Boolean,
    val isLocked: Boolean,
    val isSelected: Boolean,
)

data class RobotModesState(
    val options: List<RobotModeOption>,
    val account: ItemHolder? = null,
    val isRobotUser: Boolean = false,
) {
    companion object {
        val initial = RobotModesState(emptyList())
    }
}

/** The modes for the selected account; null while no account is selected. */
class RobotStateTransform(
    @Suppress("UNUSED_PARAMETER") owner: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (Any?, Any?, Any?) -> Any? {
    override suspend fun invoke(modes: Any?, config: Any?, account: Any?): Any? =
        (account as ItemHolder?)?.let { (modes as RobotModesState).copy(account = it) }
}

/**
 * The screen's modes: unlocked for a robot user, the stored mode selected, for the selected
 * account once there is one.
 */
class RobotStateCombiner(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (Any?, Any?, Any?, Any?) -> Any? {
    override suspend fun invoke(isRobotUser: Any?, modes: Any?, selected: Any?, accountState: Any?): Any? {
        val robotUser = isRobotUser as Boolean
        val base = accountState as RobotModesState? ?: modes as RobotModesState
        val options = base.options.map {
            it.copy(
                isAvailable = it.isAvailable || robotUser && it.isLocked,
                isLocked = it.isLocked && !robotUser,
                isSelected = it.mode == selected,
            )
        }
        return base.copy(options = options, isRobotUser = robotUser)
    }
}

interface RobotUserUseCase {
    /** The robot user's id, null while the user has no robot. */
    val user: Flow<String?>
}

/** The robot user is the signed-in user, [user] the user's id. */
class RobotUserUseCaseImpl(override val user: StateFlow<String?>) : RobotUserUseCase, RobotUserHolder

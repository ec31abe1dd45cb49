/*
 * Emits the user id through the owner's emitter and then logs it.
 */
package unnamed

class SetUserIdAction(
    private val owner: UserIdSource,
    private val userId: UserId,
) {
    suspend fun execute() {
        owner.emitter.emit(userId)
        Logger.log("setUserId: $userId", "AmplitudeUseCase")
    }
}

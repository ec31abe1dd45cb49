/*
 * Handles a socket message carrying a user id. The id is stored in the profile repository, the
 * previous client is deleted when a different non-blank id was stored before, and then the push
 * token subscription is handed to the scheduler's executor.
 */
package unnamed

import com.jivosite.sdk.model.pojo.socket.SocketMessage

class UserIdSocketHandler(
    val profileRepository: ProfileRepository,
    val subscribePushTokenUseCase: SubscribePushTokenUseCase,
    val schedulers: SchedulerProvider,
    val sharedStorage: AppStorage,
    val deleteClientUseCase: DeleteClientUseCase
) : SocketMessageHandler {

    override fun onSocketMessage(message: SocketMessage) {
        // Messages whose c() is null are ignored entirely, with no store, delete or subscription.
        message.c()?.let {
            profileRepository.setId(it)
            // A different, non-blank stored id means the previous client has to be removed first.
            if (!sharedStorage.storedUserId().isBlank() && sharedStorage.storedUserId() != it) {
                deleteClientUseCase.execute()
            }

            // The subscription is submitted to the executor instead of being run inline, after any
            // client deletion has been started.
            schedulers.executor.execute {
                subscribePushTokenUseCase.subscribe()
            }
        }
    }

}

// Stand-in for the Jivo chat SDK's socket message (com.jivosite.sdk), with the members the app calls.
package com.jivosite.sdk.model.pojo.socket

/** A message from the chat socket: [e] names whom it concerns, [c] carries its content. */
class SocketMessage(private val from: String?, private val data: String?) {
    fun c(): String? = data

    fun e(): String? = from
}

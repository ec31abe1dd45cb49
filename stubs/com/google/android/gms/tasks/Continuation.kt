// Stand-in for Play services' com.google.android.gms.tasks.Continuation (not served here): the one method.
package com.google.android.gms.tasks

fun interface Continuation<TResult, TContinuationResult> {
    fun then(task: Task<TResult>): TContinuationResult
}

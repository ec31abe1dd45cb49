// Stand-in for Play services' com.google.android.gms.tasks.Task (not served here): the members called.
package com.google.android.gms.tasks

abstract class Task<TResult> {
    abstract val isSuccessful: Boolean
    abstract val result: TResult
    abstract val exception: Exception?
}

/*
 * When invoked, passes the held session details on through the owner; `scope` is unused.
 */
package com.google.firebase.sessions

import kotlinx.coroutines.CoroutineScope

class v_2(
    private val owner: w_2,
    private val sessionDetails: q_2,
) {
    suspend fun invoke(scope: CoroutineScope) {
        owner.c.a.a(sessionDetails)
    }
}

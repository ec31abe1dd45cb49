// Stand-in for the app's backend, which can't be had here: a small in-memory server that Ktor's
// MockEngine hands every request to. Each route file keeps its own data and computes its answers
// from the requests; nothing leaves the machine.
package backend

import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpStatusCode

class Backend {
    val auth = AuthRoutes()
    val net = NetRoutes(auth)
    val robot = RobotRoutes(auth)

    val engine = MockEngine { request ->
        auth.handle(this, request)
            ?: net.handle(this, request)
            ?: robot.handle(this, request)
            ?: respond("{\"success\":false,\"code\":404,\"message\":\"not_found\"}", HttpStatusCode.NotFound)
    }
}

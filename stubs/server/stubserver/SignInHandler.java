package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;

// SKELETON (issue 4): the entitlement server's /SignInWithCredentials against the users in the folder
class SignInHandler implements HttpHandler {
    SignInHandler(File folder) {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }
}

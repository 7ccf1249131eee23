package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;

// SKELETON (issue 5): the library server: the folio listing and the files of the folder
class LibraryHandler implements HttpHandler {
    LibraryHandler(File folder) {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }
}

package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the servers the app calls (the entitlement server and the library server), as one small
 * program on 127.0.0.1. It serves what the folder it is given holds.
 */
public class StubServer {
    public static final int PORT = 8765;

    private final HttpServer _server;

    public StubServer(File folder) throws IOException {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        _server.createContext("/entitlement/", new SignInHandler(folder));
        _server.createContext("/library/", new LibraryHandler(folder));
    }

    public void start() {
        _server.start();
    }

    public void stop() {
        _server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/data");
        new StubServer(folder).start();
        System.out.println("Stub server on http://127.0.0.1:" + PORT + "/ serving " + folder.getAbsolutePath());
    }
}

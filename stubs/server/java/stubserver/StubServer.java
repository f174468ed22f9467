package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Stands in for the app's backend (https://<domain>/single-room-chat/rest/... and
 * wss://<domain>/single-room-chat/chat/...), on this machine only. One TLS listener on
 * port 443 (-Dstub.port to change) of the loopback address the hosts file gives the domain reads each connection's request line and pipes the
 * connection to the REST server (RestApi on the JDK's HttpServer) or, for /single-room-chat/chat/,
 * to the live relay (LiveRelay on Java-WebSocket), both plain on loopback ports of their own.
 * State is in memory (Store), seeded from stubserver/seed.json.
 *
 * The key is -Dstub.keystore (PKCS12, password -Dstub.keystore.password, default changeit), else
 * target/stub-keystore.p12, which build/certs.sh makes when it is missing.
 * Tests call start() (once per JVM; later calls return the same server); main() runs it until killed.
 */
public class StubServer {
    private static StubServer running;

    public final Store store;
    public final LiveRelay live;
    public final int port;
    private final int restPort;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int port) throws Exception {
        this.port = port;
        SSLServerSocket front = (SSLServerSocket) tls().getServerSocketFactory().createServerSocket();
        front.setReuseAddress(true);
        store = Store.load();
        front.bind(new InetSocketAddress(listenAddress(store.settings.get("domain").getAsString()), port), 50);
        live = new LiveRelay(store);
        live.setDaemon(true);
        live.startAndWait();
        HttpServer rest = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        rest.createContext("/", new RestApi(store, live));
        rest.setExecutor(pool);
        rest.start();
        restPort = rest.getAddress().getPort();
        pool.execute(() -> accept(front));
    }

    /**
     * The loopback address the JVM's hosts file (build/certs.sh) gives the domain, so that runs
     * from different build directories don't share a port; plain loopback where it isn't mapped.
     */
    private static InetAddress listenAddress(String domain) {
        try {
            InetAddress address = InetAddress.getByName(domain);
            return address.isLoopbackAddress() ? address : InetAddress.getLoopbackAddress();
        } catch (java.net.UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    /** Starts the server once in this JVM and returns it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer(Integer.getInteger("stub.port", 443));
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        System.out.println("stub server on https://127.0.0.1:" + s.port + " (REST " + RestApi.PREFIX
                + ", live " + LiveRelay.PREFIX + "), domain " + s.store.settings.get("domain").getAsString());
        Thread.currentThread().join();
    }

    private static SSLContext tls() throws Exception {
        String file = System.getProperty("stub.keystore", "target/stub-keystore.p12");
        char[] pass = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        if (!Files.exists(Path.of(file)) && Files.exists(Path.of("build/certs.sh"))) {
            new ProcessBuilder("bash", "build/certs.sh", Path.of(file).toAbsolutePath().getParent().toString())
                    .inheritIO().start().waitFor();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(file))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void accept(SSLServerSocket front) {
        while (true) {
            try {
                Socket client = front.accept();
                pool.execute(() -> route(client));
            } catch (IOException e) {
                System.err.println("stub server: " + e);
            }
        }
    }

    /** Reads the request line, then pipes the whole connection to the REST or the live server. */
    private void route(Socket client) {
        try {
            client.setSoTimeout(30000);
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n' && head.size() < 8192) head.write(c);
            if (c == -1) {
                client.close();
                return;
            }
            head.write(c);
            String[] line = head.toString(StandardCharsets.ISO_8859_1).split(" ");
            boolean toLive = line.length > 1 && line[1].startsWith(LiveRelay.PREFIX);
            client.setSoTimeout(0);
            Socket backend = new Socket(InetAddress.getLoopbackAddress(), toLive ? live.getPort() : restPort);
            backend.getOutputStream().write(head.toByteArray());
            pool.execute(() -> copy(client, backend, false));
            copy(backend, client, true);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Copies until end of stream; then ends the other side's output, or both sockets when closeBoth. */
    private static void copy(Socket from, Socket to, boolean closeBoth) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
            if (!closeBoth) to.shutdownOutput();
        } catch (IOException e) {
            closeBoth = true;
        }
        if (closeBoth) {
            close(from);
            close(to);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}

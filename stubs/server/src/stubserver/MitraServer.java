// The replacement for the Mitra app's backend (stubserver): starts the HTTP server (the JDK's HttpServer, Gson) on loopback
// with a GreenMail mail server for the app's SMTP sends, routes POST /token, POST /api/<method> and GET /files/<name>,
// checks bearer tokens (401 when unknown) and renews them in the NewToken header, and makes the served files (PNG with the
// JDK's ImageIO, PDF with PDFBox, APK).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class MitraServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static volatile Store store;
    private static volatile Api api;
    private static GreenMail mail;

    /** Starts the server once per JVM (ephemeral ports) unless "mitra.server" is already set; answers the server URL. */
    public static synchronized String ensureStarted() {
        String url = System.getProperty("mitra.server");
        if (url != null) return url;
        start(0, 0, 0);
        return System.getProperty("mitra.server");
    }

    /** Standalone: [http port (8080)] [smtp port (3025)] [imap port (3143)]. */
    public static void main(String[] a) throws InterruptedException {
        start(a.length > 0 ? Integer.parseInt(a[0]) : 8080, a.length > 1 ? Integer.parseInt(a[1]) : 3025, a.length > 2 ? Integer.parseInt(a[2]) : 3143);
        System.out.println("Mitra server " + System.getProperty("mitra.server") + " smtp 127.0.0.1:" + System.getProperty("mitra.smtp.port")
                + " imap 127.0.0.1:" + System.getProperty("mitra.imap.port"));
        Thread.currentThread().join();
    }

    /** Back to the seeded state, with empty mailboxes (tests start each from it). */
    public static synchronized void reset() throws Exception {
        store = new Store(GSON.fromJson(seed(), JsonObject.class), store.base);
        api = new Api(store);
        mail.purgeEmailFromAllMailboxes();
    }

    /** The server's state (for tests that check what it holds). */
    public static Store store() {
        return store;
    }

    /** The mail server (for tests that check the mails sent). */
    public static GreenMail mail() {
        return mail;
    }

    private static void start(int port, int smtpPort, int imapPort) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            store = new Store(GSON.fromJson(seed(), JsonObject.class), base);
            api = new Api(store);
            ServerSetup[] setups = {new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP), new ServerSetup(imapPort, "127.0.0.1", ServerSetup.PROTOCOL_IMAP)};
            for (ServerSetup s : setups) s.setServerStartupTimeout(15000); // a loaded machine may be slow to start them
            GreenMail gm = new GreenMail(setups);
            gm.start();
            for (JsonElement e : store.seed.getAsJsonArray("mailAccounts"))
                gm.setUser(Store.str(e.getAsJsonObject(), "email"), Store.str(e.getAsJsonObject(), "email"), Store.str(e.getAsJsonObject(), "password"));
            for (JsonObject p : store.persons.values())
                gm.setUser(Store.str(p, "OFF_EMAIL"), Store.str(p, "OFF_EMAIL"), Store.str(p, "MAIL_PASSWORD"));
            mail = gm;
            http.createContext("/", MitraServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "mitra-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            System.setProperty("mitra.smtp.port", "" + gm.getSmtp().getPort());
            System.setProperty("mitra.imap.port", "" + gm.getImap().getPort());
            if (System.getProperty("mitra.smtp.host") == null) System.setProperty("mitra.smtp.host", "127.0.0.1");
            System.setProperty("mitra.server", base);
        } catch (IOException e) {
            throw new IllegalStateException("Mitra server did not start", e);
        }
    }

    /** seed.json: the file named by "mitra.seed", else stubs/server/seed.json under the working directory, else the class path. */
    private static String seed() throws IOException {
        Path p = Paths.get(System.getProperty("mitra.seed", "stubs/server/seed.json"));
        if (Files.exists(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        try (InputStream in = MitraServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json not found (set -Dmitra.seed=<path>)");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Store store = MitraServer.store; // one state for the whole request, even if a reset comes meanwhile
        Api api = MitraServer.api;
        long t0 = System.nanoTime();
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                Supplier<byte[]> f;
                synchronized (store) {
                    f = store.files.get(path.substring(7));
                }
                if (f == null) send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf"
                        : "application/vnd.android.package-archive", f.get());
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/token") && ex.getRequestMethod().equals("POST")) {
                int[] status = {200};
                JsonObject reply;
                synchronized (store) {
                    reply = api.login(params(body), status);
                }
                json(ex, status[0], reply);
                return;
            }
            if (!path.startsWith("/api/") || !ex.getRequestMethod().equals("POST")) {
                json(ex, 404, Api.msg("No such method"));
                return;
            }
            String method = path.substring(5);
            JsonObject b = body.trim().isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
            String value = params(ex.getRequestURI().getRawQuery()).get("value");
            synchronized (store) {
                try {
                    String me = null;
                    if (!Api.OPEN.contains(method)) {
                        String auth = ex.getRequestHeaders().getFirst("Authorization");
                        String token = auth == null ? "" : auth.trim().replaceFirst("(?i)^bearer\\s+", "");
                        me = store.tokens.get(token);
                        if (me == null || !store.persons.containsKey(me)) {
                            json(ex, 401, Api.msg("Authorization has been denied for this request."));
                            return;
                        }
                    }
                    store.sweep();
                    JsonObject reply = api.call(method, me, b == null ? new JsonObject() : b, value);
                    if (reply == null) {
                        json(ex, 404, Api.msg("No such method"));
                        return;
                    }
                    if (me != null && !method.equals("logout")) ex.getResponseHeaders().set("NewToken", store.newToken(me));
                    json(ex, 200, reply);
                } finally {
                    store.timed((System.nanoTime() - t0) / 1000000);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, Api.msg("Error: " + e));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void json(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    // ---- served files
    /** A 64x64 PNG photo: a disc of the given colour on a light background. */
    static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++) img.setRGB(x, y, (x - 32) * (x - 32) + (y - 32) * (y - 32) < 900 ? rgb : 0xeef2f5);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-page PDF with a title and lines of text. */
    static byte[] pdf(String title, List<String> lines) {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(font, 16);
                text.newLineAtOffset(50, 790);
                text.showText(title);
                text.setFont(font, 11);
                for (String l : lines) {
                    text.newLineAtOffset(0, -22);
                    text.showText(l);
                }
                text.endText();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The update file: a small package archive naming its version. */
    static byte[] apk(int version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                ZipEntry e = new ZipEntry("META-INF/MANIFEST.MF");
                e.setTime(0); // the same bytes for the same version, whenever it is asked for
                z.putNextEntry(e);
                z.write(("Manifest-Version: 1.0\nMitra-Version-Code: " + version + "\n").getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

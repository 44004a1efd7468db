// Stand-in for the Instagram hosts (not reachable here): a small HTTP server on loopback, see the class comment.
package standin.instagram;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Instagram hosts, for runs and tests on this machine: no real host is reached.
 * install() starts a small HTTP server on 127.0.0.1 and sends every https://*.instagram.com URL
 * opened through java.net.URL to it (other URLs keep the default handlers). It answers from its
 * own small data set: one account to log in with (USERNAME / PASSWORD), four other users (two
 * private, two followed) with stories and posts, and media bytes it makes itself.
 * <pre>
 * GET  /accounts/login/                    login form; sets csrftoken and mid, and repeats
 *                                          sessionid and ds_user_id for a live session cookie
 * POST /accounts/login/                    form username, password: 302 to / with the session
 * GET  /api/v1/feed/reels_tray/            followed users with stories (all /api/v1/ need a session)
 * GET  /api/v1/users/search?q=             users whose name contains q, privacy flagged
 * GET  /api/v1/feed/user/PK/reel_media/    a user's stories
 * GET  /api/v1/users/PK/info/              picture and follower counts
 * GET  /api/v1/feed/user/PK/?count&max_id  a user's posts, a page after max_id
 * GET  /media/NAME.jpg | NAME.mp4          media that it handed out, made from the name; 404 for others
 * </pre>
 * Header names go out in lower case, as the real hosts send them over HTTP/2.
 */
public final class InstagramStandIn {
    public static final String USERNAME = "viewer";
    public static final String PASSWORD = "viewer-pass";
    private static final String VIEWER_PK = "100";
    private static final String PORT_PROPERTY = "standin.instagram.port";
    private static final String MEDIA = "https://i.instagram.com/media/";
    // pk, username, full name, private, followed by the viewer, stories (p photo, v video), posts
    private static final String[][] USERS = {
            {"201", "alice.travels", "Alice Travels", "false", "true", "pv", "30"},
            {"202", "bob.cooks", "Bob Cooks", "false", "false", "p", "4"},
            {"203", "carol.private", "Carol Private", "true", "true", "v", "3"},
            {"204", "dave.private", "Dave Private", "true", "false", "p", "2"},
    };
    private static final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private static final long startSeconds = System.currentTimeMillis() / 1000;

    private InstagramStandIn() {
    }

    /**
     * Starts the server once per JVM and routes the Instagram hosts to it; returns its port.
     */
    public static synchronized int install() throws IOException {
        String known = System.getProperty(PORT_PROPERTY);
        if (known != null) {
            return Integer.parseInt(known);
        }
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final ExecutorService workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "instagram-stand-in");
            t.setDaemon(true);
            return t;
        });
        workers.execute(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    workers.execute(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
        final int port = server.getLocalPort();
        // Made before the factory is set, so it keeps the default https handler for other hosts.
        final URL defaultHttps = new URL("https://localhost/");
        final URLStreamHandler handler = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                String host = u.getHost().toLowerCase(Locale.ROOT);
                if (host.equals("instagram.com") || host.endsWith(".instagram.com")) {
                    return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
                }
                return new URL(defaultHttps, u.toExternalForm()).openConnection();
            }
        };
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? handler : null);
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
        return port;
    }

    private static final class Reply {
        int status = 200;
        String type = "application/json";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();
        final StringBuilder cookies = new StringBuilder();

        Reply json(int status, Object json) {
            this.status = status;
            body = json.toString().getBytes(StandardCharsets.UTF_8);
            return this;
        }

        Reply cookie(String name, String value) {
            cookies.append("set-cookie: ").append(name).append('=').append(value)
                    .append("; Domain=.instagram.com; Path=/\r\n");
            return this;
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = readLine(in).split(" ");
            if (request.length < 2) return;
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            for (int n = 0; n < body.length; ) {
                n += Math.max(0, in.read(body, n, body.length - n));
            }
            Reply reply = answer(request[0], request[1], headers.getOrDefault("cookie", ""), new String(body, StandardCharsets.UTF_8));
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(reply.status < 400 ? " OK" : " Error").append("\r\n");
            head.append("content-type: ").append(reply.type).append("\r\n");
            head.append("content-length: ").append(reply.body.length).append("\r\n");
            // One request is read per socket and every reply closes the connection, whereas the
            // real hosts keep connections open for more requests.
            head.append("connection: close\r\n");
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            }
            head.append(reply.cookies).append("\r\n");
            OutputStream out = s.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) values.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return values;
    }

    private static String cookieValue(String cookies, String name) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + name + "=([^;]*)").matcher(cookies);
        return m.find() ? m.group(1).trim() : null;
    }

    private static Reply answer(String method, String target, String cookies, String body) throws Exception {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> query = form(q < 0 ? "" : target.substring(q + 1));
        Reply reply = new Reply();
        boolean live = sessions.contains(String.valueOf(cookieValue(cookies, "sessionid")));
        if (path.equals("/accounts/login/")) {
            return login(method, form(body), cookies, live, reply);
        }
        if (path.startsWith("/media/")) {
            String name = path.substring("/media/".length());
            if (!isMedia(name)) {
                return reply.json(404, fail("not found"));
            }
            reply.type = name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
            reply.body = name.endsWith(".mp4") ? mp4(name) : jpeg(name);
            return reply;
        }
        if (path.equals("/")) {
            reply.type = "text/html";
            reply.body = "<html><body>Instagram stand-in home</body></html>".getBytes(StandardCharsets.UTF_8);
            return reply;
        }
        if (!path.startsWith("/api/v1/")) {
            return reply.json(404, fail("not found"));
        }
        if (!live) {
            return reply.json(403, fail("login_required"));
        }
        if (path.equals("/api/v1/feed/reels_tray/")) {
            JSONArray tray = new JSONArray();
            for (String[] u : USERS) {
                if (u[4].equals("true")) tray.put(new JSONObject().put("user", user(u)).put("latest_reel_media", startSeconds - 300));
            }
            return reply.json(200, new JSONObject().put("tray", tray).put("status", "ok"));
        }
        if (path.equals("/api/v1/users/search")) {
            String text = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            JSONArray found = new JSONArray();
            for (String[] u : USERS) {
                if ((u[1] + " " + u[2]).toLowerCase(Locale.ROOT).contains(text)) found.put(user(u));
            }
            return reply.json(200, new JSONObject().put("users", found).put("status", "ok"));
        }
        Matcher m = Pattern.compile("/api/v1/(feed/user|users)/(\\d+)/(reel_media/|info/)?").matcher(path);
        String[] u = m.matches() ? find(m.group(2)) : null;
        if (u == null) {
            return reply.json(404, fail("User not found"));
        }
        if ("info/".equals(m.group(3))) {
            return reply.json(200, new JSONObject().put("user", user(u)
                    .put("follower_count", 1000 + Integer.parseInt(u[0])).put("following_count", 50)).put("status", "ok"));
        }
        if (u[3].equals("true") && !u[4].equals("true")) {
            return reply.json(400, fail("Not authorized to view user"));
        }
        if ("reel_media/".equals(m.group(3))) {
            JSONArray items = new JSONArray();
            for (int i = 0; i < u[5].length(); i++) items.put(item(u[0] + "_s" + i, u[5].charAt(i) == 'v', i));
            return reply.json(200, new JSONObject().put("items", items).put("status", "ok"));
        }
        // Posts, newest first, with ids PK_p<n>; a page starts after the post named by max_id.
        int total = Integer.parseInt(u[6]);
        int count = Integer.parseInt(query.getOrDefault("count", "12"));
        String maxId = query.getOrDefault("max_id", "");
        int from = maxId.startsWith(u[0] + "_p") ? total - Integer.parseInt(maxId.substring(u[0].length() + 2)) + 1 : 0;
        int to = Math.min(total, from + count);
        JSONArray items = new JSONArray();
        for (int i = from; i < to; i++) items.put(item(u[0] + "_p" + (total - i), i % 5 == 4, i));
        JSONObject page = new JSONObject().put("items", items).put("more_available", to < total).put("status", "ok");
        if (to < total) page.put("next_max_id", u[0] + "_p" + (total - to + 1));
        return reply.json(200, page);
    }

    private static Reply login(String method, Map<String, String> form, String cookies, boolean live, Reply reply) {
        reply.cookie("csrftoken", UUID.randomUUID().toString().replace("-", "")).cookie("mid", "standin-mid");
        String message = "";
        if (method.equals("POST")) {
            if (USERNAME.equals(form.get("username")) && PASSWORD.equals(form.get("password"))) {
                String session = UUID.randomUUID().toString();
                sessions.add(session);
                reply.cookie("sessionid", session).cookie("ds_user_id", VIEWER_PK);
                reply.status = 302;
                reply.headers.put("location", "https://www.instagram.com/");
                return reply;
            }
            message = "<p>Sorry, your password was incorrect.</p>";
        } else if (live) {
            reply.cookie("sessionid", cookieValue(cookies, "sessionid")).cookie("ds_user_id", VIEWER_PK);
        }
        reply.type = "text/html";
        reply.body = ("<html><body><h3>Instagram</h3>" + message + "<form method=\"post\" action=\"/accounts/login/\">"
                + "<input name=\"username\" placeholder=\"Username\"><input name=\"password\" type=\"password\" placeholder=\"Password\">"
                + "<button type=\"submit\">Log in</button></form></body></html>").getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static String[] find(String pk) {
        for (String[] u : USERS) {
            if (u[0].equals(pk)) return u;
        }
        return null;
    }

    private static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("message", message).put("status", "fail");
    }

    private static JSONObject user(String[] u) throws Exception {
        return new JSONObject().put("pk", Long.parseLong(u[0])).put("username", u[1]).put("full_name", u[2])
                .put("is_private", Boolean.parseBoolean(u[3])).put("profile_pic_url", MEDIA + "pic_" + u[0] + ".jpg")
                .put("friendship_status", new JSONObject().put("following", Boolean.parseBoolean(u[4])));
    }

    private static JSONObject item(String id, boolean video, int age) throws Exception {
        JSONArray candidates = new JSONArray()
                .put(new JSONObject().put("url", MEDIA + id + ".jpg").put("width", 1080))
                .put(new JSONObject().put("url", MEDIA + id + "_small.jpg").put("width", 320));
        JSONObject item = new JSONObject().put("id", id).put("taken_at", startSeconds - 600L * (age + 1))
                .put("media_type", video ? 2 : 1).put("image_versions2", new JSONObject().put("candidates", candidates));
        if (video) item.put("video_versions", new JSONArray().put(new JSONObject().put("url", MEDIA + id + ".mp4")));
        return item;
    }

    /** Whether the data set hands out this name: a profile picture, or a story's or post's picture or video. */
    private static boolean isMedia(String name) {
        Matcher pic = Pattern.compile("pic_(\\d+)\\.jpg").matcher(name);
        if (pic.matches()) return find(pic.group(1)) != null;
        Matcher m = Pattern.compile("(\\d+)_([sp])(\\d{1,4})(\\.jpg|_small\\.jpg|\\.mp4)").matcher(name);
        String[] u = m.matches() ? find(m.group(1)) : null;
        if (u == null) return false;
        int n = Integer.parseInt(m.group(3));
        int total = Integer.parseInt(u[6]);
        boolean story = m.group(2).equals("s");
        if (story ? n >= u[5].length() : n < 1 || n > total) return false;
        boolean video = story ? u[5].charAt(n) == 'v' : (total - n) % 5 == 4;
        return video || !m.group(4).equals(".mp4");
    }

    /** A small JPEG of one colour taken from the name, so each medium has bytes of its own. */
    private static byte[] jpeg(String name) throws IOException {
        int colour = (name.hashCode() * 0x9E3779B1) >>> 8;
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) image.setRGB(x, y, colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** An MP4 file type box followed by a media data box that holds the name. */
    private static byte[] mp4(String name) {
        byte[] data = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1',
                0, 0, (byte) ((8 + data.length) >> 8), (byte) (8 + data.length), 'm', 'd', 'a', 't'}, 0, 28);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }
}

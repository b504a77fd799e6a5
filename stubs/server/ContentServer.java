// Stand-in for the app's content server, which can't be had: a small HTTP server (the JDK's
// com.sun.net.httpserver) on this machine's loopback address that serves the folder beside it,
// stubs/server/content. Every answer is made from the files present there: lists of packs with
// their titles, absolute URLs and exact zip sizes, the files themselves, and a zip of any pack
// folder built when it is asked for. The mp3 and mp4 in the folder are made with ffmpeg when the
// server starts (they are not committed). One small handler per route; a new route is one more
// createContext line.
//   java stubs/server/ContentServer.java [port] [content folder]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {
    public final File root;
    private final HttpServer server;

    /** Serves the folder on the given port of 127.0.0.1 (0 takes a free one). */
    public ContentServer(File root, int port) throws IOException {
        this.root = root;
        makeMedia("music/Birthday Tune.mp3", "-f", "lavfi", "-i", "sine=frequency=523:duration=3");
        makeMedia("video/Birthday Clip.mp4", "-f", "lavfi", "-i", "color=c=orange:s=320x320:d=3",
                "-f", "lavfi", "-i", "sine=frequency=659:duration=3", "-pix_fmt", "yuv420p", "-shortest");
        // Each lyrical template's overlay: its lyrics (a white band) over black, with the song, 30 s
        for (File template : list(new File(root, "lyrical"))) {
            makeMedia("lyrical/" + template.getName() + "/overlay.mp4", "-f", "lavfi", "-i",
                    "color=c=black:s=720x1280:r=10:d=30,drawbox=y=1040:w=iw:h=120:color=white:t=fill",
                    "-f", "lavfi", "-i", "sine=frequency=440:duration=30", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-shortest");
        }
        // each magic template's sample video and thumbnail, beside its folder
        for (File template : list(new File(root, "magic"))) {
            if (template.isDirectory()) {
                String name = "magic/" + template.getName();
                makeMedia(name + ".mp4", "-f", "lavfi", "-i", "testsrc=s=240x320:d=4:r=25", "-pix_fmt", "yuv420p");
                makeMedia(name + ".png", "-i", new File(root, name + ".mp4").getPath(), "-frames:v", "1");
            }
        }
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // POST Get_Theme, Get_Sticker (form package_name): {"flag":true,"data":[{title,thumbnail,assets,assets_size}]}
        route("/Get_Theme", exchange -> reply(exchange, "application/json", packList(exchange, "themes")));
        route("/Get_Sticker", exchange -> reply(exchange, "application/json", packList(exchange, "stickers")));
        // POST GetLyricalVideo (form package_name): {"flag":true,"data":[{id,title,img_count,black_screen_video,black_screen_video_size}]}
        route("/GetLyricalVideo", exchange -> reply(exchange, "application/json", lyricalList(exchange)));
        // POST Get_Magic (form package_name): {"code":200,"flag":true,"message":"","data":[{id,title,width,height,duration,
        // assets_size,crop_width,crop_height,new_video,new_assets,newthumbnail,no_of_image}]}
        route("/Get_Magic", exchange -> reply(exchange, "application/json", magicList(exchange)));
        // POST Get_Music (form package_name): {"flag":true,"message":"","data":[{id,title,assets,assets_size,duration}]}
        route("/Get_Music", exchange -> reply(exchange, "application/json", musicList(exchange)));
        // POST MagiclyVideoWatchCount, MagiclyVideoDownloadCount, MagiclyDownloadAssetsCount (form package_name,
        // video_id): each answers how often it was called
        for (String count : new String[]{"MagiclyVideoWatchCount", "MagiclyVideoDownloadCount", "MagiclyDownloadAssetsCount"}) {
            AtomicInteger calls = new AtomicInteger();
            route("/" + count, exchange -> reply(exchange, "application/json",
                    ("{\"flag\":true,\"count\":" + calls.incrementAndGet() + "}").getBytes(StandardCharsets.UTF_8)));
        }
        // GET files/<path>: the file; zip/<kind>/<pack>.zip: the pack folder's files, zipped
        route("/files/", exchange -> reply(exchange, URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath()),
                Files.readAllBytes(file(exchange, "/files/").toPath())));
        route("/zip/", exchange -> reply(exchange, "application/zip", zip(new File(file(exchange, "/zip/").getPath().replaceAll("\\.zip$", "")))));
        // GET frames/<type>: {"data":[{"assets":"/<type>/<file>"}]}, a path under frames/ for each
        // file of root/frames/<type> (111 frames, 112 greeting cards); frames/<type>/<file>: the file
        route("/frames/", exchange -> {
            File asked = file(exchange, "/");
            reply(exchange, asked.isDirectory() ? "application/json" : URLConnection.guessContentTypeFromName(asked.getName()), frameList(asked));
        });
        this.server.start();
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer(new File(args.length > 1 ? args[1] : "stubs/server/content"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving " + server.root + " at " + server.url());
    }

    /** The base URL, with its trailing "/". */
    public String url() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/";
    }

    public void stop() {
        this.server.stop(0);
    }

    /** A missing file answers 404; the request body (the form) is read and not needed. */
    private void route(String path, HttpHandler handler) {
        this.server.createContext(path, exchange -> {
            exchange.getRequestBody().readAllBytes();
            try {
                handler.handle(exchange);
            } catch (NoSuchFileException e) {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private File file(HttpExchange exchange, String prefix) {
        return new File(this.root, exchange.getRequestURI().getPath().substring(prefix.length()));
    }

    /** One entry for each pack folder under root/kind, in name order. */
    private byte[] packList(HttpExchange exchange, String kind) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        List<String> items = new ArrayList<>();
        for (File pack : list(new File(this.root, kind))) {
            if (pack.isDirectory()) {
                String path = kind + "/" + URLEncoder.encode(pack.getName(), "UTF-8").replace("+", "%20");
                items.add("{\"title\":" + quote(pack.getName()) + ",\"thumbnail\":" + quote(base + "files/" + path + "/thumb.png")
                        + ",\"assets\":" + quote(base + "zip/" + path + ".zip") + ",\"assets_size\":" + zip(pack).length + "}");
            }
        }
        return ("{\"flag\":true,\"data\":[" + String.join(",", items) + "]}").getBytes(StandardCharsets.UTF_8);
    }

    /** One entry for each template folder under root/lyrical, its photo count read from its img_count.txt. */
    private byte[] lyricalList(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/lyrical/";
        List<String> items = new ArrayList<>();
        for (File template : list(new File(this.root, "lyrical"))) {
            File overlay = new File(template, "overlay.mp4");
            items.add("{\"id\":" + (items.size() + 1) + ",\"title\":" + quote(template.getName())
                    + ",\"img_count\":" + new String(Files.readAllBytes(new File(template, "img_count.txt").toPath())).trim()
                    + ",\"black_screen_video\":" + quote(base + URLEncoder.encode(template.getName(), "UTF-8").replace("+", "%20") + "/overlay.mp4")
                    + ",\"black_screen_video_size\":" + overlay.length() + "}");
        }
        return ("{\"flag\":true,\"data\":[" + String.join(",", items) + "]}").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * One entry for each template folder under root/magic: its zip, and its sample video and
     * thumbnail beside it. Size and length are read from the sample with ffprobe (the photos are
     * cropped to that size); no_of_image counts the "images" entries of its system_log.json.
     */
    private byte[] magicList(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        List<String> items = new ArrayList<>();
        for (File template : list(new File(this.root, "magic"))) {
            if (template.isDirectory()) {
                String path = "magic/" + URLEncoder.encode(template.getName(), "UTF-8").replace("+", "%20");
                String[] video = probe(new File(template.getPath() + ".mp4"));
                String log = new String(Files.readAllBytes(new File(template, "system_log.json").toPath()), StandardCharsets.UTF_8);
                int images = log.substring(log.indexOf("\"images\""), log.indexOf("\"initial_inputs\"")).split("\"prefix\"").length - 1;
                items.add("{\"id\":\"" + (items.size() + 1) + "\",\"title\":" + quote(template.getName())
                        + ",\"width\":" + video[0] + ",\"height\":" + video[1] + ",\"duration\":" + Math.round(Double.parseDouble(video[2]))
                        + ",\"assets_size\":" + zip(template).length + ",\"crop_width\":" + video[0] + ",\"crop_height\":" + video[1]
                        + ",\"new_video\":" + quote(base + "files/" + path + ".mp4") + ",\"new_assets\":" + quote(base + "zip/" + path + ".zip")
                        + ",\"newthumbnail\":" + quote(base + "files/" + path + ".png") + ",\"no_of_image\":" + images + "}");
            }
        }
        return ("{\"code\":200,\"flag\":true,\"message\":\"\",\"data\":[" + String.join(",", items) + "]}").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * One entry for each mp3 under root/music: its name without ".mp3" as the title, its URL, its
     * exact size and its length ("mm:ss", read with ffprobe).
     */
    private byte[] musicList(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        List<String> items = new ArrayList<>();
        for (File song : list(new File(this.root, "music"))) {
            if (song.getName().endsWith(".mp3")) {
                String[] probed = probe(song);
                long seconds = Math.round(Double.parseDouble(probed[probed.length - 1]));
                items.add("{\"id\":" + (items.size() + 1) + ",\"title\":" + quote(song.getName().replaceAll("\\.mp3$", ""))
                        + ",\"assets\":" + quote(base + "files/music/" + URLEncoder.encode(song.getName(), "UTF-8").replace("+", "%20"))
                        + ",\"assets_size\":" + song.length() + ",\"duration\":" + quote(String.format("%02d:%02d", seconds / 60, seconds % 60)) + "}");
            }
        }
        return ("{\"flag\":true,\"message\":\"\",\"data\":[" + String.join(",", items) + "]}").getBytes(StandardCharsets.UTF_8);
    }

    /** A video's width, height and length in seconds (a song's: its length alone). */
    private static String[] probe(File video) throws IOException {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "csv=p=0:s=,", video.getPath()).start();
        return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim().split("\\s*[,\\n]\\s*");
    }

    /** The list of a frame folder, or the file asked for. */
    private byte[] frameList(File folder) throws IOException {
        if (!folder.isDirectory()) {
            return Files.readAllBytes(folder.toPath());
        }
        List<String> items = new ArrayList<>();
        for (File frame : list(folder)) {
            items.add("{\"assets\":" + quote("/" + folder.getName() + "/" + URLEncoder.encode(frame.getName(), "UTF-8").replace("+", "%20")) + "}");
        }
        return ("{\"data\":[" + String.join(",", items) + "]}").getBytes(StandardCharsets.UTF_8);
    }

    /** The folder's files under their paths inside it, the same bytes every time. */
    private static byte[] zip(File folder) throws IOException {
        if (!folder.isDirectory()) {
            throw new NoSuchFileException(folder.getPath());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addFiles(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void addFiles(ZipOutputStream zip, File folder, String prefix) throws IOException {
        for (File file : list(folder)) {
            if (file.isDirectory()) {
                addFiles(zip, file, prefix + file.getName() + "/");
            } else {
                ZipEntry entry = new ZipEntry(prefix + file.getName());
                entry.setTime(file.lastModified());
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static File[] list(File folder) {
        File[] files = folder.listFiles();
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Makes root/name with ffmpeg from the given inputs, unless it is there already. */
    private void makeMedia(String name, String... input) throws IOException {
        File out = new File(this.root, name);
        if (out.exists()) {
            return;
        }
        out.getParentFile().mkdirs();
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(input));
        command.add(out.getPath());
        try {
            if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
                out.delete();
                throw new IOException("ffmpeg could not make " + out);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
}

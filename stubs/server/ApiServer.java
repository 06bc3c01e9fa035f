/*
 * Stand-in for the app's API server (which can't be had): plain Java over the JDK's HttpServer,
 * answering the paths the app calls from the small catalog beside it (catalog.json) in the
 * server's {"ResultCode","ResultMessage","Data"} form, and serving the files under media/ with
 * Range support. Runs on loopback; the app is pointed at it with the system property
 * chantrecommend.api.baseUrl.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    private final HttpServer server;
    private final JsonObject catalog;
    private final File mediaDir;
    /** The feedback received, each with its content and contact, oldest first. */
    public final List<Map<String, String>> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Starts on a free loopback port; dir holds catalog.json and media/. */
    public ApiServer(File dir) throws IOException {
        catalog = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "catalog.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        mediaDir = new File(dir, "media");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/")) {
                media(exchange, new File(mediaDir, path.substring("/media/".length())));
            } else if (path.equals("/System/GetPlayPolicy/")) {
                ok(exchange, catalog.get("playPolicy"));
            } else if (path.equals("/Video/GetPlayUrl/")) {
                JsonObject video = find("videos", form(exchange).get("videoID"));
                if (video == null) {
                    fail(exchange, "没有这个视频");
                } else {
                    ok(exchange, new JsonPrimitive(baseUrl() + "media/" + video.get("File").getAsString()));
                }
            } else if (path.matches("/Index/GetColumnList/\\d+")) {
                ok(exchange, catalog.get("columns"));
            } else if (path.matches("/Index/GetColumnDetail/\\d+/\\d+/\\d+/\\d+")) {
                String[] part = path.split("/");
                ok(exchange, columnPage(part[4], Integer.parseInt(part[5]), Integer.parseInt(part[6])));
            } else if (path.matches("/Index/GetMediaList/\\d+/\\d+")) {
                JsonObject topic = find("topics", path.substring(path.lastIndexOf('/') + 1));
                if (topic == null) {
                    fail(exchange, "没有这个专辑");
                } else {
                    JsonObject data = new JsonObject();
                    data.add("MediaList", mediaList(topic));
                    ok(exchange, data);
                }
            } else if (path.equals("/Index/GetTopicDetail")) {
                JsonObject topic = find("topics", form(exchange).get("topicID"));
                if (topic == null) {
                    fail(exchange, "没有这个专辑");
                } else {
                    ok(exchange, topicDetail(topic));
                }
            } else if (path.matches("/Index/GetSearchWordInfo/\\d+")) {
                ok(exchange, catalog.get("searchWords"));
            } else if (path.equals("/Index/Search")) {
                ok(exchange, search(form(exchange).get("name")));
            } else if (path.equals("/System/Feedback")) {
                Map<String, String> fields = form(exchange);
                if (fields.get("content") == null || fields.get("content").trim().isEmpty()) {
                    fail(exchange, "意见详情不能为空");
                } else {
                    feedback.add(fields);
                    result(exchange, "0", "感谢您的反馈", null);
                }
            } else if (path.matches("/Index/GetRecommendPage/\\d+")) {
                ok(exchange, recommendPage());
            } else {
                send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** One page (0-based) of a column's topics. */
    private JsonArray columnPage(String columnId, int page, int size) {
        JsonArray topics = new JsonArray();
        for (JsonElement topic : catalog.getAsJsonArray("topics")) {
            if (topic.getAsJsonObject().get("ColumnID").getAsString().equals(columnId)) topics.add(topic);
        }
        JsonArray result = new JsonArray();
        for (int i = page * size; i < Math.min(topics.size(), (page + 1) * size); i++) result.add(topics.get(i));
        return result;
    }

    /** A topic's episodes, numbered from 1. */
    private JsonArray mediaList(JsonObject topic) {
        JsonArray list = new JsonArray();
        int no = 1;
        for (JsonElement id : topic.getAsJsonArray("Media")) {
            JsonObject video = find("videos", id.getAsString());
            JsonObject media = new JsonObject();
            media.addProperty("No", no++);
            media.addProperty("MediaID", video.get("ID").getAsInt());
            media.addProperty("Name", video.get("Name").getAsString());
            media.addProperty("Img", video.get("Img").getAsString());
            media.addProperty("ImgType", 0);
            list.add(media);
        }
        return list;
    }

    /** A topic's name, summary and its videos (numbered from 1, with their play policies) for the player. */
    private JsonObject topicDetail(JsonObject topic) {
        JsonObject detail = new JsonObject();
        detail.add("Name", topic.get("Name"));
        detail.add("Desc", topic.get("Desc"));
        JsonArray list = new JsonArray();
        int no = 1;
        for (JsonElement id : topic.getAsJsonArray("Media")) {
            JsonObject video = find("videos", id.getAsString()).deepCopy();
            video.addProperty("No", String.valueOf(no++));
            list.add(video);
        }
        detail.add("MediaList", list);
        return detail;
    }

    /** The topics whose names hold the word, and the videos whose names hold it, each in the first topic that has it. */
    private JsonObject search(String word) {
        JsonArray topics = new JsonArray();
        JsonArray media = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray("topics")) {
            JsonObject topic = element.getAsJsonObject();
            if (topic.get("Name").getAsString().contains(word)) topics.add(topic);
        }
        for (JsonElement element : catalog.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (!video.get("Name").getAsString().contains(word)) continue;
            for (JsonElement topic : catalog.getAsJsonArray("topics")) {
                JsonArray ids = topic.getAsJsonObject().getAsJsonArray("Media");
                int no = 0;
                while (no < ids.size() && !ids.get(no).equals(video.get("ID"))) no++;
                if (no++ < ids.size()) {
                    JsonObject item = new JsonObject();
                    item.add("TopicID", topic.getAsJsonObject().get("ID"));
                    item.add("TopicName", topic.getAsJsonObject().get("Name"));
                    item.add("Img", video.get("Img"));
                    item.add("MediaID", video.get("ID"));
                    item.add("MediaType", video.get("MediaType"));
                    item.add("Name", video.get("Name"));
                    item.addProperty("No", no);
                    item.addProperty("ImgType", 0);
                    media.add(item);
                    break;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("TopicList", topics);
        result.add("MediaList", media);
        return result;
    }

    /** The recommend page: the catalog's banners, scenes and topics with their episodes. */
    private JsonObject recommendPage() {
        JsonObject spec = catalog.getAsJsonObject("recommend");
        JsonObject page = new JsonObject();
        String[][] lists = {{"banners", "BannerList"}, {"subjects", "SubjectList"}, {"topics", "TopicRecommendList"}};
        for (String[] list : lists) {
            JsonArray items = new JsonArray();
            for (JsonElement id : spec.getAsJsonArray(list[0])) {
                JsonObject topic = find("topics", id.getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("TopicID", topic.get("ID").getAsInt());
                item.addProperty("Name", topic.get("Name").getAsString());
                item.addProperty("Img", topic.get("Img").getAsString());
                item.addProperty("ImgType", topic.get("ImgType").getAsInt());
                if (list[0].equals("topics")) item.add("MediaList", mediaList(topic));
                items.add(item);
            }
            page.add(list[1], items);
        }
        return page;
    }

    /** The catalog entry of that list whose ID is the given one, or null. */
    private JsonObject find(String list, String id) {
        for (JsonElement item : catalog.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("ID").getAsString().equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    /** The request's form fields (application/x-www-form-urlencoded). */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        return out.toByteArray();
    }

    private void ok(HttpExchange exchange, JsonElement data) throws IOException {
        result(exchange, "0", "成功", data);
    }

    private void fail(HttpExchange exchange, String message) throws IOException {
        result(exchange, "1", message, null);
    }

    private void result(HttpExchange exchange, String code, String message, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("ResultCode", code);
        body.addProperty("ResultMessage", message);
        body.add("Data", data);
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The whole file, or from the Range's first byte to its end (or the file's end). */
    private void media(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(mediaDir.getCanonicalPath())) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Long.parseLong(bounds[0]);
            if (bounds.length > 1 && !bounds[1].isEmpty()) to = Math.min(to, Long.parseLong(bounds[1]));
            if (from >= length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            long left = to - from + 1;
            int read;
            while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                out.write(buffer, 0, read);
                left -= read;
            }
        }
    }

    private void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

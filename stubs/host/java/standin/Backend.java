/*
 * Stand-in for the app's backend (dealers, login, cars, car details, content, OBD device names,
 * logs and report uploads), which cannot be reached from here. It serves the paths the app calls
 * on a free port of this machine, working over the seed data in stubs/host/seed; the tests and the
 * start read what it stored through its public fields.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Backend {

    /** The seed folder: backend.json, each car's content folder and the car images. */
    public static final File SEED = new File("stubs/host/seed");

    /** A report upload as received: its text fields and the uploaded file. */
    public static final class Upload {
        public final Map<String, String> fields = new HashMap<>();
        public String fileName;
        public byte[] file;
    }

    private final HttpServer server;
    private final Gson gson = new Gson();

    private JsonObject seed;
    /** The newest app version; older versions are offered appUpdate. */
    public volatile String latestAppVersion;
    /** The update offered to older versions (message, update_type, app_link ...). */
    public volatile JsonObject appUpdate;
    /** Log entries stored by both log paths, in the order received; index + 1 is the ref id. */
    public final List<JsonObject> logs = new CopyOnWriteArrayList<>();
    public final List<Upload> uploads = new CopyOnWriteArrayList<>();
    /** Device names by dealer code, then by OBD device id (its Bluetooth address). */
    public final Map<String, Map<String, String>> deviceNames = new ConcurrentHashMap<>();
    /** While down, every request is answered 503 Service Unavailable. */
    public volatile boolean down;
    /** Cars whose content transfer breaks off half way, as a dropped connection does. */
    public final List<Integer> brokenContent = new CopyOnWriteArrayList<>();

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        reset();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Back to the seed state: nothing stored, the seed's version and device names. */
    public synchronized void reset() throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(new File(SEED, "backend.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        latestAppVersion = seed.get("latest_app_version").getAsString();
        appUpdate = seed.getAsJsonObject("app_update");
        logs.clear();
        uploads.clear();
        brokenContent.clear();
        down = false;
        deviceNames.clear();
        for (JsonElement dealer : seed.getAsJsonArray("dealers")) {
            Map<String, String> names = new ConcurrentHashMap<>();
            for (JsonElement device : dealer.getAsJsonObject().getAsJsonArray("obd_devices")) {
                names.put(string(device, "obd_device_id"), string(device, "device_name"));
            }
            deviceNames.put(string(dealer, "dealer_code"), names);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            if (down) {
                send(exchange, 503, "{\"error\":\"service unavailable\"}");
            } else if (method.equals("GET") && path.startsWith("/media/")) {
                content(exchange, path);
            } else if (method.equals("POST") && path.equals("/app_feedback/")) {
                send(exchange, 200, upload(exchange));
            } else if (method.equals("POST") && path.endsWith("/V1/test_drive_log/")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                send(exchange, 200, storeLogs(form(body).get("log_data"), path.startsWith("/testdrive_api/")));
            } else if (method.equals("GET")) {
                Object answer = answer(path, query);
                if (answer == null) {
                    send(exchange, 404, "{\"error\":\"not found\"}");
                } else {
                    send(exchange, 200, gson.toJson(answer));
                }
            } else {
                send(exchange, 405, "{\"error\":\"method not allowed\"}");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"error\":" + gson.toJson(String.valueOf(e)) + "}");
        }
    }

    private synchronized Object answer(String path, Map<String, String> query) {
        switch (path) {
            case "/cache_request/kia_testdrive_api/V1/get_dealers/": {
                JsonArray objects = new JsonArray();
                for (JsonElement dealer : seed.getAsJsonArray("dealers")) {
                    JsonObject detail = new JsonObject();
                    detail.addProperty("dealer_code", string(dealer, "dealer_code"));
                    detail.addProperty("dealer_name", string(dealer, "dealer_name"));
                    objects.add(detail);
                }
                JsonObject result = new JsonObject();
                result.add("objects", objects);
                return result;
            }
            case "/kia_testdrive_api/V1/dealer_login/": {
                JsonObject dealer = dealer(query.get("dealer_code"));
                JsonObject result = new JsonObject();
                if (dealer != null && string(dealer, "dealer_name").equals(query.get("dealer_name"))
                        && !query.getOrDefault("sc_name", "").isEmpty() && !query.getOrDefault("sc_mobile", "").isEmpty()) {
                    result.addProperty("status", "success");
                    result.addProperty("dealer_code", string(dealer, "dealer_code"));
                    result.addProperty("dealer_name", string(dealer, "dealer_name"));
                    result.addProperty("dlr_ref_id", dealer.get("dlr_ref_id").getAsInt());
                } else {
                    result.addProperty("status", "failed");
                    result.addProperty("error", "Invalid dealer code, dealer name or sales consultant");
                }
                return result;
            }
            case "/cache_request/kia_testdrive_api/V1/get_app_update_details/": {
                JsonArray updates = new JsonArray();
                if (compareVersions(query.getOrDefault("version", ""), latestAppVersion) < 0
                        && appUpdate.get("os_type").getAsString().equalsIgnoreCase(query.get("os_type"))) {
                    JsonObject update = appUpdate.deepCopy();
                    update.addProperty("playstore_app_version", latestAppVersion);
                    updates.add(update);
                }
                return updates;
            }
            case "/cache_request/kia_testdrive_api/V1/get_car_data/": {
                JsonArray cars = new JsonArray();
                if (dealer(query.get("dealer_code")) != null) {
                    for (JsonElement car : seed.getAsJsonArray("cars")) {
                        JsonObject served = car.getAsJsonObject().deepCopy();
                        served.remove("content_folder");
                        cars.add(served);
                    }
                }
                return cars;
            }
            case "/cache_request/kia_testdrive_api/V3/get_testdrive_car_details/": {
                JsonObject car = car(query.get("car_id"));
                if (car == null) {
                    return null;
                }
                JsonArray languages = new JsonArray();
                JsonArray carLanguages = car.getAsJsonArray("language");
                for (int i = 0; i < carLanguages.size(); i++) {
                    JsonObject language = new JsonObject();
                    language.addProperty("order", i + 1);
                    language.addProperty("language", carLanguages.get(i).getAsString());
                    languages.add(language);
                }
                JsonObject variants = new JsonObject();
                variants.add("Petrol", car.getAsJsonObject("Petrol").get("variant_details"));
                variants.add("Diesel", car.getAsJsonObject("Diesel").get("variant_details"));
                JsonObject details = new JsonObject();
                details.add("language_details", languages);
                details.add("variant_details", variants);
                return details;
            }
            case "/cache_request/kia_testdrive_api/V1/get_testdrive_car_assets/": {
                JsonArray assets = new JsonArray();
                JsonObject car = car(query.get("car_id"));
                if (car != null) {
                    JsonObject asset = new JsonObject();
                    asset.addProperty("car_name", string(car, "car_name"));
                    asset.addProperty("asset_file", contentPath(car));
                    asset.addProperty("car_id", String.valueOf(car.get("car_id").getAsInt()));
                    assets.add(asset);
                }
                return assets;
            }
            case "/kia_testdrive_api/V1/get_device_name_list/": {
                List<Map<String, String>> devices = new ArrayList<>();
                Map<String, String> names = deviceNames.getOrDefault(query.getOrDefault("dealer_code", ""), Collections.emptyMap());
                for (Map.Entry<String, String> entry : new java.util.TreeMap<>(names).entrySet()) {
                    Map<String, String> device = new LinkedHashMap<>();
                    device.put("obd_device_id", entry.getKey());
                    device.put("device_name", entry.getValue());
                    devices.add(device);
                }
                return devices;
            }
            case "/kia_testdrive_api/V1/set_device_name/": {
                JsonObject result = new JsonObject();
                Map<String, String> names = deviceNames.get(query.getOrDefault("dealer_code", ""));
                String deviceId = query.getOrDefault("obd_device_id", "");
                String deviceName = query.getOrDefault("device_name", "");
                if (names == null || deviceId.isEmpty() || deviceName.isEmpty()) {
                    result.addProperty("status", "failed");
                } else {
                    names.put(deviceId, deviceName);
                    result.addProperty("status", "success");
                }
                return result;
            }
            default:
                return null;
        }
    }

    /**
     * Stores each entry of the JSON array in log_data. The test-drive path also answers the
     * reference ids it gave the entries.
     */
    private String storeLogs(String logData, boolean withRefIds) {
        JsonObject result = new JsonObject();
        JsonArray entries;
        try {
            entries = JsonParser.parseString(logData == null ? "" : logData).getAsJsonArray();
        } catch (RuntimeException e) {
            result.addProperty("status", "failed");
            result.addProperty("error", "log_data must be a JSON array");
            return gson.toJson(result);
        }
        JsonArray refIds = new JsonArray();
        synchronized (logs) {
            for (JsonElement entry : entries) {
                logs.add(entry.getAsJsonObject());
                refIds.add(logs.size());
            }
        }
        result.addProperty("status", "success");
        if (withRefIds) {
            result.add("ref_id_list", refIds);
        } else {
            result.addProperty("error", "");
        }
        return gson.toJson(result);
    }

    /** A multipart report: every text part becomes a field, the one file part the screenshot. */
    private String upload(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Upload upload = new Upload();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.length() - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                upload.fileName = fileName;
                upload.file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name != null) {
                upload.fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        JsonObject result = new JsonObject();
        if (upload.file == null || !upload.fields.keySet().containsAll(
                Arrays.asList("dealer_code", "device", "device_id", "spear_id", "feedback"))) {
            result.addProperty("status", "failed");
        } else {
            uploads.add(upload);
            result.addProperty("status", "success");
        }
        return gson.toJson(result);
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** Car images from the seed, and each car's content as a zip of its seed folder. */
    private void content(HttpExchange exchange, String path) throws IOException {
        byte[] bytes = null;
        for (JsonElement element : seed.getAsJsonArray("cars")) {
            JsonObject car = element.getAsJsonObject();
            if (path.equals(contentPath(car))) {
                bytes = zip(new File(SEED, "content/" + string(car, "content_folder")));
                if (brokenContent.contains(car.get("car_id").getAsInt())) {
                    exchange.sendResponseHeaders(200, bytes.length);
                    exchange.getResponseBody().write(bytes, 0, bytes.length / 2);
                    exchange.close();
                    return;
                }
            }
        }
        File file = new File(SEED, path);
        if (bytes == null && file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
        }
        if (bytes == null) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentPath(JsonObject car) {
        return "/media/content/" + car.get("car_id").getAsInt() + "/" + string(car, "content_folder") + ".zip";
    }

    /** The folder as a zip whose first entry is the folder itself. */
    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, folder, folder.getName() + "/");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File file, String name) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        if (file.isDirectory()) {
            zip.closeEntry();
            File[] children = file.listFiles();
            Arrays.sort(children);
            for (File child : children) {
                addToZip(zip, child, name + child.getName() + (child.isDirectory() ? "/" : ""));
            }
        } else {
            zip.write(Files.readAllBytes(file.toPath()));
            zip.closeEntry();
        }
    }

    private JsonObject dealer(String dealerCode) {
        for (JsonElement dealer : seed.getAsJsonArray("dealers")) {
            if (string(dealer, "dealer_code").equals(dealerCode)) {
                return dealer.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject car(String carId) {
        for (JsonElement car : seed.getAsJsonArray("cars")) {
            if (String.valueOf(car.getAsJsonObject().get("car_id").getAsInt()).equals(carId)) {
                return car.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonElement object, String name) {
        return object.getAsJsonObject().get(name).getAsString();
    }

    /** Dotted versions compared part by part as numbers: 1.9 is older than 1.10. */
    static int compareVersions(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int difference = number(a, i) - number(b, i);
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

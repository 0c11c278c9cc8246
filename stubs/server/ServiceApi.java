/*
 * Part of the backend stand-in (see Backend): program B's "More" tab and its background services.
 * The open cities, the promoted apps and the latest app version come from the "service" entry of
 * catalogue.json; each promoted app's file (a few bytes standing in for its APK) is served at the
 * path its mobilesystem URL names. Feedback texts are this class's own state; a driver's online
 * minutes add up in the driver's field "onlineTime".
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ServiceApi {

    /** The feedback received, in order: content and contact as the app sent them. */
    public static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();

    private ServiceApi() {
    }

    static void register() throws IOException {
        for (JsonElement app : service("apps").getAsJsonArray()) {
            String name = app.getAsJsonObject().get("modelname").getAsString();
            byte[] apk = ("stand-in package of " + name).getBytes(StandardCharsets.UTF_8);
            Backend.route(new URL(app.getAsJsonObject().get("mobilesystem").getAsString()).getPath(), request -> apk);
        }
        // the promoted apps of the caller's system, the caller itself left out
        Backend.route("/amoyDriver/mbtgetClent.do", request -> {
            List<JsonObject> apps = new ArrayList<>();
            for (JsonElement e : service("apps").getAsJsonArray()) {
                JsonObject app = e.getAsJsonObject();
                if (app.get("system").getAsString().equals(request.get("system"))
                        && !app.get("client").getAsString().equals(request.get("client"))) {
                    apps.add(app);
                }
            }
            return Backend.json("key", true, "list", apps);
        });
        // the open cities' names by initial
        Backend.route("/amoyDriver/mbtgetCitylist.do", request -> {
            Map<String, List<String>> byInitial = new TreeMap<>();
            for (JsonElement e : service("cities").getAsJsonArray()) {
                JsonObject city = e.getAsJsonObject();
                byInitial.computeIfAbsent(city.get("initial").getAsString(), k -> new ArrayList<>())
                        .add(city.get("cityName").getAsString());
            }
            return Backend.json("key", true, "list", byInitial);
        });
        // a city name as the app shows it or as a geocoder gives it ("厦门" or "厦门市")
        Backend.route("/amoyDriver/mbtGetCityId.do", request -> {
            String name = request.get("cityName");
            for (JsonElement e : service("cities").getAsJsonArray()) {
                JsonObject city = e.getAsJsonObject();
                String cityName = city.get("cityName").getAsString();
                if (name.equals(cityName) || name.equals(cityName + "市")) {
                    return Backend.json("key", true, "cityId", city.get("cityId").getAsInt(), "cityName", cityName);
                }
            }
            return Backend.json("key", false, "msg", "该城市尚未开通");
        });
        Backend.route("/amoyDriver/mbtmsg.do", request -> {
            JsonElement latest = service("version").getAsJsonObject().get(request.get("mobilesystem"));
            if (latest == null) {
                return Backend.json("key", false, "msg", "没有该系统的版本");
            }
            return Backend.json("key", true, "list", latest);
        });
        Backend.route("/sjb/api/driverFeedback.sjb", request -> {
            if (request.get("content").trim().isEmpty()) {
                return Backend.json("status", 0, "msg", "反馈内容不能为空");
            }
            synchronized (FEEDBACK) {
                FEEDBACK.add(Backend.json("content", request.get("content"), "contact", request.get("contact")));
            }
            return Backend.json("status", 1, "msg", "提交成功，感谢您的反馈！");
        });
        Backend.routeDriver("/sjb/api/postOnlinesTime.sjb", (request, driver) -> {
            int minutes;
            try {
                minutes = Integer.parseInt(request.get("onlineTime"));
            } catch (NumberFormatException e) {
                return Backend.json("status", 0, "msg", "在线时长有误");
            }
            synchronized (Store.class) {
                Object total = driver.fields.get("onlineTime");
                driver.fields.put("onlineTime", (total instanceof Number ? ((Number) total).intValue() : 0) + minutes);
            }
            return Backend.json("status", 1, "msg", "在线时长已记录");
        });
        Backend.routeDriver("/sjb/api/getOnlinesTime.sjb", (request, driver) -> {
            synchronized (Store.class) {
                Object total = driver.fields.get("onlineTime");
                return Backend.json("status", 1, "onlineTime", total instanceof Number ? total : 0);
            }
        });
        Backend.route("/sjb/api/getServerTime.sjb", request -> Backend.json("status", 1, "serverTime",
                System.currentTimeMillis()));
    }

    private static JsonElement service(String name) throws IOException {
        return Store.catalogue("service").getAsJsonObject().get(name);
    }
}

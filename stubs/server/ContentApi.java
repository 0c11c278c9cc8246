/*
 * Part of the backend stand-in (see Backend): the read-only content of program A's left pane,
 * messages, news and ads, the company lists and the IP-to-city lookup. All of it comes from the
 * "content" entry of catalogue.json, filtered by the parameters the app sends (area, id, adType,
 * page, pagesize). The poster and icon images are the small PNGs beside this file, served under
 * /app/images/.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

final class ContentApi {

    private static final String APP = "/app/phone/user/";
    private static final String SERVICE = "/service/phone/user/";

    private ContentApi() {
    }

    static void register() throws IOException {
        for (JsonElement image : content("images").getAsJsonArray()) {
            byte[] png = Files.readAllBytes(Paths.get(Backend.stubsFile("server/" + image.getAsString())));
            Backend.route("/app/images/" + image.getAsString(), request -> png);
        }
        // the city of the caller's address, as the IP lookup answers it
        Backend.route("/iplookup/iplookup.php", request -> {
            for (Map.Entry<String, JsonElement> e : content("iplookup").getAsJsonObject().entrySet()) {
                if (request.address.startsWith(e.getKey())) {
                    return Backend.json("ret", 1, "city", e.getValue().getAsString());
                }
            }
            return Backend.json("ret", -1);
        });
        Backend.route(APP + "tuijian.php", request -> where(list("recommend"), "area", request.get("area")));
        Backend.route(APP + "tuijianerji.php", request -> page(request,
                where(where(list("messages"), "area", request.get("area")), "cat", request.get("id"))));
        Backend.route(APP + "tuijiansanji.php", request -> find(list("messages"), request.get("id")));
        Backend.route(APP + "newmessage.php", request -> list("news").get(0));
        Backend.route(APP + "listmessage.php", request -> page(request, list("news")));
        Backend.route(APP + "appimage.php", request -> content("appimage"));
        Backend.route(APP + "adlist.php", request -> {
            JsonArray ads = where(where(list("ads"), "area", request.get("area")), "adType", request.get("adType"));
            // the bottom banner (type 2) holds one ad, and the app reads it as one object
            if (request.get("adType").equals("2")) {
                return ads.size() > 0 ? ads.get(0) : Backend.json();
            }
            return ads;
        });
        Backend.route(APP + "yugaomessage.php", request -> where(list("advance"), "area", request.get("area")));
        Backend.route(APP + "adinfo.php", request -> {
            JsonElement ad = find(list("ads"), request.get("id"));
            return ad != null ? ad : find(list("advance"), request.get("id"));
        });
        for (String kind : new String[] {"restaurant", "boutique", "fours", "safety", "help", "navigation"}) {
            Backend.route(SERVICE + kind + ".php",
                    request -> page(request, content("companies").getAsJsonObject().getAsJsonArray(kind)));
        }
    }

    private static JsonElement content(String name) throws IOException {
        return Store.catalogue("content").getAsJsonObject().get(name);
    }

    private static JsonArray list(String name) throws IOException {
        return content(name).getAsJsonArray();
    }

    /** The items whose field equals value; all of them when the request sent no value. */
    private static JsonArray where(JsonArray items, String field, String value) {
        if (value.isEmpty()) {
            return items;
        }
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            if (value.equals(item.getAsJsonObject().get(field).getAsString())) {
                found.add(item);
            }
        }
        return found;
    }

    /** The item with that id, or null (a 404). */
    private static JsonElement find(JsonArray items, String id) {
        JsonArray found = where(items, "id", id);
        return id.isEmpty() || found.size() == 0 ? null : found.get(0);
    }

    /** The page'th run (from 1) of pagesize items. */
    static JsonArray page(Request request, JsonArray items) {
        int size = Integer.parseInt(request.get("pagesize"));
        int from = (Integer.parseInt(request.get("page")) - 1) * size;
        JsonArray found = new JsonArray();
        for (int i = from; i < Math.min(from + size, items.size()); i++) {
            found.add(items.get(i));
        }
        return found;
    }
}

/*
 * Part of the backend stand-in (see Backend): program B's ads, promotions and messages, from the
 * "home" entry of catalogue.json. mbtgetAd.do answers the ads of one promotion category when
 * given advId, else by adType: 1 the top ads (home screen's drawer), 2 the bottom ads (banner
 * of the four tabs), 3 the promotion categories. mbtgetMeg.do answers the messages of cityId.
 * adPage.do is the page an ad's link (adSummary, adUrl) opens: its name and text. The images
 * are the PNGs ContentApi serves under /app/images/.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class AdApi {

    private AdApi() {
    }

    static void register() {
        Backend.route("/amoyDriver/mbtgetAd.do", request -> {
            if (!request.get("advId").isEmpty()) {
                for (JsonElement category : home("categories")) {
                    if (category.getAsJsonObject().get("advId").getAsString().equals(request.get("advId"))) {
                        return reply(shown(category.getAsJsonObject().getAsJsonArray("ads"), "page"));
                    }
                }
                return Backend.json("key", false, "msg", "没有该推广分类");
            }
            switch (request.get("adType")) {
            case "1":
                return reply(shown(home("topAds"), "page"));
            case "2":
                return reply(shown(home("bottomAds"), "page"));
            case "3":
                return reply(shown(home("categories"), "ads"));
            default:
                return Backend.json("key", false, "msg", "广告类型不正确");
            }
        });
        Backend.route("/amoyDriver/adPage.do", request -> {
            for (JsonElement ad : allAds()) {
                JsonObject a = ad.getAsJsonObject();
                if (a.has("page") && a.get("adid").getAsString().equals(request.get("adid"))) {
                    return a.get("adname").getAsString() + "\n\n" + a.get("page").getAsString();
                }
            }
            return null;
        });
        Backend.route("/amoyDriver/mbtgetMeg.do", request -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement message : home("messages")) {
                JsonObject m = message.getAsJsonObject();
                if (m.get("cityId").getAsString().equals(request.get("cityId"))) {
                    list.add(Backend.json("content", Backend.json("title", m.get("title").getAsString(),
                            "content", m.get("content").getAsString()),
                            "message_send", Backend.json("sendtime", m.get("sendtime").getAsLong())));
                }
            }
            return Backend.json("key", !list.isEmpty(), "list", list);
        });
    }

    private static JsonArray home(String name) throws IOException {
        return Store.catalogue("home").getAsJsonObject().getAsJsonArray(name);
    }

    private static JsonArray allAds() throws IOException {
        JsonArray all = new JsonArray();
        all.addAll(home("topAds"));
        all.addAll(home("bottomAds"));
        for (JsonElement category : home("categories")) {
            all.addAll(category.getAsJsonObject().getAsJsonArray("ads"));
        }
        return all;
    }

    /** Copies of the items without the field that only the backend uses. */
    private static JsonArray shown(JsonArray items, String hidden) {
        JsonArray copy = items.deepCopy();
        for (JsonElement item : copy) {
            item.getAsJsonObject().remove(hidden);
        }
        return copy;
    }

    private static Object reply(JsonArray list) {
        return Backend.json("key", list.size() > 0, "list", list);
    }
}

/*
 * Part of the backend stand-in (see Backend): program A's "More" pages and its 淘代驾 messages.
 * The about, contact, website and agreement texts, the latest app version and the messages come
 * from the "more" entry of catalogue.json; versionDriver.php compares the app's version with the
 * latest; feedback.php keeps each driver's texts in the driver's field "feedback" (a list).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class MoreApi {

    private static final String SERVICE = "/service/phone/user/";

    private MoreApi() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        Backend.route(SERVICE + "aboutDriver.php", request -> more("about"));
        Backend.route(SERVICE + "contact.php", request -> more("contact"));
        Backend.route(SERVICE + "website.php", request -> Backend.json("txt", more("website").getAsString()));
        // the agreement of the kind of user the app names (source 2: drivers)
        Backend.route(SERVICE + "agreement.php", request -> {
            JsonElement txt = more("agreement").getAsJsonObject().get(request.get("source"));
            return txt == null ? null : Backend.json("txt", txt.getAsString());
        });
        Backend.route(SERVICE + "versionDriver.php", request -> {
            String latest = more("version").getAsString();
            return Backend.json("update", newer(latest, request.get("versions")) ? "1" : "0", "versions", latest);
        });
        Backend.route(SERVICE + "feedback.php", request -> {
            String txt = request.get("txt");
            synchronized (Store.class) {
                Store.Driver driver = Store.driver(request.get("account"));
                if (driver == null || txt.isEmpty()) {
                    return Backend.json("state", "0");
                }
                ((List<String>) driver.fields.computeIfAbsent("feedback", k -> new ArrayList<String>())).add(txt);
            }
            return Backend.json("state", "1");
        });
        // the messages of one type (0 new, 1 advance notice), the page'th run (from 1) of pagesize
        Backend.route(SERVICE + "taomess.php", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement item : more("taomess").getAsJsonArray()) {
                if (item.getAsJsonObject().get("type").getAsString().equals(request.get("type"))) {
                    found.add(item);
                }
            }
            return ContentApi.page(request, found);
        });
    }

    private static JsonElement more(String name) throws IOException {
        return Store.catalogue("more").getAsJsonObject().get(name);
    }

    /** Whether version a is later than b, comparing their dot-separated numbers in turn. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(x, i) - number(y, i);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static int number(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }
}

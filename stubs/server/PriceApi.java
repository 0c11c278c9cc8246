/*
 * Part of the backend stand-in (see Backend): program B's price table, comments and carpool.
 * The city price rules (the fields of the app's queryrule reply) come from the "price" entry of
 * catalogue.json, by cityId, the first city standing for a city without its own; a driver's own
 * rules, once modDriverRules.sjb has stored them, are the driver's field "priceRules". Comments
 * are the driver's field "comments" that DriverPagesApi keeps ({pjtel, type 1 good 2 neutral
 * 3 bad, pjtime, txt}): no page of the app writes one, so a new driver has none. queryNearby.sjb
 * answers the other drivers whose reported position is near the given point.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class PriceApi {

    /** How far (km) queryNearby.sjb looks. */
    private static final double NEAR_KM = 10;
    private static final String[] INTS = {"renewalsPrice", "renewalsCharges", "renewalsWaiting", "renewalsMondry"};
    private static final String[] DOUBLES = {"renewalsHolds", "renewalsCritical"};

    private PriceApi() {
    }

    static void register() {
        Backend.route("/sjb/api/queryCityRules.sjb", request ->
                Backend.json("status", 1, "msg", "", "datas", cityRules(request.get("cityId"))));
        Backend.routeDriver("/sjb/api/queryDriverRules.sjb", (request, driver) ->
                Backend.json("status", 1, "msg", "", "datas", rules(driver, request.get("cityId"))));
        Backend.routeDriver("/sjb/api/modDriverRules.sjb", (request, driver) -> {
            JsonObject rules = rules(driver, request.get("cityId")).deepCopy();
            String[] prices = request.get("prices").split(",", -1);
            List<JsonElement> starts = new ArrayList<>();
            rules.getAsJsonArray("renewalsStarts").forEach(starts::add);
            if (prices.length != starts.size()) {
                return Backend.json("status", 0, "msg", "价格数目不对");
            }
            try {
                for (int i = 0; i < prices.length; i++) {
                    starts.get(i).getAsJsonObject().getAsJsonObject("pricing")
                            .addProperty("pricingPrice", Double.parseDouble(prices[i]));
                }
                for (String name : INTS) {
                    rules.addProperty(name, Integer.parseInt(request.get(name)));
                }
                for (String name : DOUBLES) {
                    rules.addProperty(name, Double.parseDouble(request.get(name)));
                }
            } catch (NumberFormatException e) {
                return Backend.json("status", 0, "msg", "价格与规则须为数字");
            }
            rules.addProperty("renewalsExpand", request.get("renewalsExpand"));
            synchronized (Store.class) {
                driver.fields.put("priceRules", rules);
            }
            return Backend.json("status", 1, "msg", "价格表已提交");
        });
        Backend.routeDriver("/sjb/api/getDriversumOcmRank.sjb", (request, driver) -> {
            int[] counts = DriverPagesApi.counts(driver);
            return Backend.json("status", 1, "msg", "", "datas", Backend.json("total", counts[1] + counts[2] + counts[3],
                    "good", counts[1], "normal", counts[2], "bad", counts[3], "star", DriverPagesApi.stars(counts)));
        });
        // type 0 is all, 1 to 3 one kind
        Backend.routeDriver("/sjb/api/getDriverComments.sjb", (request, driver) -> {
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> comment : comments(driver)) {
                if (request.get("type").equals("0") || request.get("type").equals(String.valueOf(type(comment)))) {
                    found.add(Backend.json("user", comment.get("pjtel"), "ocmTime", comment.get("pjtime"),
                            "ocmRank", type(comment), "ocmContent", comment.get("txt")));
                }
            }
            return Backend.json("status", 1, "msg", "", "datas", found);
        });
        Backend.route("/sjb/api/queryNearby.sjb", request -> {
            double[] point = {Double.parseDouble(request.get("latitude")), Double.parseDouble(request.get("longitude"))};
            List<Object> found = new ArrayList<>();
            synchronized (Store.class) {
                for (Store.Driver driver : Store.drivers()) {
                    if (driver.fields.containsKey("latitude") && !request.get("driverId").equals(String.valueOf(driver.id))
                            && DriverPagesApi.km(point, driver) <= NEAR_KM) {
                        found.add(Backend.json("driverId", driver.id, "driverName",
                                driver.fields.getOrDefault("driverName", ""), "latitude", driver.fields.get("latitude"),
                                "longitude", driver.fields.get("longitude")));
                    }
                }
            }
            return Backend.json("status", 1, "msg", "", "datas", found);
        });
    }

    /** The driver's own rules, else those of the city. */
    private static JsonObject rules(Store.Driver driver, String cityId) throws Exception {
        synchronized (Store.class) {
            Object own = driver.fields.get("priceRules");
            return own != null ? (JsonObject) own : cityRules(cityId);
        }
    }

    private static JsonObject cityRules(String cityId) throws Exception {
        JsonObject first = null;
        for (JsonElement city : Store.catalogue("price").getAsJsonArray()) {
            if (first == null) {
                first = city.getAsJsonObject();
            }
            if (city.getAsJsonObject().get("cityId").getAsString().equals(cityId)) {
                return city.getAsJsonObject();
            }
        }
        return first;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(Store.Driver driver) {
        synchronized (Store.class) {
            return new ArrayList<>((List<Map<String, Object>>) driver.fields.getOrDefault("comments",
                    Collections.emptyList()));
        }
    }

    private static int type(Map<String, Object> comment) {
        return Integer.parseInt(String.valueOf(comment.get("type")));
    }
}

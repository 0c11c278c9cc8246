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
        Backend.route("/sjb/api/queryDriverRules.sjb", request -> {
            Store.Driver driver = Store.driverById(request.get("driverId"));
            if (driver == null) {
                return Backend.json("status", 0, "msg", "司机不存在");
            }
            return Backend.json("status", 1, "msg", "", "datas", rules(driver, request.get("cityId")));
        });
        Backend.route("/sjb/api/modDriverRules.sjb", request -> {
            Store.Driver driver = Store.driverById(request.get("driverId"));
            if (driver == null) {
                return Backend.json("status", 0, "msg", "司机不存在");
            }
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
        Backend.route("/sjb/api/getDriversumOcmRank.sjb", request -> {
            Store.Driver driver = Store.driverById(request.get("driverId"));
            if (driver == null) {
                return Backend.json("status", 0, "msg", "司机不存在");
            }
            int[] counts = new int[4];
            for (Map<String, Object> comment : comments(driver)) {
                counts[type(comment)]++;
            }
            return Backend.json("status", 1, "msg", "", "datas", Backend.json("total", counts[1] + counts[2] + counts[3],
                    "good", counts[1], "normal", counts[2], "bad", counts[3],
                    "star", Math.max(0, Math.min(15, counts[1] - counts[3]))));
        });
        // type 0 is all, 1 to 3 one kind
        Backend.route("/sjb/api/getDriverComments.sjb", request -> {
            Store.Driver driver = Store.driverById(request.get("driverId"));
            if (driver == null) {
                return Backend.json("status", 0, "msg", "司机不存在");
            }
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
            double latitude = Double.parseDouble(request.get("latitude"));
            double longitude = Double.parseDouble(request.get("longitude"));
            List<Object> found = new ArrayList<>();
            synchronized (Store.class) {
                for (Store.Driver driver : Store.drivers()) {
                    if (driver.fields.containsKey("latitude") && !request.get("driverId").equals(String.valueOf(driver.id))
                            && km(latitude, longitude, driver) <= NEAR_KM) {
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

    private static double km(double latitude, double longitude, Store.Driver driver) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians((Double) driver.fields.get("latitude"));
        double dLng = Math.toRadians((Double) driver.fields.get("longitude") - longitude);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}

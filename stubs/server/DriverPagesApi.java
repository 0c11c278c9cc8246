/*
 * Part of the backend stand-in (see Backend): program A's driver pages. In the driver's fields it
 * keeps the work state "drivestate" (1 busy, 2 idle, 3 rest), the four start prices
 * "timeone".."timefour" with the rules page "renewal", the application (applyeDriver.php: its texts,
 * the three photos served back under /upload/, and "isaudit" set to 1, pending), the position
 * "latitude"/"longitude" (as StatusApi keeps it), the wish to share a car "carpool", and the
 * customers' comments "comments" (a list of {pjtel, type 1 good 2 neutral 3 bad, pjtime, txt,
 * sjpj}; no page of the app writes one, so they start empty). The stars (evaluation, pj) are the
 * good comments less the bad ones, 0 to 15.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class DriverPagesApi {

    private static final String SERVICE = "/service/phone/user/";
    /** How far (km) map.php and carpooling.php look. */
    private static final double NEAR_KM = 10;
    /** The point of the last map query, from which driver details give the distance. */
    private static volatile double[] lastPoint;

    private DriverPagesApi() {
    }

    static void register() {
        Backend.route(SERVICE + "drivestate.php", request -> {
            Store.Driver driver = Store.driverById(request.get("driverid"));
            if (driver == null) {
                return Backend.json("state", "0");
            }
            return Backend.json("state", "1", "driverstate", driver.fields.getOrDefault("drivestate", 3));
        });
        Backend.route(SERVICE + "setDrivestate.php", request -> {
            Store.Driver driver = Store.driverById(request.get("driverid"));
            String state = request.get("drivestate");
            if (driver == null || !state.matches("[123]")) {
                return Backend.json("state", "0");
            }
            synchronized (Store.class) {
                driver.fields.put("drivestate", Integer.parseInt(state));
            }
            return Backend.json("state", "1");
        });
        Backend.route(SERVICE + "pjlist.php", DriverPagesApi::comments);
        Backend.route(SERVICE + "getdriverinfo.php", request -> {
            Store.Driver driver = Store.driverById(request.get("driverid"));
            if (driver == null) {
                return Backend.json("state", "0");
            }
            synchronized (Store.class) {
                int[] counts = counts(driver);
                return Backend.json("heade", text(driver, "heade"), "drivername", text(driver, "drivername"),
                        "ishp", counts[1] > 0 && counts[3] == 0 ? 1 : 0, "evaluation", stars(counts),
                        "driverlic", text(driver, "driverlic"), "drivestate", driver.fields.getOrDefault("drivestate", 3),
                        "start", text(driver, "timeone"), "tel", driver.phone, "native", text(driver, "native"),
                        "distance", distance(driver), "driveyear", text(driver, "driveryear"));
            }
        });
        Backend.route(SERVICE + "driverdetails.php", request -> {
            Store.Driver driver = Store.driverById(request.get("driverid"));
            if (driver == null) {
                return Backend.json("state", "0");
            }
            synchronized (Store.class) {
                return Backend.json("timeone", text(driver, "timeone"), "timetwo", text(driver, "timetwo"),
                        "timethree", text(driver, "timethree"), "timefour", text(driver, "timefour"),
                        "renewal", text(driver, "renewal"), "driveyear", text(driver, "driveryear"));
            }
        });
        Backend.route(SERVICE + "setDriverMoney.php", request -> {
            Store.Driver driver = Store.driverById(request.get("driverid"));
            if (driver == null) {
                return Backend.json("state", "0");
            }
            synchronized (Store.class) {
                for (String name : new String[] {"timeone", "timetwo", "timethree", "timefour", "renewal"}) {
                    driver.fields.put(name, request.get(name));
                }
            }
            return Backend.json("state", "1");
        });
        Backend.route(SERVICE + "applyeDriver.php", request -> {
            Store.Driver driver = Store.driverById(request.get("driverid"));
            String[] photos = {"heade", "idcardPhoto", "driverlicPhoto"};
            if (driver == null || request.get("drivername").isEmpty()) {
                return Backend.json("state", "0");
            }
            for (String photo : photos) {
                if (!request.files.containsKey(photo)) {
                    return Backend.json("state", "0");
                }
            }
            synchronized (Store.class) {
                for (String name : new String[] {"drivername", "idcard", "driverlic", "native", "native1", "driveryear"}) {
                    driver.fields.put(name, request.get(name));
                }
                for (String photo : photos) {
                    String path = "/upload/" + driver.id + "/" + photo + ".jpg";
                    Store.putFile(path, request.files.get(photo));
                    driver.fields.put(photo, "http://" + request.host + path);
                }
                driver.fields.put("isaudit", "1");
            }
            return Backend.json("state", "1");
        });
        Backend.route(SERVICE + "driverMap.php", request -> {
            Store.Driver driver = Store.driverById(request.get("driverid"));
            if (driver == null) {
                return Backend.json("state", "0");
            }
            synchronized (Store.class) {
                driver.fields.put("latitude", Double.parseDouble(request.get("latitude")));
                driver.fields.put("longitude", Double.parseDouble(request.get("longitude")));
            }
            return Backend.json("state", "1");
        });
        // the drivers with a known position near the point
        Backend.route(SERVICE + "map.php", request -> near(request.get("latitude"), request.get("longitude"), null));
        // the driver wishes to share a car from the point; the reply is the others near it who wish so too
        Backend.route(SERVICE + "carpooling.php", request -> {
            Store.Driver driver = Store.driverById(request.get("driverid"));
            if (driver == null) {
                return Backend.json("state", "0");
            }
            synchronized (Store.class) {
                driver.fields.put("carpool", true);
                driver.fields.put("latitude", Double.parseDouble(request.get("latitude")));
                driver.fields.put("longitude", Double.parseDouble(request.get("longitude")));
            }
            return near(request.get("latitude"), request.get("longitude"), driver);
        });
    }

    private static List<Object> near(String latitude, String longitude, Store.Driver carpooler) {
        double[] point = {Double.parseDouble(latitude), Double.parseDouble(longitude)};
        lastPoint = point;
        List<Object> found = new ArrayList<>();
        synchronized (Store.class) {
            for (Store.Driver driver : Store.drivers()) {
                if (!driver.fields.containsKey("latitude") || driver == carpooler
                        || carpooler != null && !Boolean.TRUE.equals(driver.fields.get("carpool"))
                        || km(point, driver) > NEAR_KM) {
                    continue;
                }
                found.add(Backend.json("driverid", String.valueOf(driver.id), "drivestate",
                        driver.fields.getOrDefault("drivestate", 3), "start", text(driver, "timeone"),
                        "latitude", driver.fields.get("latitude"), "longitude", driver.fields.get("longitude")));
            }
        }
        return found;
    }

    /** The driver's comments of one type ("4": all), the page'th run (from 1) of pagesize. */
    @SuppressWarnings("unchecked")
    private static Object comments(Request request) {
        Store.Driver driver = Store.driverById(request.get("driverid"));
        if (driver == null) {
            return Backend.json("state", "0");
        }
        synchronized (Store.class) {
            List<Map<String, Object>> all = (List<Map<String, Object>>) driver.fields.getOrDefault("comments",
                    Collections.emptyList());
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> comment : all) {
                if (request.get("type").equals("4") || request.get("type").equals(comment.get("type"))) {
                    found.add(comment);
                }
            }
            int size = Integer.parseInt(request.get("pagesize"));
            int from = Math.min((Integer.parseInt(request.get("page")) - 1) * size, found.size());
            int[] counts = counts(driver);
            return Backend.json("commentInfo", Backend.json("pj", String.valueOf(stars(counts)),
                    "hp", String.valueOf(counts[1]), "zp", String.valueOf(counts[2]), "cp", String.valueOf(counts[3])),
                    "commentList", found.subList(from, Math.min(from + size, found.size())));
        }
    }

    /** The number of the driver's comments of each type, by type (1 to 3); PriceApi counts them so too. */
    @SuppressWarnings("unchecked")
    static int[] counts(Store.Driver driver) {
        int[] counts = new int[4];
        synchronized (Store.class) {
            for (Map<String, Object> comment : (List<Map<String, Object>>) driver.fields.getOrDefault("comments",
                    Collections.emptyList())) {
                counts[Integer.parseInt(String.valueOf(comment.get("type")))]++;
            }
        }
        return counts;
    }

    static int stars(int[] counts) {
        return Math.max(0, Math.min(15, counts[1] - counts[3]));
    }

    private static String text(Store.Driver driver, String name) {
        return String.valueOf(driver.fields.getOrDefault(name, ""));
    }

    /** Kilometres from the last map query to the driver, "" when either is unknown. */
    private static String distance(Store.Driver driver) {
        double[] point = lastPoint;
        return point == null || !driver.fields.containsKey("latitude") ? "" : String.format("%.1f", km(point, driver));
    }

    /** Kilometres from point (latitude, longitude) to the driver's reported position. */
    static double km(double[] point, Store.Driver driver) {
        double lat1 = Math.toRadians(point[0]);
        double lat2 = Math.toRadians((Double) driver.fields.get("latitude"));
        double dLng = Math.toRadians((Double) driver.fields.get("longitude") - point[1]);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}

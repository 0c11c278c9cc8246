/*
 * Part of the backend stand-in (see Backend): program B's driver profile. getDriverInfo.sjb
 * answers the driver's data (the fields of the app's JDriver) from the driver's fields in Store;
 * modUserInfo.sjb takes the profile wizard's multipart form: its texts land in those fields, and
 * its photos are kept with Store.putFile under /upload/<driverId>/, their paths (without the
 * leading "/", as the app appends them to its server address) in driverhead, driverSfphotos,
 * driverlicensep and driverBjp. The audit state driverAudit holds the texts of the app's
 * driver_auth_status_array: "未提交" until the first submission, which makes it "审核中" (so does
 * a rejected driver's new submission); rejecting ("未通过") or passing (any other text) is done
 * by no page of the app.
 */
package server;

import java.util.Map;

final class DriverApi {

    static final String NOT_SUBMITTED = "未提交", AUTHING = "审核中", REJECTED = "未通过";
    /** Request parameter and the driver's field it sets. */
    private static final String[][] TEXTS = {{"name", "driverName"}, {"hometown", "driverHometown"},
            {"sfid", "driverSfid"}, {"licence", "driverLicense"}, {"had", "driverHad"},
            {"companyName", "driverCompany"}, {"beh", "driverBeh"}};
    private static final String[][] NUMBERS = {{"age", "driverAge"}, {"exp", "driverExperience"}};
    /** File part and the driver's field that names where it is served. */
    private static final String[][] PHOTOS = {{"headImage", "driverhead"}, {"sfphoto", "driverSfphotos"},
            {"licensep", "driverlicensep"}, {"bjp", "driverBjp"}};
    /** The JDriver fields that the driver's data carries besides driverId and driverPhone. */
    private static final String[] DATAS = {"driverAge", "companyId", "driverExperience", "star", "sumAmoyMunber",
            "vipDay", "driverName", "driverHometown", "driverAudit", "driverLicense", "driverCompany", "driverhead",
            "driverSfphotos", "driverSfid", "driverHad", "driverBeh", "driverBjp", "driverStatus", "driverlicensep",
            "driverType", "driverRuleStatus", "driverMemo"};
    /** Each upload gets a new path, so that the app's image cache never shows a replaced photo. */
    private static int uploads;

    private DriverApi() {
    }

    static void register() {
        Backend.routeDriver("/sjb/api/getDriverInfo.sjb", (request, driver) ->
                Backend.json("status", 1, "msg", "", "datas", datas(driver)));
        Backend.routeDriver("/sjb/api/modUserInfo.sjb", (request, driver) -> {
            for (String[] number : NUMBERS) {
                if (request.params.containsKey(number[0]) && !request.get(number[0]).matches("\\d{1,3}")) {
                    return Backend.json("status", 0, "msg", "年龄与驾龄须为数字");
                }
            }
            synchronized (Store.class) {
                for (String[] text : TEXTS) {
                    if (request.params.containsKey(text[0])) {
                        driver.fields.put(text[1], request.get(text[0]));
                    }
                }
                for (String[] number : NUMBERS) {
                    if (request.params.containsKey(number[0])) {
                        driver.fields.put(number[1], Integer.parseInt(request.get(number[0])));
                    }
                }
                for (String[] photo : PHOTOS) {
                    if (request.files.containsKey(photo[0])) {
                        String path = "/upload/" + driver.id + "/" + photo[0] + (++uploads) + ".png";
                        Store.putFile(path, request.files.get(photo[0]));
                        driver.fields.put(photo[1], path.substring(1));
                    }
                }
                Object audit = driver.fields.getOrDefault("driverAudit", NOT_SUBMITTED);
                if (NOT_SUBMITTED.equals(audit) || REJECTED.equals(audit)) {
                    driver.fields.put("driverAudit", AUTHING);
                }
            }
            return Backend.json("status", 1, "msg", "资料已提交");
        });
    }

    /** The driver's data as the app reads it into JDriver (the login and registration replies can carry it too). */
    static Map<String, Object> datas(Store.Driver driver) {
        synchronized (Store.class) {
            Map<String, Object> datas = Backend.json("driverId", driver.id, "driverPhone", driver.phone,
                    "driverAudit", NOT_SUBMITTED);
            for (String name : DATAS) {
                if (driver.fields.containsKey(name)) {
                    datas.put(name, driver.fields.get(name));
                }
            }
            return datas;
        }
    }
}

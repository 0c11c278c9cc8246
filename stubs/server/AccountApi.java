/*
 * Part of the backend stand-in (see Backend): program B's accounts. sendCode.sjb "sends" a code
 * to phone, unless it is registered already; register.sjb checks it and creates the driver with
 * its password and city; login.sjb checks phone and password and answers the driver's fields;
 * modPassword.sjb sends a code (action GETVERCODE) or checks it and sets the new password (action
 * RESETPSW); postRecomend.sjb records which registered driver recommended driverId. Driver
 * fields set here: "password", "city" ({cityId, cityName}), "recommender" (a phone number).
 */
package server;

import java.util.Map;

final class AccountApi {

    private AccountApi() {
    }

    static void register() {
        Backend.route("/sjb/api/sendCode.sjb", request -> {
            if (Store.driver(request.get("phone")) != null) {
                return Backend.json("status", 0, "msg", "该手机号已注册");
            }
            Store.sendCode(request.get("phone"));
            return Backend.json("status", 1, "msg", "验证码已发送");
        });
        Backend.route("/sjb/api/register.sjb", request -> {
            String phone = request.get("phone");
            if (!Store.checkCode(phone, request.get("code"))) {
                return Backend.json("status", 0, "msg", "验证码错误");
            }
            synchronized (Store.class) {
                Store.Driver driver = Store.addDriver(phone);
                if (driver == null) {
                    return Backend.json("status", 0, "msg", "该手机号已注册");
                }
                driver.fields.put("password", request.get("password"));
                driver.fields.put("city", Backend.json("cityId", Integer.parseInt(request.get("cityId")),
                        "cityName", request.get("city")));
                return Backend.json("status", 1, "msg", "注册成功", "datas", datas(driver));
            }
        });
        Backend.route("/sjb/api/login.sjb", request -> {
            Store.Driver driver = Store.driver(request.get("phone"));
            synchronized (Store.class) {
                if (driver == null || !request.get("password").equals(driver.fields.get("password"))) {
                    return Backend.json("status", 0, "msg", "手机号或密码错误");
                }
                return Backend.json("status", 1, "msg", "登录成功", "datas", datas(driver));
            }
        });
        Backend.route("/sjb/api/modPassword.sjb", request -> {
            String phone = request.get("phone");
            Store.Driver driver = Store.driver(phone);
            if (driver == null) {
                return Backend.json("status", 0, "msg", "该手机号尚未注册");
            }
            if (request.get("action").equals("GETVERCODE")) {
                Store.sendCode(phone);
                return Backend.json("status", 1, "msg", "验证码已发送");
            }
            if (!Store.checkCode(phone, request.get("code"))) {
                return Backend.json("status", 0, "msg", "验证码错误");
            }
            synchronized (Store.class) {
                driver.fields.put("password", request.get("password"));
            }
            return Backend.json("status", 1, "msg", "密码修改成功，请重新登录");
        });
        Backend.routeDriver("/sjb/api/postRecomend.sjb", (request, driver) -> {
            Store.Driver recommender = Store.driver(request.get("phone"));
            if (recommender == null) {
                return Backend.json("status", 0, "msg", "推荐人尚未注册");
            }
            if (recommender == driver) {
                return Backend.json("status", 0, "msg", "推荐人不能是您自己");
            }
            synchronized (Store.class) {
                driver.fields.put("recommender", recommender.phone);
            }
            return Backend.json("status", 1, "msg", "推荐人已提交");
        });
    }

    /** The driver's data (DriverApi.datas) and the city that the login keeps: {cityId, cityName}. */
    private static Map<String, Object> datas(Store.Driver driver) {
        Map<String, Object> datas = DriverApi.datas(driver);
        datas.put("city", driver.fields.get("city"));
        return datas;
    }
}

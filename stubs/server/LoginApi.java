/*
 * Part of the backend stand-in (see Backend): program A's login by SMS code. driverregister.php
 * "sends" a code to the phone (account); loginDriver.php checks it and registers the driver on
 * the first login. isvip and isaudit come from the driver's fields (isaudit: 0 not uploaded,
 * 1 pending, 2 passed, 3 failed), "0" until another part of the API sets them.
 */
package server;

final class LoginApi {

    private LoginApi() {
    }

    static void register() {
        Backend.route("/service/phone/user/driverregister.php", request -> {
            Store.sendCode(request.get("account"));
            return Backend.json("state", 1);
        });
        Backend.route("/service/phone/user/loginDriver.php", request -> {
            String account = request.get("account");
            if (!Store.checkCode(account, request.get("validation"))) {
                return Backend.json("state", 0);
            }
            synchronized (Store.class) {
                Store.Driver driver = Store.driver(account);
                if (driver == null) {
                    driver = Store.addDriver(account);
                }
                return Backend.json("state", 1, "driverid", String.valueOf(driver.id),
                        "isvip", String.valueOf(driver.fields.getOrDefault("isvip", "0")),
                        "isaudit", String.valueOf(driver.fields.getOrDefault("isaudit", "0")));
            }
        });
    }
}

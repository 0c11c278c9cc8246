/*
 * Part of the backend stand-in (see Backend): a driver's work status and position, as the app's
 * DriverStatusUpdater and LocationReporter send them. Both land in the driver's fields, which the
 * driver-info replies carry (driverStatus is the status text the app shows).
 */
package server;

final class StatusApi {

    private StatusApi() {
    }

    static void register() {
        Backend.routeDriver("/sjb/api/modDriverStatus.sjb", (request, driver) -> {
            String status = request.get("driverStatus");
            if (status.isEmpty()) {
                return Backend.json("status", 0, "msg", "状态不能为空");
            }
            synchronized (Store.class) {
                driver.fields.put("driverStatus", status);
            }
            return Backend.json("status", 1, "msg", "状态已修改");
        });
        Backend.routeDriver("/sjb/api/postLocation.sjb", (request, driver) -> {
            double latitude = Double.parseDouble(request.get("latitude"));
            double longitude = Double.parseDouble(request.get("longitude"));
            synchronized (Store.class) {
                driver.fields.put("latitude", latitude);
                driver.fields.put("longitude", longitude);
            }
            return Backend.json("status", 1, "msg", "位置已上报");
        });
    }
}

/*
 * Part of the backend stand-in (see Backend): program B's VIP tab and orders tab. A driver's
 * beans (sumAmoyMunber), VIP days (vipDay) and signature (driverMemo) are fields of the driver in
 * Store, under the names the app's JDriver reads; the rankings are computed from the stored
 * drivers (beans, onlineTime, star). The rules for earning beans and the VIP rules (beans for
 * days) come from the "vip" entry of catalogue.json. Orders are this class's own state: they come
 * from customers' calls, which no part of the app makes, so only placeOrder adds one.
 */
package server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VipApi {

    static final int PAGE_SIZE = 10;
    private static final List<Order> ORDERS = new ArrayList<>();

    /** One order as the app's OrderEntity reads it; unfinished until ocmMoneyTime is set. */
    static final class Order {
        int ocmid;
        long ocmcall;
        String usermobile;
        String ocmMoney;
        long ocmMoneyTime;
        String distance;
        transient int driverId;
    }

    private VipApi() {
    }

    static void register() {
        Backend.routeDriver("/sjb/api/getBeans.sjb", (request, driver) ->
                Backend.json("status", 1, "msg", "", "datas", Backend.json("beans", vip("beans"), "vips",
                        vip("vips"), "sumAmoyMunber", number(driver, "sumAmoyMunber"), "vipDay", number(driver, "vipDay"))));
        Backend.routeDriver("/sjb/api/exchangeBeans.sjb", (request, driver) -> {
            for (JsonElement rule : vip("vips").getAsJsonArray()) {
                if (!rule.getAsJsonObject().get("ruleId").getAsString().equals(request.get("ruleId"))) {
                    continue;
                }
                int price = rule.getAsJsonObject().get("ruleNumber").getAsInt();
                synchronized (Store.class) {
                    int beans = number(driver, "sumAmoyMunber");
                    if (beans < price) {
                        return Backend.json("status", 0, "msg", "淘豆不足，还差" + (price - beans) + "个");
                    }
                    driver.fields.put("sumAmoyMunber", beans - price);
                    driver.fields.put("vipDay", number(driver, "vipDay") + rule.getAsJsonObject().get("ruleTime").getAsInt());
                    return Backend.json("status", 1, "msg", "兑换成功", "datas", Backend.json("sumAmoyMunber",
                            number(driver, "sumAmoyMunber"), "vipDay", number(driver, "vipDay")));
                }
            }
            return Backend.json("status", 0, "msg", "兑换规则不存在");
        });
        Backend.route("/sjb/api/getDriverTopRank.sjb", request -> {
            String[] fields = {"sumAmoyMunber", "onlineTime", "star"};
            int type;
            try {
                type = Integer.parseInt(request.get("rankingType"));
            } catch (NumberFormatException e) {
                type = 0;
            }
            if (type < 1 || type > fields.length) {
                return Backend.json("status", 0, "msg", "排行类型错误");
            }
            String field = fields[type - 1];
            List<Map<String, Object>> ranks = new ArrayList<>();
            synchronized (Store.class) {
                for (Store.Driver driver : Store.drivers()) {
                    ranks.add(Backend.json("driverId", driver.id, "driverName", driver.fields.get("driverName"),
                            // onlineTime is kept in minutes; the app shows this total in hours
                            "driverhead", driver.fields.get("driverhead"),
                            "total", number(driver, field) / (type == 2 ? 60 : 1)));
                }
            }
            ranks.sort((a, b) -> (Integer) b.get("total") - (Integer) a.get("total"));
            return Backend.json("status", 1, "msg", "", "datas", ranks.subList(0, Math.min(20, ranks.size())));
        });
        Backend.routeDriver("/sjb/api/modDriverMemo.sjb", (request, driver) -> {
            synchronized (Store.class) {
                driver.fields.put("driverMemo", request.get("driverMemo"));
            }
            return Backend.json("status", 1, "msg", "签名已修改");
        });
        // category 1: orders still to complete, 2: completed ones; newest first, page from 0
        Backend.route("/driverBao/mbsgetOrder.do", request -> {
            Store.Driver driver = Store.driverById(request.get("driverId"));
            if (driver == null) {
                return Backend.json("key", false, "msg", "司机不存在");
            }
            boolean done = request.get("category").equals("2");
            List<Order> list = new ArrayList<>();
            synchronized (ORDERS) {
                for (int i = ORDERS.size() - 1; i >= 0; i--) {
                    Order order = ORDERS.get(i);
                    if (order.driverId == driver.id && (order.ocmMoneyTime > 0) == done) {
                        list.add(order);
                    }
                }
            }
            int from = Math.min(list.size(), Integer.parseInt(request.get("page")) * PAGE_SIZE);
            return Backend.json("key", true, "list", list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
        });
        Backend.route("/driverBao/mbsupdateOrder.do", request -> {
            synchronized (ORDERS) {
                for (Order order : ORDERS) {
                    if (String.valueOf(order.ocmid).equals(request.get("ocmid"))
                            && String.valueOf(order.driverId).equals(request.get("driverId"))) {
                        if (order.ocmMoneyTime > 0) {
                            return Backend.json("key", false, "msg", "订单已完成");
                        }
                        order.ocmMoney = request.get("ocmMoney");
                        order.distance = request.get("distance");
                        order.ocmMoneyTime = System.currentTimeMillis();
                        return Backend.json("key", true, "msg", "订单已完成");
                    }
                }
            }
            return Backend.json("key", false, "msg", "订单不存在");
        });
    }

    /** A customer's call to the driver, which opens an order (the customer side is not this app); its ocmid. */
    public static int placeOrder(Store.Driver driver, String usermobile) {
        Order order = new Order();
        order.driverId = driver.id;
        order.usermobile = usermobile;
        order.ocmcall = System.currentTimeMillis();
        synchronized (ORDERS) {
            order.ocmid = ORDERS.size() + 1;
            ORDERS.add(order);
        }
        return order.ocmid;
    }

    private static JsonElement vip(String name) throws java.io.IOException {
        return Store.catalogue("vip").getAsJsonObject().get(name);
    }

    /** A numeric field of the driver, whoever stored it (number or text); 0 when unset. */
    private static int number(Store.Driver driver, String name) {
        Object value = driver.fields.get(name);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

// Stand-in for the app's backend (the real server can't be had here): the service tab's endpoints.
package com.dormetix.scooter.server;

import static com.dormetix.scooter.server.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The stand-in backend's endpoints of the service tab: check-up reports, days of service left,
 * the plans and their orders. Seed keys: "medicalReports" (per device: the latest report, the
 * fields of Report.BumpDvcMedicalBean), "serviceDays" (per device: days of service left from
 * today; negative = expired, missing = never bought), "servicePlans"; kept here: "orders".
 * An order is recorded unpaid and stays so: no payment reaches this stand-in, so nothing
 * extends the service. (deviceLock, read before a check-up, is SettingsRoutes'.)
 */
final class ServiceRoutes {
    /** The WeChat app id the app registers (IntelligentServiceActivity). */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private ServiceRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // 体检报告：无报告时 bumpDvcMedical 为 null
        b.auth("columbia/app/v1/getMedicalReport", c -> {
            String deviceNo = c.q("deviceNo");
            if (s.binding(c.userId(), deviceNo) == null) return Backend.fail("406", "未绑定该车辆");
            JsonObject data = new JsonObject();
            JsonObject reports = s.data.has("medicalReports") ? s.data.getAsJsonObject("medicalReports") : new JsonObject();
            data.add("bumpDvcMedical", reports.has(deviceNo) ? reports.get(deviceNo) : JsonNull.INSTANCE);
            return Backend.ok(data);
        });

        // 一键体检：车辆体检后生成新的报告（各项沿用车辆当前的结果）
        b.auth("columbia/app/command/vehicleMedical", c -> {
            String deviceNo = c.q("deviceNo");
            if (s.binding(c.userId(), deviceNo) == null) return Backend.fail("406", "未绑定该车辆");
            JsonObject state = SettingsRoutes.state(s, deviceNo);
            if (!state.has("isDeviceLock") || state.get("isDeviceLock").getAsInt() != 1) {
                return Backend.fail("5001", "车辆未开启一键启动");
            }
            if (!s.data.has("medicalReports")) s.data.add("medicalReports", new JsonObject());
            JsonObject reports = s.data.getAsJsonObject("medicalReports");
            JsonObject report = reports.has(deviceNo) ? reports.getAsJsonObject(deviceNo) : new JsonObject();
            report.addProperty("gmtMedical", System.currentTimeMillis());
            reports.add(deviceNo, report);
            return Backend.ok(null);
        });

        // 到期时间（ms）：0 表示从未开通
        b.auth("columbia/app/v1/getExpired", c -> {
            String deviceNo = c.q("dvcNo");
            if (s.binding(c.userId(), deviceNo) == null) return Backend.fail("406", "未绑定该车辆");
            JsonObject days = s.data.has("serviceDays") ? s.data.getAsJsonObject("serviceDays") : new JsonObject();
            JsonObject data = new JsonObject();
            data.addProperty("dvcNo", deviceNo);
            data.addProperty("expired", days.has(deviceNo) ? daysFromNow(days.get(deviceNo).getAsInt()) : 0L);
            return Backend.ok(data);
        });

        b.auth("columbia/app/v1/servingList", c -> {
            List<JsonElement> plans = new ArrayList<>();
            s.array("servicePlans").forEach(plans::add);
            return Backend.ok(Backend.page(plans, c.json()));
        });

        // 支付宝下单：记下未支付的订单，返回订单串
        b.auth("challenger/app/fund/alipay/app", c -> {
            Object order = order(s, c);
            if (!(order instanceof JsonObject)) return order;
            JsonObject o = (JsonObject) order;
            JsonObject data = new JsonObject();
            data.addProperty("body", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.get("orderNo").getAsString()
                    + "&total_amount=" + String.format("%.2f", o.get("price").getAsInt() / 100.0)
                    + "&subject=" + o.get("planId").getAsInt() + "&sign=stand-in");
            return Backend.ok(data);
        });

        // 微信下单：记下未支付的订单，返回调起支付的参数
        b.auth("challenger/app/fund/wxpay/unifiedorder", c -> {
            Object order = order(s, c);
            if (!(order instanceof JsonObject)) return order;
            JsonObject o = (JsonObject) order;
            JsonObject data = new JsonObject();
            data.addProperty("appid", WX_APP_ID);
            data.addProperty("partnerid", "stand-in");
            data.addProperty("prepayid", "wx" + o.get("orderNo").getAsString());
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            data.addProperty("timestamp", System.currentTimeMillis() / 1000);
            data.addProperty("sign", "stand-in");
            return Backend.ok(data);
        });
    }

    /** Records an unpaid order for the plan, with the pay type and channel the app sent; returns it, or the failure envelope. */
    private static Object order(Store s, Backend.Call c) {
        JsonObject in = c.json();
        String deviceNo = str(in, "deviceNo");
        if (s.binding(c.userId(), deviceNo) == null) return Backend.fail("406", "未绑定该车辆");
        JsonObject plan = s.find("servicePlans", "id", str(in, "intelligentServingId"));
        if (plan == null) return Backend.fail("5002", "套餐不存在");
        JsonObject o = new JsonObject();
        int id = s.nextId("orders");
        o.addProperty("id", id);
        o.addProperty("orderNo", "SO" + System.currentTimeMillis() + id);
        o.addProperty("userId", c.userId());
        o.addProperty("deviceNo", deviceNo);
        o.addProperty("planId", plan.get("id").getAsInt());
        o.addProperty("price", plan.get("price").getAsInt());
        o.add("payType", in.get("payType"));
        o.add("payChannel", in.get("payChannel"));
        o.addProperty("state", "UNPAID");
        o.addProperty("gmtCreate", System.currentTimeMillis());
        s.array("orders").add(o);
        return o;
    }

    /** Now plus the days (the time of day kept), in ms. */
    private static long daysFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTimeInMillis();
    }
}

// Stand-in for the app's cloud backend: the paths of OrderApi, and UserApi's order summary of the 我的 tab.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class OrderRoutes {
    static final String T = "taoping/taopingController/";

    static void add(final CloudBackend b) {
        b.route(T + "listOrderCloud", call -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement row : orders(b, call)) {
                if (call.get("state") == null || call.get("state").equals(row.getAsJsonObject().get("state").getAsString())) rows.add(row);
            }
            return CloudBackend.page(rows, call.getInt("pageIndex", 1), call.getInt("pageSize", 20));
        });
        b.route(T + "getOrderDetailCloud", call -> order(b, call));
        b.route(T + "delOrder", call -> {
            JsonObject order = order(b, call);
            if (order == null) throw new CloudBackend.Refusal(100, "订单不存在");
            b.table("orders").remove(order);
            return null;
        });
        b.route(UserRoutes.U + "getOrderInfo", call -> {
            // counts per state: 0 审核中, 4 待播放, 1 播放中, 2 已结算; the latest order is the one to look at
            int[] counts = new int[5];
            JsonObject latest = null;
            for (JsonElement row : orders(b, call)) {
                JsonObject order = row.getAsJsonObject();
                int state = order.get("state").getAsInt();
                if (state < counts.length) counts[state]++;
                if (latest == null || order.get("createdDtm").getAsString().compareTo(latest.get("createdDtm").getAsString()) > 0) latest = order;
            }
            JsonObject num = new JsonObject();
            num.addProperty("checkingCount", counts[0]);
            num.addProperty("notPlayCount", counts[4]);
            num.addProperty("playingCount", counts[1]);
            num.addProperty("settledCount", counts[2]);
            if (latest != null) {
                num.add("orderId", latest.get("ID"));
                num.add("recentlyAdvertisingDes", latest.get("goodsName"));
            }
            return num;
        });
    }

    /** The session user's orders. */
    static List<JsonElement> orders(CloudBackend b, CloudBackend.Call call) {
        String owner = b.user(call).get("id").getAsString();
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement row : b.table("orders")) {
            if (owner.equals(row.getAsJsonObject().get("ownerID").getAsString())) rows.add(row);
        }
        return rows;
    }

    /** The session user's order named by the orderId field, or null. */
    static JsonObject order(CloudBackend b, CloudBackend.Call call) {
        for (JsonElement row : orders(b, call)) {
            if (row.getAsJsonObject().get("ID").getAsString().equals(call.get("orderId"))) return row.getAsJsonObject();
        }
        return null;
    }
}

// Stand-in for the app's cloud backend: the paths of the wallet, withdrawal and withdrawal password.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class WalletRoutes {
    static void add(CloudBackend b) {
        // The user's money records, newest first.
        b.route(UserRoutes.U + "getCloudDealDetail", call -> {
            String owner = b.user(call).get("id").getAsString();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement row : b.table("deals")) {
                if (row.getAsJsonObject().get("ownerID").getAsString().equals(owner)) rows.add(row);
            }
            rows.sort((x, y) -> y.getAsJsonObject().get("updateDtm").getAsString().compareTo(x.getAsJsonObject().get("updateDtm").getAsString()));
            return CloudBackend.page(rows, call.getInt("pageIndex", 1), call.getInt("pageSize", 15));
        });
        // Plays WeChat's server too: the SendAuth code stands for the WeChat user "微信用户<code>".
        b.route("taoping/shopAccountController/saveOpenid", call -> {
            JsonObject user = b.user(call);
            String code = call.get("code");
            if (code == null || code.isEmpty()) throw new CloudBackend.Refusal(100, "微信授权失败");
            user.addProperty("masterWechatFlag", 1);
            user.addProperty("masterWechatNickName", "微信用户" + code);
            return user.get("masterWechatNickName");
        });
        b.route(UserRoutes.U + "requestCash", call -> {
            JsonObject user = b.user(call);
            if (user.get("masterWechatFlag").getAsInt() != 1) throw new CloudBackend.Refusal(100, "请先绑定微信");
            checkPassword(user, call.get("password"));
            BigDecimal money = new BigDecimal(call.get("money"));
            BigDecimal cash = user.get("cash").getAsBigDecimal();
            if (money.compareTo(BigDecimal.ONE) < 0) throw new CloudBackend.Refusal(100, "提现金额不能少于1元");
            if (money.compareTo(cash) > 0) throw new CloudBackend.Refusal(100, "余额不足");
            user.addProperty("cash", cash.subtract(money));
            JsonObject deal = new JsonObject();
            deal.addProperty("ID", b.newId());
            deal.add("ownerID", user.get("id"));
            deal.addProperty("type", 1);
            deal.addProperty("status", 0);
            deal.addProperty("money", money);
            deal.add("wechatNickName", user.get("masterWechatNickName"));
            deal.addProperty("updateDtm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.table("deals").add(deal);
            return "";
        });
        b.route(UserRoutes.U + "setMasterCashPassword", call -> {
            setPassword(b.user(call), call.get("password"));
            return "";
        });
        b.route(UserRoutes.U + "checkMasterCashPassword", call -> {
            checkPassword(b.user(call), call.get("password"));
            return "";
        });
        b.route(UserRoutes.U + "modifyMasterCashPassword", call -> {
            JsonObject user = b.user(call);
            checkPassword(user, call.get("password"));
            setPassword(user, call.get("newPassword"));
            return "";
        });
        b.route(UserRoutes.U + "clearMasterCashPassword", call -> {
            JsonObject user = b.user(call);
            checkPassword(user, call.get("password"));
            user.remove("cashPassword");
            user.addProperty("masterCashPasswordFlag", 0);
            return "";
        });
    }

    static void setPassword(JsonObject user, String password) {
        if (password == null || password.isEmpty()) throw new CloudBackend.Refusal(100, "请输入提现密码");
        user.addProperty("cashPassword", password);
        user.addProperty("masterCashPasswordFlag", 1);
    }

    /** Passes when no withdrawal password is set, or the given one is it. */
    static void checkPassword(JsonObject user, String password) {
        if (user.get("masterCashPasswordFlag").getAsInt() == 1 && !user.get("cashPassword").getAsString().equals(password))
            throw new CloudBackend.Refusal(100, "提现密码错误");
    }
}

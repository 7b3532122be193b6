// Stand-in for the app's cloud backend: the paths of UserApi.
package standin;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class UserRoutes {
    static final String U = "user/userController/";
    /** SMS task keys and verified keys, each to its phone. */
    static final Map<String, String> keys = new HashMap<>();
    static final Random random = new Random();

    static void add(final CloudBackend b) {
        b.route(U + "validatorUserMobile", call -> {
            JsonObject result = new JsonObject();
            result.addProperty("success", b.find("users", "phone", call.get("telephone")) == null);
            return result;
        });
        b.route(U + "sendSMS", call -> {
            String phone = call.get("userMobilePhone");
            String code = String.format("%04d", random.nextInt(10000));
            b.smsCodes.put(phone, code);
            System.out.println("[stand-in] SMS to " + phone + ": " + code);
            String key = UUID.randomUUID().toString();
            keys.put(key, phone);
            return key;
        });
        b.route(U + "verifySMS", call -> {
            String phone = call.get("userMobilePhone");
            if (!call.get("verificationCode").equals(b.smsCodes.get(phone))) throw new CloudBackend.Refusal(100, "验证码不正确");
            String key = UUID.randomUUID().toString();
            keys.put(key, phone);
            return key;
        });
        b.route(U + "regMobileUser", call -> {
            String phone = call.get("userMobilePhone");
            if (b.find("users", "phone", phone) != null) throw new CloudBackend.Refusal(100, "该手机号已注册");
            if (!call.get("taskId").equals(b.smsCodes.get(phone)) && !phone.equals(keys.get(call.get("taskId"))))
                throw new CloudBackend.Refusal(100, "验证码不正确");
            JsonObject user = b.db.getAsJsonObject("newUser").deepCopy();
            user.addProperty("id", b.newId());
            user.addProperty("phone", phone);
            user.addProperty("username", phone);
            user.addProperty("nickname", phone);
            user.addProperty("loginPassword", call.get("password"));
            b.table("users").add(user);
            return null;
        });
        b.route(U + "setPassword", call -> {
            String phone = call.get("userMobilePhone");
            JsonObject user = b.find("users", "phone", phone);
            if (user == null || !phone.equals(keys.get(call.get("key")))) throw new CloudBackend.Refusal(100, "验证已失效");
            user.addProperty("loginPassword", call.get("password"));
            return null;
        });
        b.route(U + "loginNew", call -> {
            JsonObject user = b.find("users", "phone", call.get("userName"));
            if (user == null || !user.get("loginPassword").getAsString().equals(call.get("password")))
                throw new CloudBackend.Refusal(100, "手机号或密码错误");
            b.login(call, user);
            return shown(user);
        });
        b.route("userAuthority/userAuthorityController/findUserAuthority", call -> b.user(call).get("authorities"));
        b.route(U + "xmppReg", call -> {
            JsonObject user = b.user(call);
            if (!user.has("xmppPassword")) {
                user.addProperty("xmppUser", user.get("id").getAsString());
                user.addProperty("xmppPassword", UUID.randomUUID().toString().substring(0, 8));
                b.xmpp.addUser(user.get("xmppUser").getAsString(), user.get("xmppPassword").getAsString());
            }
            JsonObject result = new JsonObject();
            result.add("userid", user.get("xmppUser"));
            result.add("password", user.get("xmppPassword"));
            return result;
        });
        b.route(U + "selectUserExtends", call -> shown(b.user(call)));
        b.route(U + "selectUserNew", call -> shown(b.user(call)));
        b.route(U + "logout", call -> {
            b.logout(call);
            return "";
        });
        b.route("advertising/advertisingController/find", call -> b.db.get("ad"));
    }

    /** The user as the app reads it: without the passwords and authorities the server keeps. */
    static JsonObject shown(JsonObject user) {
        JsonObject copy = user.deepCopy();
        for (String hidden : new String[]{"loginPassword", "cashPassword", "xmppPassword", "xmppUser", "authorities"}) copy.remove(hidden);
        return copy;
    }
}

// Stand-in for the app's cloud backend: the paths of DeviceApi.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Table "groups": {id, pid (null at the root), ownerid, groupname, createddtm, grants:[{from, to, granttype}]};
 * a group row's "seedScreens": n becomes n rows of "devices" at start.
 * Table "devices": {id, groupid, managerid, devicename, onlinestate (0 offline, 1 online), networkmodel,
 * offlinetime, internettrafficinformation (KB), thresholdvalue, screenwidth, screenheight, programmes:[{id, programmename,
 * programmeDescribe:{id, previewcontent (programme XML)}}]}.
 */
class DeviceRoutes {
    static final String OG = "organizationGroup/organizationGroupController/";
    static final String DC = "device/deviceController/";

    static void add(final CloudBackend b) {
        for (JsonElement g : b.table("groups")) {
            JsonObject group = g.getAsJsonObject();
            int n = group.has("seedScreens") ? group.get("seedScreens").getAsInt() : 0;
            for (int i = 1; i <= n; i++) {
                JsonObject device = new JsonObject();
                device.addProperty("id", b.newId());
                device.add("groupid", group.get("id"));
                device.add("managerid", group.get("ownerid"));
                device.addProperty("devicename", group.get("groupname").getAsString() + "屏" + i);
                device.addProperty("onlinestate", i % 3 == 0 ? 0 : 1);
                device.addProperty("networkmodel", i % 2 == 0 ? "1" : "0");
                device.addProperty("offlinetime", "2024-03-0" + (1 + i % 9) + " 08:00:00");
                device.addProperty("internettrafficinformation", String.valueOf(i * 300));
                device.addProperty("thresholdvalue", 10);
                device.addProperty("screenwidth", 1080);
                device.addProperty("screenheight", 1920);
                b.table("devices").add(device);
            }
        }
        b.route(OG + "getParentOrganizationGroup", call -> {
            long me = b.user(call).get("id").getAsLong();
            JsonArray out = new JsonArray();
            List<Long> granters = new ArrayList<>();
            for (JsonElement g : b.table("groups")) {
                JsonObject group = g.getAsJsonObject();
                if (isNull(group, "pid") && group.get("ownerid").getAsLong() == me) out.add(shown(b, group, me));
                if (grantType(group, me) != null && !granters.contains(group.get("ownerid").getAsLong()))
                    granters.add(group.get("ownerid").getAsLong());
            }
            // The groups others granted: one row per granter whose "parent" is its tree, granted nodes marked.
            for (long owner : granters) {
                JsonObject tree = new JsonObject();
                tree.add("children", tree(b, null, owner, me));
                JsonObject row = new JsonObject();
                row.addProperty("id", owner);
                row.addProperty("groupname", b.find("users", "id", owner).get("nickname").getAsString());
                row.addProperty("parent", tree.toString());
                out.add(row);
            }
            return out;
        });
        b.route(OG + "getAppRealOrganizationGroupById", call -> {
            long me = b.user(call).get("id").getAsLong();
            JsonArray out = new JsonArray();
            for (JsonObject child : children(b, group(b, call, "groupid").get("id").getAsLong())) out.add(shown(b, child, me));
            return out;
        });
        b.route(OG + "finAppdAllPidGroupIdById", call -> {
            long me = b.user(call).get("id").getAsLong();
            JsonArray out = new JsonArray();
            for (JsonObject g : descendants(b, group(b, call, "id").get("id").getAsLong())) out.add(shown(b, g, me));
            return out;
        });
        b.route(OG + "finAppdAllDeviceListByGroupId", call -> online(b, devicesUnder(b, group(b, call, "groupids").get("id").getAsLong())));
        b.route(DC + "getUserDeviceOnLineRate", call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement d : b.table("devices")) {
                if (d.getAsJsonObject().get("managerid").getAsString().equals(b.user(call).get("id").getAsString())) mine.add(d.getAsJsonObject());
            }
            return online(b, mine);
        });
        b.route(OG + "getAllDeviceByGroupIdV2", call -> {
            String id = group(b, call, "groupid").get("id").getAsString();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement d : b.table("devices")) {
                if (!isNull(d.getAsJsonObject(), "groupid") && d.getAsJsonObject().get("groupid").getAsString().equals(id)) rows.add(d);
            }
            return CloudBackend.page(rows, call.getInt("pageIndex", 1), call.getInt("pageSize", 20));
        });
        b.route(DC + "findAppV2", call -> {
            JsonObject device = b.find("devices", "id", call.get("id"));
            if (device == null) throw new CloudBackend.Refusal(100, "终端不存在");
            if (!device.get("managerid").getAsString().equals(b.user(call).get("id").getAsString()))
                visible(b, b.find("groups", "id", device.get("groupid")), b.user(call).get("id").getAsLong());
            return device;
        });
        b.route(OG + "findGrantMapping", call -> {
            JsonObject user = b.user(call);
            long me = user.get("id").getAsLong();
            JsonObject group = group(b, call, "groupid");
            JsonArray toOther = new JsonArray();
            JsonArray toMe = new JsonArray();
            for (JsonElement e : grantsOf(group)) {
                JsonObject grant = e.getAsJsonObject();
                if (grant.get("from").getAsLong() == me) toOther.add(person(b, grant.get("to")));
                if (grant.get("to").getAsLong() == me) toMe.add(person(b, grant.get("from")));
            }
            JsonObject out = new JsonObject();
            out.add("myHeadUrl", user.get("headimgurl"));
            out.add("grantToOther", toOther);
            out.add("grantToMeList", toMe);
            return out;
        });
        b.route(OG + "createOrganizationGroup", call -> {
            long me = b.user(call).get("id").getAsLong();
            if (call.get("groupname") == null || call.get("groupname").isEmpty()) throw new CloudBackend.Refusal(100, "请输入组名");
            JsonObject group = new JsonObject();
            group.addProperty("id", b.newId());
            group.add("pid", call.get("pid") == null ? null : group(b, call, "pid").get("id"));
            group.addProperty("ownerid", me);
            group.addProperty("groupname", call.get("groupname"));
            group.addProperty("createddtm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            group.add("grants", new JsonArray());
            b.table("groups").add(group);
            return shown(b, group, me);
        });
    }

    static boolean isNull(JsonObject row, String field) {
        return !row.has(field) || row.get(field).isJsonNull();
    }

    static JsonArray grantsOf(JsonObject group) {
        return group.has("grants") ? group.getAsJsonArray("grants") : new JsonArray();
    }

    /** The grant type of what was granted to this user on this very group, or null. */
    static Integer grantType(JsonObject group, long user) {
        for (JsonElement e : grantsOf(group)) {
            if (e.getAsJsonObject().get("to").getAsLong() == user) return e.getAsJsonObject().get("granttype").getAsInt();
        }
        return null;
    }

    /** The group named by the form field, if the user owns it or it (or a group above it) was granted to the user. */
    static JsonObject group(CloudBackend b, CloudBackend.Call call, String field) {
        JsonObject group = call.get(field) == null ? null : b.find("groups", "id", call.get(field));
        if (group == null) throw new CloudBackend.Refusal(100, "终端组不存在");
        return visible(b, group, b.user(call).get("id").getAsLong());
    }

    static JsonObject visible(CloudBackend b, JsonObject group, long me) {
        for (JsonObject g = group; g != null; g = isNull(g, "pid") ? null : b.find("groups", "id", g.get("pid"))) {
            if (g.get("ownerid").getAsLong() == me || grantType(g, me) != null) return group;
        }
        throw new CloudBackend.Refusal(100, "没有权限");
    }

    static List<JsonObject> children(CloudBackend b, Long pid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement g : b.table("groups")) {
            JsonObject group = g.getAsJsonObject();
            if (pid == null ? isNull(group, "pid") : !isNull(group, "pid") && group.get("pid").getAsLong() == pid) out.add(group);
        }
        return out;
    }

    /** All groups below, each parent before its children. */
    static List<JsonObject> descendants(CloudBackend b, long id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject child : children(b, id)) {
            out.add(child);
            out.addAll(descendants(b, child.get("id").getAsLong()));
        }
        return out;
    }

    static List<JsonObject> devicesUnder(CloudBackend b, long id) {
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(id));
        for (JsonObject g : descendants(b, id)) ids.add(g.get("id").getAsString());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement d : b.table("devices")) {
            JsonObject device = d.getAsJsonObject();
            if (!isNull(device, "groupid") && ids.contains(device.get("groupid").getAsString())) out.add(device);
        }
        return out;
    }

    static JsonObject online(CloudBackend b, List<JsonObject> devices) {
        int on = 0;
        for (JsonObject d : devices) on += d.get("onlinestate").getAsInt() == 1 ? 1 : 0;
        JsonObject out = new JsonObject();
        out.addProperty("onLine", on);
        out.addProperty("offLine", devices.size() - on);
        return out;
    }

    /** A group as DeviceGroup reads it: its screens counted over its subtree, granttype if granted to the user. */
    static JsonObject shown(CloudBackend b, JsonObject group, long me) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"id", "pid", "ownerid", "groupname", "createddtm"}) out.add(f, group.get(f));
        out.addProperty("amount", devicesUnder(b, group.get("id").getAsLong()).size());
        out.addProperty("leaf", children(b, group.get("id").getAsLong()).isEmpty());
        Integer granttype = grantType(group, me);
        if (granttype != null) out.addProperty("granttype", granttype);
        return out;
    }

    /** The owner's groups under pid as {text, children} nodes; "children" only where there are some. */
    static JsonArray tree(CloudBackend b, Long pid, long owner, long me) {
        JsonArray out = new JsonArray();
        for (JsonObject group : children(b, pid)) {
            if (group.get("ownerid").getAsLong() != owner) continue;
            JsonObject node = new JsonObject();
            node.add("text", shown(b, group, me));
            JsonArray below = tree(b, group.get("id").getAsLong(), owner, me);
            if (below.size() > 0) node.add("children", below);
            out.add(node);
        }
        return out;
    }

    static JsonObject person(CloudBackend b, JsonElement id) {
        JsonObject user = b.find("users", "id", id.getAsString());
        JsonObject out = new JsonObject();
        for (String f : new String[]{"username", "nickname", "headimgurl"}) out.add(f, user.get(f));
        return out;
    }
}

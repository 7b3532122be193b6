// Stand-in for the app's cloud backend: the paths of adding a screen (DeviceApi findList, bindOrganizationGroupByGroupId).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Table "unboundScreens": screens registered on the server but bound to no one yet, in the fields of "devices"
 * plus xmppPassword (taken out at start); each logs in to XMPP with its id as user name. A screen that took a bind may set its managerid.
 * Binding it to a group sets its managerid to the user (if unset) and moves it into "devices" with that group.
 */
class BindRoutes {
    static void add(final CloudBackend b) {
        for (JsonElement s : b.table("unboundScreens")) {
            JsonObject screen = s.getAsJsonObject();
            try {
                b.xmpp.addUser(screen.get("id").getAsString(), screen.remove("xmppPassword").getAsString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        b.route(DeviceRoutes.DC + "findList", call -> {
            JsonArray out = new JsonArray();
            JsonObject screen = b.find("devices", "uniqueid", call.get("uniqueid"));
            if (screen == null) screen = b.find("unboundScreens", "uniqueid", call.get("uniqueid"));
            if (screen != null) out.add(screen);
            return out;
        });
        b.route(DeviceRoutes.OG + "bindOrganizationGroupByGroupId", call -> {
            JsonElement me = b.user(call).get("id");
            JsonObject group = DeviceRoutes.group(b, call, "groupId");
            JsonObject device = b.find("devices", "id", call.get("deviceId"));
            JsonObject unbound = device == null ? b.find("unboundScreens", "id", call.get("deviceId")) : null;
            if (device == null && unbound == null) throw new CloudBackend.Refusal(100, "终端不存在");
            if (unbound != null && DeviceRoutes.isNull(unbound, "managerid")) unbound.add("managerid", me);
            if (unbound != null) device = unbound;
            if (!device.get("managerid").getAsString().equals(me.getAsString())) throw new CloudBackend.Refusal(100, "没有权限");
            if (unbound != null) {
                b.table("unboundScreens").remove(unbound);
                b.table("devices").add(unbound);
            }
            device.add("groupid", group.get("id"));
            return device;
        });
    }
}

// Stand-in for the app's cloud backend: the paths of MessageApi.
package standin;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MessageRoutes {
    static void add(final CloudBackend b) {
        b.route("message/messageAPIController/getUserMessageList", call -> {
            String user = b.user(call).get("id").getAsString();
            List<String> types = Arrays.asList(call.get("msgtypes").split(","));
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement row : b.table("messages")) {
                if (user.equals(row.getAsJsonObject().get("touserid").getAsString())
                        && types.contains(row.getAsJsonObject().get("msgtype").getAsString())) rows.add(row);
            }
            // newest first
            rows.sort((x, y) -> y.getAsJsonObject().get("createddtm").getAsString().compareTo(x.getAsJsonObject().get("createddtm").getAsString()));
            return CloudBackend.page(rows, call.getInt("pageIndex", 1), call.getInt("pageSize", 20));
        });
    }
}

/*
 * Groups the string identifiers that tell message kinds apart: pushed messages, requests, and the
 * matching responses. Match on the string values, since some constant names differ from their
 * values; for example SCREEN_SEND_CHECK is "taoping_send_check". NotificationHelper uses three
 * PushMessages values as the keys that decide which messages raise a notification.
 */
package com.brivario.taopingmaster.modules.eventbus;

public class MessageActions {

    /**
     * Kinds of pushed messages. PROGRAMME_SEND_CHECK here holds the same value as
     * RequestActions.PROGRAMME_SEND_CHECK, so the value alone does not tell which group a message
     * belongs to.
     */
    public static class PushMessages {
        public static final String DOWNLOAD_PROGRESS = "download_progress";
        public static final String DOWNLOAD_OK = "download_ok";
        public static final String MSG_SOFTWARE_UPGRADE = "msg_software_upgrade";
        public static final String MSG_SYSTEM_UPGRADE = "msg_system_upgrade";
        public static final String MSG_ORDER = "msg_order";
        public static final String MSG_ORDER_SETTLEMENT = "msg_order_settlement";
        /**
         * These values carry an extra "taoping" segment that the constant names leave out.
         */
        public static final String SELECTED_POINT_APP = "selected_point_taoping_app";
        public static final String SELECTED_POINT_WEB = "selected_point_taoping_web";
        public static final String MSG_MATERIAL = "msg_material";
        public static final String PROGRAMME_SEND_CHECK = "programme_send_check";
        public static final String PROGRAMME_UPDATE_SEND_CHECK = "programme_update_send_check";
        public static final String SCREEN_SEND_CHECK = "taoping_send_check";
        public static final String CHANGE_SEND_CHECK = "change_send_check";
        public static final String SET_ACTIVATE_TIME = "set_activate_time";
        public static final String OVER_THRESHOLD = "over_threshold";
        public static final String PROGRAMME_INVALID = "programme_invalid";
    }

    /**
     * Request kinds. Nine of them have a response in ResponseActions; UPDATE_PAPER,
     * MSG_AUTHORIZATION_FRIEND, PROGRAMME_SEND_CHECK, ALARM_PHONE and DEVICE_CHECK have none.
     */
    public static class RequestActions {
        public static final String BIND_INFO = "bind_info";
        public static final String USER_SET_BATCH = "user_set_batch";
        public static final String UPDATE_PAPER = "update_paper";
        public static final String SOFTWARE_UPGRADE = "software_upgrade";
        public static final String SYSTEM_UPGRADE = "system_upgrade";
        public static final String MSG_AUTHORIZATION_FRIEND = "msg_authorization_friend";
        public static final String PROGRAMME_SEND_CHECK = "programme_send_check";
        public static final String ALARM_PHONE = "alarm_phone";
        public static final String SCREENSHOT = "screenshot";
        public static final String CHECK_NETWORK = "check_network";
        public static final String RESTART = "restart";
        public static final String LOCK_DEVICE = "lock_device";
        public static final String CHECK_ORIGINAL_SCREEN = "check_original_screen";
        public static final String DEVICE_CHECK = "device_check";
    }

    /**
     * Each value is the matching request value with "_resp" appended; for example "bind_info" is
     * answered as "bind_info_resp".
     */
    public static class ResponseActions {
        public static final String BIND_INFO_RESP = "bind_info_resp";
        public static final String USER_SET_BATCH_RESP = "user_set_batch_resp";
        public static final String SCREENSHOT_RESP = "screenshot_resp";
        public static final String CHECK_NETWORK_RESP = "check_network_resp";
        public static final String LOCK_DEVICE_RESP = "lock_device_resp";
        public static final String RESTART_RESP = "restart_resp";
        public static final String CHECK_ORIGINAL_SCREEN_RESP = "check_original_screen_resp";
        public static final String SOFTWARE_UPGRADE_RESP = "software_upgrade_resp";
        public static final String SYSTEM_UPGRADE_RESP = "system_upgrade_resp";

    }

}

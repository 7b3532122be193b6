/*
 * Holds process-wide static settings: last known location values, fixed ids and server addresses.
 * ServerConfig picks the test or production address table from environment, and every getter
 * passes its result through local or localHost, so one system property can redirect all of them.
 * The nested FileServer and ChatServer classes also keep plain port and host fields that those
 * getters do not read.
 */
package com.brivario.taopingmaster.config;

import com.baidu.mapapi.model.LatLng;

/**
 * App软件相关配置
 */
public class AppConfig {

    public static LatLng lastLocation;
    public static String locationCity;
    public static String locationAddress;

    /**
     * Stored as boxed Longs, so they are null until something assigns them.
     */
    public static Long lastLocationTime;

    public static Long lastUpdateTime;

    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String resourcePrefix = "res://com.brivario.taopingmaster/";

    /** 服务器切换对应的配置 */
    public static class ServerConfig {

        private static class ProdUrls {
            public static String countUrl = "https://cloud.service.example/count/";
            public static String swallowUrl = "http://app.service.example/swallow/";
            public static String publishUrl = "https://cloud.service.example/cloudPublishUserApp/";

            public static String cloudHost = "cloud.service.example"; // 正式
            public static String fileUrl = "http://upload.files.example:50090";
            public static String fileHost = "upload.files.example";
        }

        private static class TestUrls {
            public static String countUrl = "http://203.0.113.12/count/";
            public static String swallowUrl = "http://203.0.113.12:8899/swallow/";
            public static String publishUrl = "http://203.0.113.12/cloudPublishApp/";
            public static String host = "203.0.113.12"; // 测试
            public static String fileUrl = "http://testfiles.service.example:50090";
            public static String fileHost = "testfiles.service.example";
        }

        /**
         * Only 0 selects the test addresses; 1 or any other value selects production.
         */
        public static int environment = 1; // 0：测试  1：正式

        /** The one setting: system property taoping.server ("host:port") points every server host at that machine; unset, the addresses above stay. */
        private static String local(String url) {
            String server = System.getProperty("taoping.server");
            return server == null ? url : url.replaceFirst("^\\w+://[^/]+", "http://" + server);
        }

        private static String localHost(String host) {
            String server = System.getProperty("taoping.server");
            return server == null ? host : server.split(":")[0];
        }

        public static String getPublishUrl() {
            return local(environment == 0 ? TestUrls.publishUrl : ProdUrls.publishUrl);
        }

        public static String getSwallowUrl() {
            return local(environment == 0 ? TestUrls.swallowUrl : ProdUrls.swallowUrl);
        }

        public static String getCountUrl() {
            return local(environment == 0 ? TestUrls.countUrl : ProdUrls.countUrl);
        }

        public static class FileServer {
            /**
             * getFileUrl and getFileHost read the address tables, not port or host.
             */
            public static int port = 5603;
            public static String host = "";

            public static String getFileUrl() {
                return local(environment == 0 ? TestUrls.fileUrl : ProdUrls.fileUrl);
            }

            public static String getFileHost() {
                return localHost(environment == 0 ? TestUrls.fileHost : ProdUrls.fileHost);
            }
        }

        public static class ChatServer {
            public static String getCloudDomain() {
                return localHost(environment == 0 ? TestUrls.host : ProdUrls.cloudHost);
            }

            /**
             * getCloudDomain takes its value from the address tables, not from these port and host
             * fields.
             */
            public static int port = 5222;
            public static String host = "127.0.0.1";
        }
    }

    public static class ResultCode {
        /**
         * A duration in seconds, unlike the status codes that follow.
         */
        public static final int timeoutSeconds = 60;
        public static final int codeContinue = 100;
        public static final int codeSwitchingProtocols = 101;
        public static final int codeProcessing = 102;
        /**
         * The negative values cover cancellation, general failure and network errors, apart from
         * the 1xx codes above.
         */
        public static final int codeCancelled = -10;

        public static final int failure = -1;
        public static final int networkError = -3;
    }

    public static class PresenceBroadcast {
        public static String action = "com.brivario.taopingmaster.presence_changed";
    }

    public static final int requestCode = 10086;
}

// Stand-in servers, one program: the cloud backend over HTTP, with the real XMPP (Vysper) and FTP (FtpServer) servers.
package standin;

import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/** Starts on 127.0.0.1 only; port 0 takes a free port. Sets taoping.server and the trust store to itself. */
public class StandInServers {
    public final HttpServer http;
    public final CloudBackend cloud;
    public final XmppServer xmpp;
    public final FtpServer ftp;
    public final int httpPort, xmppPort, ftpPort;
    /** The FTP server's root folder: the upgrade file is served from here. */
    public final File ftpRoot;

    public StandInServers(int httpPort, int xmppPort, int ftpPort) throws Exception {
        this.httpPort = httpPort == 0 ? freePort() : httpPort;
        this.xmppPort = xmppPort == 0 ? freePort() : xmppPort;
        this.ftpPort = ftpPort == 0 ? freePort() : ftpPort;
        File trust = File.createTempFile("standin-truststore", ".jks");
        trust.deleteOnExit();
        try (InputStream in = StandInServers.class.getResourceAsStream("/standin/truststore.jks")) {
            Files.copy(in, trust.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");

        xmpp = new XmppServer("127.0.0.1", this.xmppPort);
        cloud = new CloudBackend(xmpp);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), this.httpPort), 0);
        http.createContext("/", cloud);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();

        ftpRoot = Files.createTempDirectory("standin-ftp").toFile();
        ProfileRoutes.writeReleases(cloud, ftpRoot);
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(this.ftpPort);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("anonymous");
        user.setHomeDirectory(ftpRoot.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        ftp = factory.createServer();
        ftp.start();
        System.setProperty("taoping.server", "127.0.0.1:" + this.httpPort);
    }

    public void stop() {
        http.stop(0);
        ftp.stop();
        xmpp.stop();
    }

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }
}

// Stand-in servers: the real XMPP server Apache Vysper 0.7, embedded, loopback only, in-memory accounts, TLS.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.MinaBackedSessionContext;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.modules.extension.xep0077_inbandreg.InBandRegistrationModule;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.Stanza;

/** The XMPP server; its domain is the service name the app passes (AppConfig.ServerConfig.ChatServer.host). */
public class XmppServer {
    public final String domain;
    public final int port;
    private final XMPPServer server;
    private final AccountManagement accounts;

    public XmppServer(String domain, int port) throws Exception {
        this.domain = domain;
        this.port = port;
        MemoryStorageProviderRegistry providers = new MemoryStorageProviderRegistry();
        accounts = (AccountManagement) providers.retrieve(AccountManagement.class);
        server = new XMPPServer(domain);
        server.setStorageProviderRegistry(providers);
        server.addEndpoint(new LoopbackEndpoint(port));
        server.setTLSCertificateInfo(XmppServer.class.getResourceAsStream("/standin/server.jks"), "changeit");
        server.start();
        server.addModule(new InBandRegistrationModule());
    }

    public void addUser(String user, String password) throws Exception {
        accounts.addUser(EntityImpl.parse(user + "@" + domain), password);
    }

    public void stop() {
        server.stop();
    }

    /** Vysper 0.7 may write a second XML prolog when a stream re-opens on another thread: its writes are serialized. */
    static class SerializedWritesHandler extends XmppIoHandlerAdapter {
        private ServerRuntimeContext context;

        @Override public void setServerRuntimeContext(ServerRuntimeContext c) {
            super.setServerRuntimeContext(c);
            this.context = c;
        }

        @Override public void sessionCreated(IoSession ioSession) {
            SessionStateHolder holder = new SessionStateHolder();
            MinaBackedSessionContext session = new MinaBackedSessionContext(context, holder, ioSession) {
                @Override public synchronized void write(Stanza stanza) { super.write(stanza); }
                @Override public synchronized void setIsReopeningXMLStream() { super.setIsReopeningXMLStream(); }
            };
            ioSession.setAttribute(ATTRIBUTE_VYSPER_SESSION, session);
            ioSession.setAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER, holder);
        }
    }

    /** Vysper's TCPEndpoint bound to 127.0.0.1 only. */
    static class LoopbackEndpoint implements Endpoint {
        private final int port;
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        LoopbackEndpoint(int port) { this.port = port; }

        @Override public void setServerRuntimeContext(ServerRuntimeContext c) { this.context = c; }

        @Override public void start() throws IOException {
            acceptor = new NioSocketAcceptor();
            DefaultIoFilterChainBuilder chain = new DefaultIoFilterChainBuilder();
            chain.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            acceptor.setFilterChainBuilder(chain);
            XmppIoHandlerAdapter handler = new SerializedWritesHandler();
            handler.setServerRuntimeContext(context);
            acceptor.setHandler(handler);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        }

        @Override public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
    }
}

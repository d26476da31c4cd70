/*
 * Stand-in for the Digital Markets client API library, which can't be had: the client's connection
 * to the Digital Markets servers, here to the stand-in servers of com.fenvolio.dm.standin.
 *
 * The configuration names the stand-in's data file (server.data) and, for each service session
 * that a client may look up, its user (session.NAME.user).
 */
package com.fenvolio.dm.client.api;

import com.fenvolio.dm.DigitalMarketsException;
import com.fenvolio.dm.standin.StandInServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class DigitalMarkets {
    private static final long HEARTBEAT_SECONDS = 5;

    private Properties configuration;
    private StandInServer server;
    private final Map<String, ServiceSession> sessions = new ConcurrentHashMap<>();

    public void configure(String file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        configure(properties);
    }

    public void configure(Properties properties) throws IOException {
        configuration = properties;
        server = new StandInServer(properties.getProperty("server.data"));
    }

    public ServiceSession getServiceSession(String name) throws SessionException {
        String user = configuration.getProperty("session." + name + ".user");
        if (user == null) {
            throw new SessionException("No such service session [session=" + name + "]");
        }
        return sessions.computeIfAbsent(name, n -> new ServiceSession(n, user, server));
    }

    /**
     * Returns at once: the sessions are logged in on the stand-in server's thread, which keeps the
     * program alive, and their listeners are told the outcome.
     */
    public void connect() {
        for (ServiceSession session : sessions.values()) {
            server.timer.execute(session::logIn);
        }
        server.timer.scheduleAtFixedRate(() -> sessions.values().forEach(ServiceSession::heartbeat),
                HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
    }

    public void disconnect() throws DigitalMarketsException {
        server.timer.shutdownNow();
    }
}

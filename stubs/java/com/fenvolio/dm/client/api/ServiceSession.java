/*
 * Stand-in for the Digital Markets client API library, which can't be had: one user's session with
 * one of the servers, and the services it offers.
 */
package com.fenvolio.dm.client.api;

import com.fenvolio.dm.client.model.UserDetails;
import com.fenvolio.dm.standin.StandInServer;
import com.fenvolio.dm.standin.StandInService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceSession {
    private final String name;
    private final UserDetails userDetails;
    private final StandInServer server;
    private final List<SessionListener> listeners = new CopyOnWriteArrayList<>();
    private final List<StandInService> services = new CopyOnWriteArrayList<>();
    private volatile boolean connected;

    ServiceSession(String name, String userId, StandInServer server) {
        this.name = name;
        this.userDetails = new UserDetails(userId);
        this.server = server;
    }

    public void addSessionListener(SessionListener listener) {
        listeners.add(listener);
    }

    /**
     * @return this session's service that implements the given interface
     */
    public Object getService(Class type) {
        for (StandInService service : services) {
            if (type.isInstance(service)) {
                return service;
            }
        }
        StandInService service = server.newService(type);
        services.add(service);
        return service;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    void logIn() {
        if (!server.knowsUser(userDetails.getUserId())) {
            SessionException error = new SessionException("Unknown user [user=" + userDetails.getUserId()
                    + ", session=" + name + "]");
            listeners.forEach(listener -> listener.onConnectionError(error));
            return;
        }
        connected = true;
        listeners.forEach(SessionListener::onConnectionOK);
        services.forEach(StandInService::connected);
    }

    void heartbeat() {
        if (connected) {
            listeners.forEach(SessionListener::onConnectionHeartbeat);
        }
    }
}

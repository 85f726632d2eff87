// Stand-in for the daemon client library (com.yy.ent.clients), not the real one: see README.
package com.yy.ent.clients.daemon;

import com.yy.ent.clients.daemon.listener.ServerArrivalListener;
import com.yy.ent.clients.daemon.listener.ServerRemoveListener;
import com.yy.ent.clients.s2s.SubFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The daemon server is not rebuilt: this client keeps the daemon's service table in memory,
 * and registerServer, unregisterServer and confirmRegistration play the daemon's side.
 */
public class DaemonClient {
    public volatile boolean m_registerConfirmFlag;
    private final int groupId;
    private final List<DaemonServerInfo> serviceTable = new CopyOnWriteArrayList<DaemonServerInfo>();
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    private final List<ServerArrivalListener> arrivalListeners = new CopyOnWriteArrayList<ServerArrivalListener>();
    private final List<ServerRemoveListener> removeListeners = new CopyOnWriteArrayList<ServerRemoveListener>();

    public DaemonClient(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void addServerArrivalListener(ServerArrivalListener listener) {
        arrivalListeners.add(listener);
    }

    public void addServerRemoveListener(ServerRemoveListener listener) {
        removeListeners.add(listener);
    }

    /** Records the services' names and announces the servers of them already in the table. */
    public void subscribe(List<SubFilter> filters) {
        for (SubFilter filter : filters) {
            subscribed.add(filter.getServerName());
        }
        for (DaemonServerInfo server : serviceTable) {
            announceArrival(server);
        }
    }

    /** The servers of that service in that group; group 0 stands for this client's group. */
    public List<DaemonServerInfo> getServiceByNameFilter(String name, int groupId) {
        int group = groupId == 0 ? this.groupId : groupId;
        List<DaemonServerInfo> servers = new ArrayList<DaemonServerInfo>();
        for (DaemonServerInfo server : serviceTable) {
            if (server.serverName.equals(name) && server.groupId == group) {
                servers.add(server);
            }
        }
        return servers;
    }

    /** Daemon's side: a server registers. */
    public void registerServer(DaemonServerInfo server) {
        serviceTable.add(server);
        announceArrival(server);
    }

    /** Daemon's side: a server leaves. */
    public void unregisterServer(DaemonServerInfo server) {
        serviceTable.remove(server);
        for (ServerRemoveListener listener : removeListeners) {
            if (server.serverName.equals(listener.listenSv())) {
                listener.handleEvent(server, this);
            }
        }
    }

    /** Daemon's side: this client's registration is confirmed. */
    public boolean confirmRegistration(IDaemonClientReady ready) {
        m_registerConfirmFlag = true;
        ready.onReady(this);
        return ready.isFinish(this);
    }

    private void announceArrival(DaemonServerInfo server) {
        if (!subscribed.contains(server.serverName)) {
            return;
        }
        for (ServerArrivalListener listener : arrivalListeners) {
            if (server.serverName.equals(listener.listenSv())) {
                listener.handleEvent(server, this);
            }
        }
    }
}

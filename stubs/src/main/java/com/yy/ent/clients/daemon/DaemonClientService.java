// Stand-in for the daemon client library (com.yy.ent.clients), not the real one: see README.
package com.yy.ent.clients.daemon;

public class DaemonClientService {
    private final DaemonClient client;

    public DaemonClientService(DaemonClient client) {
        this.client = client;
    }

    public DaemonClient getClient() {
        return client;
    }
}

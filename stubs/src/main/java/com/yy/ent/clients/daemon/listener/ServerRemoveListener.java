// Stand-in for the daemon client library (com.yy.ent.clients), not the real one: see README.
package com.yy.ent.clients.daemon.listener;

import com.yy.ent.clients.daemon.DaemonClient;
import com.yy.ent.clients.daemon.DaemonServerInfo;

public interface ServerRemoveListener {
    void handleEvent(DaemonServerInfo serverInfo, DaemonClient client);

    String listenSv();
}

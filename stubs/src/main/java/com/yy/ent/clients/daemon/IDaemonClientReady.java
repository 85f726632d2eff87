// Stand-in for the daemon client library (com.yy.ent.clients), not the real one: see README.
package com.yy.ent.clients.daemon;

public interface IDaemonClientReady {
    void onReady(DaemonClient client);

    boolean isFinish(DaemonClient client);
}

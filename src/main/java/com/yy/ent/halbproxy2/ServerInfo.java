/*
 * Mutable record of one server's ip and port, plus a position index and a default flag; in
 * DaemonSyncTest a list read from the saved config is expected to number entries from 0 and flag
 * the first as default.
 */
package com.yy.ent.halbproxy2;

public class ServerInfo {
    private String ip;
    private int port;
    private int index;
    private boolean isDefault;

    public ServerInfo() {
    }

    public ServerInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}

/*
 * Helpers that render a server list as a comma-separated host:port string and write it into a
 * properties file under the servers_from_daemon_client key, logging every property before and
 * after the change.
 */
package com.yy.ent.halbproxy2.daemon.util;

import com.yy.ent.halbproxy2.ServerInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigUtil {
    public static final String SERVERS_FROM_DAEMON_CLIENT = "servers_from_daemon_client";
    private static Logger m_logger = LoggerFactory.getLogger(ConfigUtil.class);
    private static void print(Properties prop){
        if(prop!=null){
            Set<Map.Entry<Object, Object>> set = prop.entrySet();
            for (Map.Entry<Object, Object> entry : set) {
                m_logger.info("replace config:" + entry.getKey() + "," + entry.getValue());
            }
        }
    }
    /**
     * Reads the whole properties file, replaces or adds the one key, and writes every property
     * back with Properties.store, which does not keep the file's original comments or key order.
     * Any exception while reading or writing is caught and logged here, so callers do not see it,
     * and both streams are closed in finally whether or not an error occurred.
     */
    public static void replaceTxtByStr(String replaceStr, String path) throws Exception {
        InputStream input=null;
        OutputStream output=null;
        try{
            File file = new File(path);
             input = new FileInputStream(file);
            Properties pro = new Properties();
            pro.load(input);
            m_logger.info("replace config start ");
            print(pro);
            pro.setProperty(SERVERS_FROM_DAEMON_CLIENT, replaceStr);
             output = new FileOutputStream(file);
            pro.store(output, "");
            m_logger.info("replace config end ");
            print(pro);
        } catch (Exception e) {
            m_logger.info("replaceTxtByStr error", e);
        } finally {
            if(input!=null){
                try {
                    input.close();
                } catch (Exception e) {
                    m_logger.error("InputStream close error:",e);
                }
            }
            if(output!=null){
                try {
                    output.close();
                } catch (Exception e) {
                    m_logger.error("OutputStream close error:",e);
                }
            }
        }
    }

    public static String convert2String(List<ServerInfo> infos) {
        StringBuilder sb = new StringBuilder();
        for (ServerInfo serverInfo : infos) {
            try {
                String ip = serverInfo.getIp();
                sb.append(ip + ":" + serverInfo.getPort() + ",");
            } catch (Exception ex) {
                m_logger.error("fail to convert server info to string due to : ", ex);
            }
        }
        if (sb.length() == 0) return "";
        return sb.substring(0, sb.length() - 1);
    }

}

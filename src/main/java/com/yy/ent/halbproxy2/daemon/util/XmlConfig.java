/*
 * Reads a properties file once, at construction, and answers lookups from that in-memory copy, so
 * later writes to the file are not seen.
 */
package com.yy.ent.halbproxy2.daemon.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置文件, 与ConfigUtil.replaceTxtByStr写的是同一个properties文件
 */
public class XmlConfig {
    private final Properties prop = new Properties();

    public XmlConfig(String path) throws IOException {
        try (InputStream input = new FileInputStream(path)) {
            prop.load(input);
        }
    }

    /**
     * Null for a key the file lacks.
     */
    public String getKeyValue(String key) {
        return prop.getProperty(key);
    }
}

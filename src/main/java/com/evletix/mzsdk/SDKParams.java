package com.evletix.mzsdk;

import java.util.Properties;

/** The channel's settings, as read from the settings file. */
public class SDKParams {
    private Properties settings;

    public SDKParams(Properties settings) {
        this.settings = settings;
    }

    public String getString(String key) {
        return settings.getProperty(key);
    }

    public int getInt(String key) {
        return Integer.parseInt(getString(key).trim());
    }
}

// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.datastore;

public class SPDataUtils {
    public static SPDataUtils getInstance() { return null; }
    public String getPreferences(int mode, String fileName, String key, String defValue) { return null; }
    public void setPreferences(int mode, String fileName, String key, String value) {  }
}

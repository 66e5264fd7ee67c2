// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jygeneralimp.tools;

public class JYFactory {
    public static Object newPluginNoParam(String className) { return null; }
}

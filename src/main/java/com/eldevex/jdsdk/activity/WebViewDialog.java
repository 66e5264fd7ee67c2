package com.eldevex.jdsdk.activity;

/**
 * Only named: StartUpCallback tags its log with this class.
 */
public class WebViewDialog {
}

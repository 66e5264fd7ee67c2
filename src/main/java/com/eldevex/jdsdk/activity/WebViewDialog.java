// SKELETON: generated placeholder, replace with the real implementation
package com.eldevex.jdsdk.activity;

public class WebViewDialog {
}

// SKELETON: generated placeholder, replace with the real implementation
package com.eldevex.jdsdk.activity;

import android.app.Activity;

public class TipsActivity extends Activity {
}

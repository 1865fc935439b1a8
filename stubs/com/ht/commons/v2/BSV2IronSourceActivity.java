/*
 * Stand-in for the maker's IronSource ad activity, which is not rebuilt here: a plain Activity.
 */
package com.ht.commons.v2;

import android.app.Activity;

public class BSV2IronSourceActivity extends Activity {
}

// Stand-in for the Umeng update SDK's UmengUpdateAgent: the app update check; there is no update service here.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}

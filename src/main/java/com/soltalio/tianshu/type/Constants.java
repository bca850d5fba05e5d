package com.soltalio.tianshu.type;

import android.os.Environment;

/**
 * 常量
 */
public class Constants {

	/** app在SD卡上的目录 */
	public static final String PATH = Environment.getExternalStorageDirectory() + "/tianshu";

	// placeholder key (24 bytes, DESede)
	public static final byte[] ecodeStr = new byte[24];
}

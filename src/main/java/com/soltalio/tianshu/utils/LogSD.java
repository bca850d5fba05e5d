/*
 * Appends timestamped messages to log.txt under Constants.PATH through one shared instance.
 */
package com.soltalio.tianshu.utils;

import com.soltalio.tianshu.type.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志追加到SD卡上的log.txt
 */
public class LogSD {

	private static LogSD instance = new LogSD();

	private LogSD() {
	}

	public static LogSD getInstance() {
		return instance;
	}

	/**
	 * synchronized stops two threads from interleaving their writes to the file.
	 */
	public synchronized void Log(String msg) {
		try {
			File dir = new File(Constants.PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Passing true opens the file in append mode, so earlier entries are kept.
			FileOutputStream out = new FileOutputStream(new File(dir, "log.txt"), true);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			// No separator is added after msg, so callers supply their own line break.
			out.write((time + " " + msg).getBytes("utf-8"));
			out.close();
		} catch (Exception e) {
			// SD卡不可用时不记录
		}
	}
}

/*
 * Holds the app settings that loadConfig reads once from the classpath resource
 * /assets/config.properties. These are the log level, a test flag, the first-publish and install
 * flags, the app id and description, a build string, and a Server. The Server is built from
 * test_url or cqg_url, depending on the test flag. If reading or parsing throws, the error is
 * logged and the server falls back to a fixed host, while fields after the failing step keep their
 * earlier values.
 */
package com.soltalio.tianshu.context;

import com.soltalio.tianshu.type.Server;

import java.io.InputStream;
import java.util.Properties;

/**
 * Gamer应用配置信息，从“config.properties”文件中读取
 * 
 */
public class AppConfig {

	/**
	 * Used as the log tag when loading fails.
	 */
	private static final String TAG = AppConfig.class.getName();

	private String build;

	/**
	 * 是否首发，默认false
	 */
	private boolean firstPublish;

	/**
	 * 应用的平台标识
	 */
	private String appId;

	/**
	 * 应用描述
	 */
	private String appDesc;

	/**
	 * Gamer服务器接口地址
	 */
	private Server server;
	
	/**
	 * 日志的输出级别
	 */
	private int logLevel;

	private boolean appInstall;

	private boolean testing;

	public String getBuild() {
		return build;
	}

	/**
	 * 该产品是否首发，即第一期发售
	 * 
	 * @return
	 */
	public boolean isFirstPublish() {
		return firstPublish;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public boolean isAppInstall() {
		return appInstall;
	}

	public boolean isTesting() {
		return testing;
	}

	// read config.properties from the assets folder
	public void loadConfig() {
		// Reset first, so a load that fails before these keys are read leaves both flags false.
		firstPublish = false;
		appInstall = false;
		InputStream in = AppConfig.class
				.getResourceAsStream("/assets/config.properties");
		Properties prop = new Properties();
		try {
			prop.load(in);
			String log = prop.getProperty("log_level");
			// A missing or non-numeric log_level throws here, which skips every later key and
			// keeps logLevel at its previous value (0 at first).
			logLevel = Integer.parseInt(log);
			String strTesting = prop.getProperty("test");
			// parseBoolean is true only for "true" in any case, so a missing key gives false.
			testing = Boolean.parseBoolean(strTesting);
			firstPublish = Boolean.parseBoolean(prop.getProperty("first"));
			appInstall = Boolean.parseBoolean(prop.getProperty("app_install"));
			appId = prop.getProperty("app_id");
			appDesc = prop.getProperty("app_desc");
			if (testing) {
				server = new Server(prop.getProperty("test_url"));
			} else
				server = new Server(prop.getProperty("cqg_url"));

			build = prop.getProperty("build");
		} catch (Exception e) {
			AppLog.error(TAG, "failed to load app config", e);
			// Fallback so that getServer is not left null after a failed load.
			server = new Server("www.appserver.example");
		} finally {
			// Closed in finally so the stream is released on both the success and failure paths.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Returns the same field as getBuild.
	 */
	public String build(){
		return build;
	}

	public Server getServer() {
		return server;
	}

	/**
	 * Replaces the Server chosen by loadConfig for every later caller.
	 */
	public void setServer(Server server) {
		this.server = server;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

}

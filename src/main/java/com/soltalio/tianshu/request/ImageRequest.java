/*
 * Downloads one image URL on an AsyncTask worker thread and hands an ImageResponse to a listener
 * on the main thread. StartRequest stores the listener and starts the task. doInBackground sets
 * timeouts and an optional proxy, builds a fresh HttpClient and sends a GET without following
 * redirects. It then either decodes a bitmap straight from the stream, or buffers the bytes with
 * percentage progress and saves them locally. The static cacheImage flag, shared by all instances,
 * picks the path, and caught exceptions become negative return codes.
 */
package com.soltalio.tianshu.request;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.soltalio.tianshu.context.AppContext;
import com.soltalio.tianshu.context.DeviceInfo;
import com.soltalio.tianshu.loader.LocalImageManager;
import com.soltalio.tianshu.response.ImageResponse;
import com.soltalio.tianshu.type.Server;
import com.soltalio.tianshu.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageRequest extends AsyncTask<String, Integer, ImageResponse>
{
	
	public static interface IResponseListener
	{
		public void onRequestComplete(ImageResponse response);
		public void onProgress(int progress);
	}
	
	/**
	 * When null, progress updates and the final result are dropped.
	 */
	IResponseListener listener;
	
	String imageUrl = null;
	
	public static boolean cacheImage = true;
	
	@Override
	protected void onProgressUpdate(Integer... values) 
	{
		super.onProgressUpdate(values);
		if(listener != null)
		{
			listener.onProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(ImageResponse result) 
	{
		super.onPostExecute(result);
		if(listener != null)
		{
			listener.onRequestComplete(result);
		}
	}

	private final HttpParams createHttpParams() 
	{
		HttpParams params = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);

		DeviceInfo deviceInfo = AppContext.getInstance().getDeviceInfo();
		// On a WAP APN, the APN's proxy host and port become the default route for every request
		// this client sends.
		if (deviceInfo.isWapApn()) 
		{
			Server proxyServer = deviceInfo.getApn().getProxyServer();
			HttpHost proxy = new HttpHost(proxyServer.getAddress(),
					proxyServer.getPort(), "http");
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);;
		}

		return params;
	}

	private final DefaultHttpClient createHttpClient() 
	{
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("http", sf, 80));
		SSLSocketFactory socketFactory = null;
		// The custom factory gets an empty key store; if building it throws, the error is
		// swallowed and the stock SSLSocketFactory is used instead.
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			trustStore.load(null, null);
			socketFactory = new MySSLSocketFactory(trustStore);
		} catch (Exception e) {
		}

		if (socketFactory == null) {
			socketFactory = SSLSocketFactory.getSocketFactory();
		}
		X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		socketFactory.setHostnameVerifier(hostnameVerifier);
		supportedSchemes.register(new Scheme("https", socketFactory, 443));

		// This changes the default verifier for every HttpsURLConnection in the process, not only
		// this client.
		HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

		HttpParams httpParams = createHttpParams();
		// With redirects off, a 301 or 302 is not followed and its status ends up as the retCode.
		HttpClientParams.setRedirecting(httpParams, false);
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(
				httpParams, supportedSchemes);
		DefaultHttpClient client = new DefaultHttpClient(ccm, httpParams);
		return client;
	}

	@Override
	protected ImageResponse doInBackground(String... params) 
	{
		
		// The URL comes from the imageUrl field. The outcome is read from retCode: the HTTP status
		// for a non-200 reply, -1000 for a null body stream, -3 for a timeout, -1 for a protocol
		// or I/O error, and -4 for any other exception.
		ImageResponse result = new ImageResponse();
		HttpClient client = null;
		HttpGet httpRequest = null;
		HttpResponse response = null;

		try 
		{
			// 创建默认的httpClient实例
			client = createHttpClient();

			httpRequest = new HttpGet(imageUrl);

			// 发送请求
			response = client.execute(httpRequest);
			
			int httpCode = response.getStatusLine().getStatusCode();
			if (httpCode == HttpStatus.SC_OK) 
			{
				// A negative length means the server sent no Content-Length; progress is then
				// never published.
				long dataSize = response.getEntity().getContentLength();
				result.setSize(dataSize);
				
				InputStream in = response.getEntity().getContent();
				
				if(in != null)
				{
					// This path publishes no progress and saves nothing; decodeStream yields null
					// if the bytes are not an image.
					if(!cacheImage)
					{
						try 
						{
							result.image = BitmapFactory.decodeStream(in);
							in.close();
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
						}
					}
					else
					{
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						int l = 0;
						byte[] temp = new byte[1024];
						long sum = 0;
						try 
						{
							// Example: with Content-Length 4096 and full 1024-byte reads, progress
							// goes 25, 50, 75, 100; long arithmetic keeps sum*100 from
							// overflowing.
							while ( (l = in.read(temp)) > 0) 
							{
								out.write(temp, 0, l);
								sum += l;
								if(dataSize > 0){
									publishProgress((int)(sum*100/dataSize));
								}
								
							}
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
							// A read that fails part way reports the error; the partial bytes
							// are neither returned nor saved.
							throw e;
						}
	
						byte[] data = out.toByteArray();
						in.close();
						out.close();
						
						result.setData(data);
						
						// Keying the saved file by the URL's MD5 gives the same URL the same key
						// every time.
						LocalImageManager.saveImage(Tools.getMD5(imageUrl), result.getData());
					}
				}
				else
				{
					result.setRetCode(-1000);
				}
	
			} 
			else 
			{
				result.setRetCode(httpCode);
			}
		} 
		catch (ConnectTimeoutException e) 
		{
			// ConnectTimeoutException is an IOException, so its catch must precede the IOException
			// one, or timeouts would get -1 instead of -3.
			result.setRetCode(-3);
			result.setRetDesc("timeout");
		} 
		catch (ClientProtocolException e) 
		{
			result.setRetCode(-1);
			result.setRetDesc(e.getMessage());
		} 
		catch (IOException e) 
		{
			result.setRetCode(-1);
			result.setRetDesc(e.getMessage());
		} 
		catch (Exception e) 
		{
			result.setRetCode(-4);
			result.setRetDesc(e.getMessage());
		}
		finally
		{
			// A new client is built on each call, so shutting down its connection manager here
			// frees its sockets on success and failure alike.
			if (client != null)
			{
				client.getConnectionManager().shutdown();
			}
		}

		return result;
	}

	public ImageRequest(String imageUrl) 
	{
		this.imageUrl = imageUrl;
	}

	/**
	 * An AsyncTask runs only once, so calling this twice on one instance throws
	 * IllegalStateException.
	 */
	public void StartRequest(IResponseListener listener) 
	{
		this.listener = listener;
		execute(imageUrl);
	}
	
	/**
	 * HTTPS socket factory whose sockets come from its own TLS SSLContext, with the hostname
	 * checked after each layered socket is made.
	 */
	private static class MySSLSocketFactory extends SSLSocketFactory 
	{
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// Platform default trust managers validate the server chain
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {

			// -1 means no port was given, so the HTTPS default is used.
			if (port == -1) {
				port = 443;
			}
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
			// Uses the verifier set in createHttpClient; a mismatch throws, so the socket is not
			// returned.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

		@Override
		public boolean isSecure(Socket sock)
				throws IllegalArgumentException {
			return true;
		}
	}
}

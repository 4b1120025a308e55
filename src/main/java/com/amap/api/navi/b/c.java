/*
 * Runs a background worker that drains a shared request list, sends each entry as an HTTP GET or
 * POST through Apache HttpClient, and reports the outcome to a g callback. The constructor starts
 * the thread at once. run then loops while d.a is true, taking the first element of d.c under that
 * list's monitor. For every request it rebuilds a client from the current active network, so a
 * mobile connection whose APN or extra info names a wap gateway is routed through a port-80 proxy.
 * Callback status 1 follows a delivered 200 body, and status 2 marks a non-200 reply or any thrown
 * error.
 */
package com.amap.api.navi.b;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.navi.g;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * The fields a, b and networkInfo hold the current request, the client built for it and the
 * network it was built from; they are overwritten on each pass of the loop in run.
 */
public class c extends Thread {
	private g	callback;
	Context context;
	a	a;
	HttpClient	b;
	NetworkInfo networkInfo = null;
	/**
	 * start() is the last step, so callback and context are already set when run first reads them.
	 */
	c(Context context, g callback){

		this.callback = callback;
		this.context = context;
		start();
	}
	@Override
	public void run() {
		byte[] responseBt;
		HttpRequestBase httpRequest;
		while(d.a && !isInterrupted()){
			synchronized (d.c) {
				while(d.c.isEmpty()){
					try{
						// An interrupt during the wait ends the thread without taking a request.
						d.c.wait(20);
					}catch(InterruptedException ex){
						e.a(ex);
						return;
					}
				}
				// Takes the oldest entry while still holding the list's monitor, so entries are
				// served in list order.
				a = d.c.remove(0);
			}
			try{
				// The client is rebuilt per request so that a switch between Wi-Fi and mobile, or
				// a new APN, takes effect on the next send.
				networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				b = a(context, networkInfo);
			}catch(Throwable e){
				e.printStackTrace();
			}
			httpRequest = null;
			try{
				// A nonzero b selects a GET with no body; zero selects a POST, whose headers then
				// depend on d.
				if(a.b!=0){
					httpRequest = new HttpGet(a.a);
				}else{
					httpRequest = new HttpPost(a.a);
					if(a.d==1 && a.c!=null){
						// For d equal to 1, c carries header lines separated by newlines. Only the
						// first two lines are used, each split on colons: "Accept:text/html" adds
						// Accept with the value text/html, and a line with no colon is skipped.
						String[] headerLines=a.c.split("\n");
						if(headerLines!=null&&headerLines.length>1){
							String[] header=headerLines[0].split(":");
							if(header!=null&&header.length>1){
								httpRequest.addHeader(header[0], header[1]);
							}
							header=headerLines[1].split(":");
							if(header!=null&&header.length>1){
								httpRequest.addHeader(header[0], header[1]);
							}
						}
					}
					// Types 20 and 21 send the same fixed header set and differ only in X-INFO:
					// type 20 builds it from a(false), type 21 from the request's own c string.
					if (a.d == 20) {
						httpRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
						httpRequest.addHeader("Accept-Encoding", "gzip");
						httpRequest.addHeader("Connection", "Keep-Alive");
						httpRequest.addHeader("User-Agent", "AMAP SDK Android NAVI 1.0.0");
						httpRequest.addHeader("X-INFO", com.amap.api.navi.a.c.a(context).a(false));
						httpRequest.addHeader("ia", "1");
						httpRequest.addHeader("key", com.amap.api.navi.a.c.a);
					}
					if (a.d == 21) {
						httpRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
						httpRequest.addHeader("Accept-Encoding", "gzip");
						httpRequest.addHeader("Connection", "Keep-Alive");
						httpRequest.addHeader("User-Agent", "AMAP SDK Android NAVI 1.0.0");
						httpRequest.addHeader("X-INFO", com.amap.api.navi.a.c.a(context).a(a.c));
						httpRequest.addHeader("ia", "1");
						httpRequest.addHeader("key", com.amap.api.navi.a.c.a);

					}
					// The body bytes in f are attached to every POST, whatever its type.
					ByteArrayEntity entity = new ByteArrayEntity(a.f);
					((HttpPost)httpRequest).setEntity(entity);
				}
			}catch(Throwable ex){
				ex.printStackTrace();
				e.a(ex);
			}
			try{

				HttpResponse response = b.execute(httpRequest);
				// A type 21 request is sent without reading the reply or calling back, whatever
				// the status.
				if(a.d == 21){
					continue;
				}

				if(response.getStatusLine().getStatusCode() != 200){
					if(callback!=null)
						callback.a(a.d, a.e, 2);
					continue;
				}
				responseBt = EntityUtils.toByteArray(response.getEntity());
				// If the thread was interrupted while the request ran, the body is dropped with no
				// status 1 or 2 callback.
				if(!isInterrupted()){
					if(callback!=null){
						// The body callback receives the byte array and its length, then a
						// separate call reports status 1.
						callback.a(a.d, a.e, responseBt, responseBt.length);
						callback.a(a.d, a.e, 1);
					}
				}
			}catch(ClientProtocolException e){
				e.printStackTrace();
				if (callback != null) {
					callback.a(a.d, a.e, 2);
				}
			}catch(IOException e){
				e.printStackTrace();
				if(callback!=null)
					callback.a(a.d, a.e, 2);
			}catch(Throwable e){
				e.printStackTrace();
				if(callback!=null)
					callback.a(a.d, a.e, 2);
			}
		}
	}

	/**
	 * Builds a client with a 15-second timeout, and with a proxy only on a mobile network (type 0)
	 * where a wap APN was found. Example: the APN "CTWAP" lowercases to "ctwap"; if
	 * Proxy.getDefaultHost gives nothing, a() returns "null" and the proxy becomes cmwapHost on
	 * port 80.
	 */
	public HttpClient a(final Context context,
                                       final NetworkInfo networkInfo) throws Exception{

		final HttpParams params = new BasicHttpParams();
		String proxyHost = "10.0.0.172";
		String cmwapHost="10.0.0.200";
		// port stays -1 unless a wap branch runs, and a(proxyHost, port) then rejects the proxy,
		// so the initial proxyHost literal alone never enables one.
		int port = -1;
		if(networkInfo.getType() == 0){
			Uri preferAPNUri = Uri.parse("content://telephony/carriers/preferapn");
			ContentResolver resolver = context.getContentResolver();
			Cursor mCursor = null;

			try {
				mCursor = resolver.query(preferAPNUri, null, null, null, null);
				if (mCursor != null && mCursor.moveToFirst()) {
					String apn = mCursor.getString(mCursor.getColumnIndex("apn"));
					if(apn != null) {
						apn = apn.toLowerCase(Locale.US);
					}

					// "ctwap" is tested before "wap" because any name containing ctwap also
					// contains wap; the two branches differ only in their fallback host.
					if(apn != null && apn.contains("ctwap")) {
						proxyHost = a();
						boolean isUseCtWapHost = !TextUtils.isEmpty(proxyHost) && !proxyHost.equals("null");
						port = 80;
						if (!isUseCtWapHost) proxyHost = cmwapHost;
					}else if (apn != null && apn.contains("wap")) {
						proxyHost = a();
						boolean isUseWapHost = !TextUtils.isEmpty(proxyHost) && !proxyHost.equals("null");
						port = 80;
						if (!isUseWapHost) proxyHost = "10.0.0.172";
					}
				}
			}catch (SecurityException ex) {
				// the APN table may not be readable; use the network's extra info instead
				if(networkInfo.getExtraInfo() != null) {
					// When the preferred-APN query is refused, the same decision is made from
					// NetworkInfo.getExtraInfo instead.
					String extra = networkInfo.getExtraInfo().toLowerCase(Locale.US);
					String hostTemp = a();
					if (extra.indexOf("ctwap") != -1) {
						boolean isUseCtWapHost = !TextUtils.isEmpty(hostTemp)
								&& !hostTemp.equals("null");
						if (isUseCtWapHost) {
							proxyHost = hostTemp;
						}
						port = 80;
						if(!isUseCtWapHost) proxyHost = cmwapHost;
					}else  if(extra.indexOf("wap") != -1) {
						boolean isUseWapHost = !TextUtils.isEmpty(hostTemp)
								&& !hostTemp.equals("null");
						if (isUseWapHost) {
							proxyHost = hostTemp;
						}
						port = 80;
						if(!isUseWapHost) proxyHost = cmwapHost;
					}
				}
			}catch (Throwable ex) {
				e.a(ex);
			}finally {
				if (mCursor != null) {
					mCursor.close();
				}
			}

		}

		if(a(proxyHost, port)){
			HttpHost proxy = new HttpHost(proxyHost, port, HttpHost.DEFAULT_SCHEME_NAME);

			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		// One value sets the connect timeout, the socket read timeout and the wait for a pooled
		// connection.
		a(params, 15000);
		HttpProtocolParams.setUseExpectContinue(params, false);
		SchemeRegistry schemeRegistry = new SchemeRegistry();

		PlainSocketFactory factory = PlainSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("http", factory, 80));

		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

		return new DefaultHttpClient(manager, params);
	}

	/**
	 * Returns Proxy.getDefaultHost, or the text "null" when that is absent or throws, which is why
	 * callers test for that string as well as for emptiness.
	 */
	private static String a() {
		String currentProxy=null;
		try {
			currentProxy=Proxy.getDefaultHost();

		}catch (Throwable e) {
			// no default proxy available
		}
		if(currentProxy == null) currentProxy="null";

		return currentProxy;
	}


	/**
	 * A proxy is used only with a non-empty host and a port other than the -1 sentinel.
	 */
	private static boolean a(final String proxyHost, final int port) {
		return proxyHost != null && proxyHost.length() > 0 && port != -1;
	}

	private void a(HttpParams httpParams, int timeout) {
		httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
		httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		httpParams.setLongParameter(ClientPNames.CONN_MANAGER_TIMEOUT, timeout);
	}

}

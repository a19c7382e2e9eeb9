/*
 * Sends HTTP requests in two ways: through one lazily built, pooled Apache HttpClient used by
 * execute and getString, and through per-call HttpURLConnection objects from openConnection and
 * tryConnection, used by getInternetResource. getHttpClient builds the shared client on first use
 * under the class lock, and shutdown closes its connections and clears it so the next request
 * builds a new one. Request methods report SUCCESS, FAIL or, for execute, a raw HTTP status, and
 * they read and drop response bodies, except getString, which returns the body text. encodeUrl
 * quotes illegal characters before the connection-based and string fetches use a URL.
 */
package com.talrira.video.sdk.android.net;

import android.os.Environment;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public class HttpUtils {
	/**
	 * Result codes; execute can also return an HTTP status other than 200 or 206, which is never 0
	 * or -1, so callers can tell the three outcomes apart.
	 */
	public static final int SUCCESS = 0;
	public static final int FAIL = -1;
	/**
	 * Number of attempts openConnection makes; at 1 its loop body runs once.
	 */
	private static final int CONNECT_TRY = 1;
	/**
	 * Milliseconds a request on the shared client waits for a free pooled connection before it
	 * fails.
	 */
	private static final int RETRIEVING_CONN_TIME_OUT = 4000;
	/**
	 * Connect and socket-read timeouts in milliseconds for the shared HttpClient only.
	 */
	private static final int CONN_TIME_OUT = 8000;
	private static final int CONN_SO_TIME_OUT = 8000;
	/**
	 * BUFFER_LEN sizes the read buffer in getInternetResource, MAX_BUFFER_LEN the one in execute.
	 */
	private static final int BUFFER_LEN = 1024;
	
    private static final int MAX_BUFFER_LEN = 1024;
    
    //连接超时和读取数据超时
    private static final int SOCKET_CONNECT_TIMEOUT = 8 * 1000;
    /**
     * These timeouts apply only to the HttpURLConnection objects made by openConnection, not to
     * the shared client.
     */
    private static final int SOCKET_READ_TIMEOUT = 4 * 1000;
	
	
	private static final String TAG = "HttpUtils";

	/**
	 * Shared client, built by getHttpClient and cleared by shutdown; both touch it only while
	 * holding the class lock.
	 */
	private static HttpClient sHttpClient;
	
	private HttpUtils() {

	}
	
	/**
	 * Both entry points hand their arguments to execute unchanged, differing only in the request
	 * method.
	 */
	public static int doGet(final String url, final int startPos, final boolean isKeepAlive) {
		return execute(true, url, startPos, null, isKeepAlive);
	}
	
	public static int doPost(final String url, final int startPos, final List<NameValuePair> params, final boolean isKeepAlive) {
		return execute(false, url, startPos, params, isKeepAlive);
	}
	
	/**
	 * Returns SUCCESS only when the whole body was read to its end, FAIL on any exception or early
	 * stop, and the status code itself for any reply other than 200 or 206; for example, a 404
	 * reply comes back as 404.
	 */
	private static int execute(final boolean isget, final String url, final int startPos, final List<NameValuePair> params, final boolean isKeepAlive) {
		int resCode = FAIL;
		long startTime = System.currentTimeMillis();
		List<NameValuePair> nValuePairs = new ArrayList<NameValuePair>(); // 网络请求名值对
		// startPos becomes a form field named Range, e.g. startPos 500 gives the value 500-, not
		// an HTTP header; zero or a negative value adds nothing.
		if (startPos > 0) {
			nValuePairs.add(new BasicNameValuePair("Range", startPos + "-"));
		}
		if (params != null) {
			for (NameValuePair pair : params) {
				nValuePairs.add(pair);
			}
		}
		
    	InputStream is = null;
		try {
        	UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nValuePairs, "UTF-8");
        	HttpUriRequest request = null;
        	// A GET never gets the form entity, so the Range field and params are sent only with a
        	// POST.
        	if (isget) {
        		request = new HttpGet(url);
        	} else {
        		HttpPost httpPost = new HttpPost(url);
        		httpPost.setEntity(formEntity);
        		request = httpPost;
        	}
        	
        	if (isKeepAlive) {
        		request.setHeader("Connection", "Keep-Alive");
        	}
        	
        	// Blocks until a reply arrives; it first waits up to RETRIEVING_CONN_TIME_OUT for one
        	// of the two pooled connections, and timeouts or I/O errors land in the catches below
        	// and give FAIL.
        	HttpResponse response = getHttpClient().execute(request);
			int responseCode = response.getStatusLine().getStatusCode();
			LogUtils.d(TAG, "resCode:" + responseCode + ", ok:" + HttpURLConnection.HTTP_OK + ", pc:" + HttpURLConnection.HTTP_PARTIAL);

			// Any status other than 200 or 206 is returned as is, and the body is discarded unread.
			if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
				try {
					// Consuming the unread entity frees the pooled connection for later requests
					// before the status is returned.
					if (response.getEntity() != null) {
						response.getEntity().consumeContent();
					}
				} catch (IOException e) {
					LogUtils.d(TAG, e.toString());
				}
				return responseCode;
			}
			
			// Only 200 or 206 reach here; the body is read just to drain it, except for the
			// device-add endpoint.
			HttpEntity entity = response.getEntity();
            is = entity.getContent();
            
            byte[] buffer = new byte[MAX_BUFFER_LEN];
            int read = 0;
			while ((read = is.read(buffer, 0, MAX_BUFFER_LEN)) != -1) {
				// For the device-add endpoint, the first chunk starts buffering the whole rest of
				// the body so it can be parsed as JSON; for other URLs each chunk is read and
				// dropped.
				if (StringUtils.isNotEmpty(url) && url.contains("/v4/chase/device/add.json")) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					int n = read;
					do {
						body.write(buffer, 0, n);
					} while ((n = is.read(buffer, 0, MAX_BUFFER_LEN)) != -1);
					// ByteArrayOutputStream.toString decodes with the platform default charset.
					String deviceAddRetStr = body.toString();
					try {
						JSONObject deviceAddRet = new JSONObject(deviceAddRetStr);
						if (deviceAddRet != null && deviceAddRet.has("data")) {
							// The data field is taken as a string and parsed again, so this
							// accepts it either as a nested object or as JSON encoded in a string.
							JSONObject retData = new JSONObject(deviceAddRet.optString("data"));
							if (retData != null && retData.has("result")) {
								String addRet = retData.getString("result");
								LogUtils.d(TAG, "attention add device :::" + addRet);
                                // Breaking leaves read holding the first chunk's count, so the
                                // check after the loop gives FAIL; a SUCCESS result or a missing
                                // data or result field lets the outer read return -1 and succeed.
                                if (!"SUCCESS".equals(addRet)) {
                                    // 添加设备失败，停止读取，结果为 FAIL
                                    break;
                                }
							}
						}
					} catch (Exception e) {
						// 解析失败，停止读取，结果为 FAIL
						break;
					}
				}
			}
			// 只有完整读完响应才算成功
			if (read == -1) {
				resCode = SUCCESS;
			}
		} catch(ConnectTimeoutException e) {
			LogUtils.e(TAG, e.toString());
		} catch (UnsupportedEncodingException e) {
			LogUtils.e(TAG, e.toString());
		} catch (ClientProtocolException e) {
			LogUtils.e(TAG, e.toString());
		} catch (IOException e) {
			LogUtils.e(TAG, e.toString());
		} catch (Exception e) {
			LogUtils.e(TAG, e.toString());
		} catch (Error e) {
			// Even an Error is logged and turned into FAIL instead of propagating.
			LogUtils.e(TAG, e.toString());
		} finally {
			try {
				// is stays null when the request failed before the body was opened.
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				LogUtils.d(TAG, e.toString());
			}
		}
		
		// Reached on the SUCCESS and FAIL paths only; an early return of a status code skips this
		// timing log.
		LogUtils.d(TAG, "execute elapsed " + (System.currentTimeMillis() - startTime) + " ms");
		return resCode;
	}
	
    /**
     * Settings shared by the connection manager and the client: HTTP/1.1, UTF-8 for content and
     * headers, Expect: 100-continue on request bodies, at most two connections in total across all
     * threads, and the timeouts above.
     */
    private static HttpParams getDefaultHttpParams() {
        HttpParams defaultHttpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(defaultHttpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(defaultHttpParams, "UTF-8"); // 设置content-charset,
        HttpProtocolParams.setUseExpectContinue(defaultHttpParams, true);
        HttpProtocolParams.setHttpElementCharset(defaultHttpParams, "UTF-8");
        ConnManagerParams.setTimeout(defaultHttpParams, RETRIEVING_CONN_TIME_OUT);
        ConnManagerParams.setMaxTotalConnections(defaultHttpParams, 2);
        HttpConnectionParams.setConnectionTimeout(defaultHttpParams, CONN_TIME_OUT);
        HttpConnectionParams.setSoTimeout(defaultHttpParams, CONN_SO_TIME_OUT);
        return defaultHttpParams;
    }

    /**
     * Only http on port 80 with plain sockets and https on port 443 with the library's default SSL
     * factory are registered; URLs with any other scheme have no registered scheme.
     */
    private static SchemeRegistry getSchemeRegistry() {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return schemeRegistry;
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls build just one client; the
     * thread-safe connection manager lets that client serve several threads at once.
     */
    private static synchronized HttpClient getHttpClient() {
        if (sHttpClient == null) {
            HttpParams defaultParams = getDefaultHttpParams();
            SchemeRegistry schemeRegistry = getSchemeRegistry();
            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(defaultParams, schemeRegistry);
            sHttpClient = new DefaultHttpClient(ccm, defaultParams);
        }
        return sHttpClient;
    }
    
    /**
     * Does nothing when no client exists; otherwise the pool is shut down and the field cleared,
     * so the next getHttpClient call builds a fresh client.
     */
    public static synchronized void shutdown() {
        if (sHttpClient != null && sHttpClient.getConnectionManager() != null) {
            sHttpClient.getConnectionManager().shutdown();
            sHttpClient = null;
        } 
    }

    /**
     * 对URL进行编码
     */
    public static String encodeUrl(String url) {
        // Returns the input unchanged when it cannot be parsed as a URL, and otherwise the string
        // form of the kept or re-quoted URL.
        URL uRL = null;
        String result;
        try {
            uRL = new URL(url);
            try {
                // A URL that is already a legal URI is kept, so its escapes are not quoted again.
                uRL.toURI();
            } catch (URISyntaxException notEncoded) {
                // The multi-argument URI constructor quotes illegal characters, e.g. a path
                // segment a b with a space becomes a%20b; if it throws, the URL parsed above is
                // returned as it was.
                uRL = new URI(uRL.getProtocol(), uRL.getUserInfo(), 
                                uRL.getHost(), uRL.getPort(), uRL.getPath(), 
                                uRL.getQuery(), uRL.getRef()).toURL();
            }
        }catch(MalformedURLException e) {
            LogUtils.e(e);
        }catch(URISyntaxException e) {
            LogUtils.e(e);
        }catch(Exception e) {
            LogUtils.e(e);
        }

        if (uRL == null) {
            result = url;
        }else {
            result = uRL.toString();
        }
        return result;
    }
    
    
    /**
     * 得到网络资源
     * 
     * @return SUCCESS or FAIL
     */
    public static int getInternetResource(String url) {
        // Returns SUCCESS once a 200 or 206 body has been drained or the drain was interrupted,
        // and also for 304; returns FAIL for 404, any other status, a connect failure or a read
        // error.
        int ret = FAIL;
        //再编码一次，加强它
        url = encodeUrl(url);
        HttpURLConnection conn = null;
        BufferedInputStream in = null;
        byte[] buffer = new byte[BUFFER_LEN];
        // Offset and limit of -1 send no Range header, so the whole resource is requested; a
        // failed open or connect comes back as null.
        conn = tryConnection(url, -1, -1);
        if (conn == null) {
            return FAIL;
        }
        int resCode = -1;
        try {
            // An IOException here or from getInputStream ends with FAIL after disconnecting.
            resCode = conn.getResponseCode();
            LogUtils.d(TAG, "getInternetResource, rescode:" + resCode);
            boolean res = (resCode == HttpURLConnection.HTTP_OK || resCode == HttpURLConnection.HTTP_PARTIAL);
            if (!res) {
                LogUtils.d(TAG, "fetchInternetResource  failed, rescode = " + resCode);
                ret = FAIL;
                conn.disconnect();
                // 404 keeps FAIL, while 304 Not Modified counts as SUCCESS.
                if (resCode == HttpURLConnection.HTTP_NOT_FOUND) {
                } else if (resCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    ret = SUCCESS;
                }
                return ret;
            } 
            in = new BufferedInputStream(conn.getInputStream());
            ret = SUCCESS; //已连接上，已获得响应，但还没获取到数据, 如果读取时发生 IOException, 则结果为 FAIL
        } catch (IOException e) {
            LogUtils.d(TAG, e.toString());
            ret = FAIL;
            conn.disconnect();
            return ret;
        }
        
        //getContentLength后为-1，chunk传输
        if (conn.getContentLength() == -1) {
            if (isChunked(conn)) {
                conn.getHeaderFieldInt("Accept-Length", -1);
            }
        }
        
        int bread = 0;
        try {
            // The body is read and discarded; SOCKET_READ_TIMEOUT bounds each blocking read, and a
            // timeout there turns the result into FAIL.
            while ((bread = in.read(buffer, 0, buffer.length)) != -1) {
                // A zero-byte read pauses 10 ms before reading again; an interrupt during the
                // pause stops reading but leaves ret at SUCCESS.
                if (bread == 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            ret = FAIL;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        conn.disconnect();
        return ret;
        
    }
    
    
    /**
     * test conn指定的地址是否是chunk类型的数据
     * @return 如果是则返回true
     */
    private static boolean isChunked(HttpURLConnection conn) {
        // Compares the header value case-insensitively; a missing header gives null, which never
        // equals the constant, so the result is false.
        final String TE = "Transfer-Encoding";
        final String CHUNKED = "chunked";
        String teValue = conn.getHeaderField(TE);
        if (CHUNKED.equalsIgnoreCase(teValue)) {
            return true;
        } else {
            return false;
        }
    }
    
    
    /**
     * Opens but does not connect, so the caller must call connect or getResponseCode. With a proxy
     * address, traffic goes through it as an HTTP proxy. A positive startPos adds a range such as
     * bytes=1024- for 1024. Any failure yields null, while a null url throws at once.
     */
    public static HttpURLConnection openConnection(String url, long startPos, InetSocketAddress httpProxyAddress) {
        if (url == null) {
            throw new NullPointerException("parameter url is null!");
        }
        HttpURLConnection conn = null;
        // The loop stops after CONNECT_TRY attempts or as soon as a connection object exists.
        for (int i = 0; i < CONNECT_TRY && conn == null; i++) {
            try {
                URL uRL = new URL(url);
                if (httpProxyAddress == null) {
                    conn = (HttpURLConnection) uRL.openConnection();
                } else {
                    conn = (HttpURLConnection) uRL.openConnection(new Proxy(Proxy.Type.HTTP, httpProxyAddress));
                    conn.setDoInput(true);
                }
                
                if (startPos > 0) {
                    conn.setRequestProperty("RANGE", "bytes=" + startPos + "-");
                }
                // 连接超时
                conn.setConnectTimeout(SOCKET_CONNECT_TIMEOUT);
                // 读取数据超时
                conn.setReadTimeout(SOCKET_READ_TIMEOUT);
            } catch (Exception e) {
                LogUtils.d(TAG, e.toString());
                conn = null;
            }
        }
        return conn;
    }

    /**
     * 
     * @param offset negative indicate no "range"
     * @param limit  negative or 0 indicate no "range"
     */
    private static HttpURLConnection tryConnection(final String url, long offset, long limit) {
        // Adds the range, then connects and returns the connected object, or null if opening or
        // connecting failed: offset 100 with limit 50 sends bytes=100-149, offset 100 with limit 0
        // or less sends bytes=100-, and a negative offset sends none.
        HttpURLConnection conn = openConnection(url, offset, null);
        if (conn == null) {
            return null;
        }

        if (offset >= 0) {
            if (limit <= 0) {
                if (offset > 0) {
                    conn.setRequestProperty("RANGE", "bytes=" + offset + "-");
                }
            } else {
                long fullrange = offset + limit - 1;
                // setRequestProperty replaces the open-ended range openConnection set, so only
                // this closed range is sent.
                conn.setRequestProperty("RANGE", "bytes=" + offset + "-" + fullrange);
            }
        }
        try {
            conn.connect();
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
            conn = null;
        }
        return conn;
    }
	
	/**
	 * 以直接httpget方式发送,结果以字符串方式返回
	 * @return url返回数据
	 */
	public static String getString(final String url) { // 以字符串的方式获得
		// Returns the body as text, or null for a status other than 200 or 206, a missing content
		// stream, or an I/O or protocol error; runtime exceptions, such as HttpGet rejecting an
		// invalid URL, are not caught.
		String encodedUrl = encodeUrl(url);
        StringBuffer buf = new StringBuffer();
        BufferedReader reader = null;
        
        try { 
			HttpGet get = new HttpGet(encodedUrl);
			HttpResponse response = getHttpClient().execute(get);
			int responseCode = response.getStatusLine().getStatusCode();
			LogUtils.d(TAG, "resCode:" + responseCode + ", ok:" + HttpURLConnection.HTTP_OK + ", pc:" + HttpURLConnection.HTTP_PARTIAL);

			if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
				// Consuming the unread entity frees the pooled connection before null is returned.
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
				return null;
			}
			InputStream input = response.getEntity().getContent();
			
			if (input == null) {
				return null;
			}

			// With no charset given, InputStreamReader decodes using the platform default, not the
			// charset the response declares.
			reader = new BufferedReader(new InputStreamReader(input));
			char[] buffer = new char[1024];
			while (true) {
				int read = reader.read(buffer);
				// read returns -1 at end of stream; a zero is also taken as the end.
				if (read <= 0) {
					break;
				}
				buf.append(new String(buffer, 0, read));
			}
			return buf.toString();
		} catch (ClientProtocolException e) {
			LogUtils.e(e);
			return null;
		} catch (IOException e) {
			LogUtils.e(e);
			return null;
		} finally {
            // Closing the reader also closes the entity stream wrapped inside it.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogUtils.e(e);
            }
		}
	}
	
	private static void saveBDStatTestLog(File file, String url, int responseCode) {
		if (file != null && url.contains("http://api.video.example/mobile_stat/stat/bdstat.json?api_key=")) {
			LogUtils.d(TAG, "testdemo, url=" + url);
			try {
				LogUtils.d(TAG, "testdemo, saveBDStatTestLog...");
				
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String logInfo = "url=" + url;
				String time = sDateFormat.format(new Date());
	
				FileWriter writer2 = new FileWriter(file, true);
				BufferedWriter out = new BufferedWriter(writer2);
				out.write("\n\n" + logInfo + "\n\n" + "responseCode=" + responseCode + "\n\n" + "end time: " + time + "\n\n");
				out.close();
				
			} catch (IOException e) {
				LogUtils.e(e);
			}
		}
	}
	
	/**
	 * Points at a file in the external storage root when storage is mounted, and otherwise returns
	 * null; it neither creates the file nor checks that it exists.
	 */
	public static File getFile() {
		File file = null;
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdcardFile = Environment.getExternalStorageDirectory();
			file = new File(sdcardFile, "app_test_file.txt");
		}
		
		return file;
	}
}

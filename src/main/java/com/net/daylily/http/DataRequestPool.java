/*
 * Runs data requests either on the caller's thread or on up to two background dispatcher threads,
 * delivering results to listeners through the shared UI Handler. addTask wraps a request with its
 * listener, parser and optional cache listener, offers it to a queue bounded at 20, and claims the
 * first idle flag in mProcessState to start a dispatcher. Each dispatcher drains the queue: it
 * checks cancellation, lets onReadCache answer from cache, otherwise calls performRequest, parses
 * the result, saves it through onCacheData and posts success or an ErrorType. startSyncRequest
 * bypasses the queue and returns the raw body as a UTF-8 string.
 */
package com.net.daylily.http;

import android.content.Context;
import android.os.Build;

import com.net.daylily.http.error.ParseError;
import com.net.daylily.http.error.StatusError;
import com.net.daylily.http.error.VolleyError;
import com.net.daylily.http.util.SyncListHelper;
import com.net.daylily.interfaces.IDataCacheListener;
import com.net.daylily.interfaces.IDataResponseListener;
import com.net.daylily.interfaces.IResultParserEx;
import com.net.http.center.CacheReturnData;
import com.net.http.center.ErrorType;
import com.net.http.center.tools.HttpLog;

import java.util.Queue;

/**
 * 数据请求的执行类
 */
public class DataRequestPool extends BaseRequestPool {
	/** 定义请求的缓存目录 */
	private static final String DEFAULT_CACHE_DIR = "data_cache";

	/**
	 * Must not exceed the two flags in mProcessState, since the same slot id indexes both arrays.
	 */
	protected static final int POOL_SIZE = 2;
	/** 最大的请求队列长度 为 20，也就是说请求最多只能cache住20条 */
	protected static final int MAX_PREPARE_NUM = 20;
	/** 请求队列 */
	protected Queue<RequestWrapper> mHttpPrepareQueue;
	/** 请求执行器 */
	protected Network network;
	/**
	 * 请求序列 缓存了{@link DataRequestPool#POOL_SIZE}个对应的
	 */
	private RequestWrapper[] mHttpProcessingArray = new RequestWrapper[POOL_SIZE];
	/**
	 * 请求执行线程
	 */
	private NetworkDispatcher[] mHttpThread = new NetworkDispatcher[POOL_SIZE];

	/**
	 * Leaves network null, so a subclass using this constructor must assign it before any request
	 * runs.
	 */
	protected DataRequestPool() {
		super();
		init();
	}

	public DataRequestPool(Context context) {
		super(context);
		HttpStack stack;
		// Picks HurlStack on Gingerbread and later, otherwise an HttpClientStack over the client
		// HttpClientFactory builds for this context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			stack = new HurlStack();
		} else {
			stack = new HttpClientStack(
					HttpClientFactory.getHttpClient(context));
		}
		network = new BasicNetwork(stack);
		init();
	}

	/**
	 * 初始化对象
	 */
	protected void init() {
		// Holds at most 20 wrappers and is shared by caller threads and both dispatchers.
		mHttpPrepareQueue = new SyncListHelper<RequestWrapper>(MAX_PREPARE_NUM);
	}

	/**
	 * 添加任务到任务队列，后台线程对其进行处理
	 */
	void addTask(DaylilyRequest request, IDataResponseListener response,
			IResultParserEx parser, IDataCacheListener cacheListener) {
		RequestWrapper requestWrapper = new RequestWrapper(request, response,
				parser, cacheListener);
		// A rejected task is dropped without any callback, so its listener never hears about it.
		if (!mHttpPrepareQueue.offer(requestWrapper)) {
			// 队列满，要数据的客户端比较多，先放弃再说
			return;
		}
		// 取出状态为false的线程
		for (int id = 0; id < POOL_SIZE; id++) {
			// compareAndSet claims a slot atomically, so two callers cannot start threads on the
			// same slot. If both slots are busy no thread starts, and a running dispatcher polls
			// this task later; break limits each task to one new thread.
			if (mProcessState[id].compareAndSet(false, true)) {
				// 创建线程
				mHttpThread[id] = newDispitcher(id);
				// 开始线程
				mHttpThread[id].setPriority(Thread.NORM_PRIORITY - 2);
				mHttpThread[id].start();
				break;
			}
		}
	}
	/**
	 * Used here and when a dispatcher restarts its slot, so a subclass can override it to supply
	 * its own onReadCache and onCacheData.
	 */
	protected NetworkDispatcher newDispitcher(int id) {
		return new DataDispatcher(id);
	}

	/**
	 * 不使用缓存的添加请求的接口
	 */
	void addTask(DaylilyRequest request, IDataResponseListener response,
			IResultParserEx parser) {
		// 不传入缓存类的处理
		addTask(request, response, parser, null);
	}

	/**
	 * 不实用缓存的同步方法
	 * 
	 * @param request
	 *            请求
	 * @return 请求的返回
	 */
	String startSyncRequest(DaylilyRequest request) {
		return startSyncRequest(request, null);
	}

	/**
	 * 带缓存的同步方法
	 * 
	 * @param request
	 *            请求
	 * @param cacheListener 控制缓存的接口
	 * @return 请求的返回, 如果请求被取消会直接返回null
	 */
	public String startSyncRequest(DaylilyRequest request,IDataCacheListener cacheListener) {
		// Blocks the caller through the cache read and network call. Cancellation is checked
		// before the cache, before and after the network call and on failure, each returning null;
		// any VolleyError also yields null after logging.
		try {
			HttpLog.debug(request,
					"startSyncRequest : ");
			HttpLog.debug(request, "sync Request starts!!!--->" + request.getUrlWithQueryString());
			if (isRequestCanceled(request)) {
				// 被取消,结束
				return null;
			}
			
			HttpLog.debug("sync get from cache begin");
			// 查看是否可以从缓存中拿取Data
			if (cacheListener != null) {
				CacheReturnData cacheData = cacheListener
						.loadLocalDataAsync(request);
				// Only an original NetworkResponseEx counts as a hit; parsed cache data or a
				// failed load falls through to the network.
				if (cacheData != null
						&& cacheData.isSuccess()
						&& cacheData.getData() != null
						&& cacheData.isOriginalData()
						&& cacheData.getData() instanceof NetworkResponseEx) {
					//将返回的数据转换成字符串
					String cacheString = parseResponse2String(((NetworkResponseEx) cacheData
							.getData()));
					HttpLog.debug("sync get from cache success");
					return cacheString;
				}
			}
			//从网络获取数据
			HttpLog.debug("sync get from cache fail");
			if (isRequestCanceled(request)) {
				return null;
			}
			HttpLog.debug("sync get from net");
			NetworkResponseEx responseEx = network.performRequest(request);
			if (isRequestCanceled(request)) {
				// 判断当前是否被取消
				return null;
			}
			HttpLog.debug("sync get from net success");
			String netString = parseResponse2String(responseEx);
			//进行网络请求的缓存逻辑
			if (cacheListener != null) {
				// Saved only after the body decoded, so a ParseError from decoding skips the save.
				cacheListener.saveDataAsync(request, responseEx);
			}
			return  netString;
		} catch (VolleyError e) {
			if (isRequestCanceled(request)) {
				// 判断当前是否被取消
				return null;
			}
			HttpLog.debug("Request Failed!!!, could not open response entity!!!");
			HttpLog.error(e);
			return null;
		}
	}

	/**
	 * 在UI线程进行onSuccess回调
	 * 
	 * @param requestWrapper
	 *            request 信息
	 * @param notNullData
	 *            返回的东西
	 * @param isCache
	 *            是否是缓存
	 */
	protected final void onSuccessInUI(final RequestWrapper requestWrapper,
			final Object notNullData, final boolean isCache) {
		// Cancellation is read again when the Runnable runs, so a request canceled after posting
		// reports onCancelled instead of onSuccess; a null listener gets nothing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DaylilyRequest request = requestWrapper.getRequest();
				IDataResponseListener response = requestWrapper
						.getResponseListener();
				if (null != response) {
					if ((null != request) && request.isCanceled()) {
						response.onCancelled();
					} else {
						response.onSuccess(notNullData, isCache);
					}
				}
			}
		});
	}

	/**
	 * 在UI线程返回错误码
	 * 
	 * @param requestWrapper
	 *            {@link RequestWrapper}
	 * @param errorCode
	 *            错误码
	 */
	protected void onErrorInUI(RequestWrapper requestWrapper,
			ErrorType errorCode) {
		onErrorInUI(requestWrapper, errorCode, null);
	}

	/**
	 * 在UI线程返回错误码
	 * 
	 * @param requestWrapper
	 *            {@link RequestWrapper}
	 * @param errorCode
	 *            {@link ErrorType}
	 * @param statusError
	 *            对应的响应错误 即请求服务器返回的错误信息
	 */
	protected void onErrorInUI(final RequestWrapper requestWrapper,
			final ErrorType errorCode, final StatusError statusError) {
		// Same delivery rule as onSuccessInUI; statusError may be null.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DaylilyRequest request = requestWrapper.getRequest();
				IDataResponseListener response = requestWrapper
						.getResponseListener();
				if (null != response) {
					if ((null != request) && request.isCanceled()) {
						response.onCancelled();
					} else {
						response.onFailure(errorCode, statusError);
					}
				}
			}
		});
	}

	/**
	 * 通知UI当前的请求被取消 在UI线程进行
	 * 
	 * @param response
	 *            回调
	 */
	protected void onRecvCanceled(final IDataResponseListener response) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != response) {
					response.onCancelled();
				}
			}
		});
	}

	/**
	 * <p>
	 * 在后台线程进行 <br>
	 * <b> 请注意不要传入UI的对象，会发生内存泄露</b>
	 * </p>
	 * 把{@link NetworkResponseEx}对象解析成为盒子需要的数据类型Data
	 * 
	 * @param parser
	 *            解析器接口，用于把服务器返回的数据解析成为data
	 * @param response
	 *            服务器返回的response
	 * @return Data
	 * @throws ParseError
	 *             在parser解析response为data的时候发生的错误
	 */
	@SuppressWarnings("unchecked")
	protected Object parseResponse2Data(DaylilyRequest request,
			IResultParserEx parser, NetworkResponseEx response)
			throws ParseError, StatusError {
		// A StatusError is rethrown as it is so the dispatcher can pass it on with
		// ERROR_STATUS_ERROR. Any other exception becomes a bare ParseError, with the cause only
		// logged. A null parser result is returned unchanged.
		try {
			Object parserData = parser.parse(response,
					getResponseBody(request, response));
			return parserData;
		} catch (StatusError e) {
			HttpLog.debug(request, "exception status error");
			HttpLog.error(e);
			throw e;
		} catch (Exception e) {
			HttpLog.debug(request, "exception occured when parsing data");
			HttpLog.error(e);
			throw new ParseError();
		}
	}

	/**
	 * 从网络数据中获取  响应内容
	 * @param request
	 * @param response
	 * @return
	 */
	protected String getResponseBody(DaylilyRequest request,
			NetworkResponseEx response) {
		// Never returns null: with no data or a failed decode the parser receives an empty string.
		String content = "";
		try {
			if (response.data != null)
				content = new String(response.data, "UTF-8");

		} catch (Exception e) {
			HttpLog.error(e);
		}
		HttpLog.debug(request, "net response string is : " + content);
		return content;
	}

	private String parseResponse2String(NetworkResponseEx response)
			throws ParseError {
		try {
			// Null data makes the String constructor throw, which becomes a ParseError.
			String result = new String(response.data, "UTF-8");
			return result;
		} catch (Exception e) {
			throw new ParseError();
		}
	}

	/**
	 * 检查当前的request是否被取消了<br>
	 * 本方法仅用于一些具体实现的重写，如果需要判断的话，可以考虑调用
	 * {@link BaseRequestPool#isRequestCanceled(DaylilyRequest)}
	 * 
	 * @param request
	 *            请求
	 * @param response
	 *            回调
	 * @return
	 */
	private boolean isRequestCanceled(DaylilyRequest request,
			IDataResponseListener response) {
		// Also posts onCancelled to the listener, so callers only need to skip the request.
		if (request.isCanceled()) {
			HttpLog.debug(request, "request " + request + " canceled");
			onRecvCanceled(response);
			return true;
		}
		return false;
	}
	/**
	 * <b>只能在子线程里调用此方法</b><br>
	 * 判断当前的请求是否在处理队列中
	 */
	protected boolean isRequestInProcessing(RequestWrapper requestWrapper) {
		if (requestWrapper == null) {
			return false;
		}
		// Compares with equals against each slot without locking, so a dispatcher may change the
		// result right after.
		for (int id = 0; id < mHttpProcessingArray.length; id++) {
			if (mHttpProcessingArray[id] != null
					&& mHttpProcessingArray[id].equals(requestWrapper)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断给定的请求是否已经存在（正在执行中）
	 * 
	 * @param request
	 *            请求对象
	 * @return true 正在执行，false 没在执行
	 */
	public boolean isRequestInProcessing(ImageRequest request) {
		// Matches only if RequestWrapper.equals treats this probe, with null listener, parser and
		// cache listener, as equal to a queued or running wrapper.
		RequestWrapper requestWrapper = new RequestWrapper(request, null, null,
				null);
		return mHttpPrepareQueue.contains(requestWrapper)
				|| isRequestInProcessing(requestWrapper);
	}
	/** 请求分发的核心 */
	public abstract class NetworkDispatcher extends Thread {
		/**
		 * Slot index into mProcessState and mHttpProcessingArray.
		 */
		protected int runId = 0;
		
		public NetworkDispatcher(int runId) {
			this.runId = runId;
		}

		/**
		 * Loops until poll returns null, then releases the slot. Each wrapper is handled inside
		 * the try, so a failure posts an error and the loop moves on to the next wrapper.
		 */
		@Override
		public void run() {
			RequestWrapper requestWrapper = null;
			while (true) {
				try {
					//取出请求，队列为空时结束循环
					requestWrapper = mHttpPrepareQueue.poll();
					// Stored before the null test so the slot reads null once the queue is empty.
					mHttpProcessingArray[runId] = requestWrapper;
					if (null == requestWrapper) {
						break;
					}
					DaylilyRequest request = requestWrapper.getRequest();
					// Wrappers lacking a request, listener or parser are skipped with no callback.
					if (request == null) {
						continue;
					}
					HttpLog.debug(request,
							"async Request starts!!!--->" + request.getUrlWithQueryString());
					IDataResponseListener response = requestWrapper
							.getResponseListener();

					if (null == response) {
						continue;
					}

					IResultParserEx parser = requestWrapper.getParser();
					if (null == parser) {
						continue;
					}
					// Checked here and again after the cache read; each positive check posts
					// onCancelled.
					if (isRequestCanceled(request, response)) {
						continue;
					}
					// 尝试从缓存中获取数据
					HttpLog.debug(request, "get data from cache");
					IDataCacheListener cacheListener = requestWrapper
							.getCacheListener();
					// True means onReadCache already posted success with isCache true, so no
					// network call or save follows.
					if (cacheListener != null && onReadCache(requestWrapper)) {
						// 不需要再进行缓存的操作
						continue;
					}

					// 判断当前是否被取消
					if (isRequestCanceled(request, response)) {
						continue;
					}
					HttpLog.debug(request, "cache did not hit, get data from net");
					// 从网络中进行数据请求
					NetworkResponseEx responseEx = network
							.performRequest(request);
					HttpLog.debug(request, "get " + responseEx
							+ "from net , begin to parse it");
					// 解析网络数据
					Object data = parseResponse2Data(request, parser,
							responseEx);

					// A null parse result is reported as ERROR_DEFAULT_NET_FAILED and nothing is
					// cached.
					if (null == data) {
						HttpLog.debug("parsed Data is null");
						onErrorInUI(requestWrapper,
								ErrorType.ERROR_DEFAULT_NET_FAILED);
					} else {
						// The parsed object is set on the response before onCacheData receives it,
						// and the same object reaches the listener with isCache false.
						HttpLog.debug(request, "get " + data + " after parse, save to cache");
						//设置解析后的数据
						responseEx.setParsedData(data);
						// 网络数据请求回来，存入缓存
						if (cacheListener != null) {
							// 如果需要进行缓存的操作
							onCacheData(requestWrapper, responseEx);
						}
						// 通知UI线程数据请求成功
						HttpLog.debug(request, "refresh ui success");
						onSuccessInUI(requestWrapper, data, false);
						// 通知成功
						continue;
					}
				} catch (StatusError e) {
					//在这里可以弹出需要界面端弹出的错误提示，如session过期等提示
					HttpLog.error(e);
					// Caught ahead of the VolleyError branch so the server's error reaches the
					// listener; other errors map to ERROR_DEFAULT_NET_FAILED.
					onErrorInUI(requestWrapper, ErrorType.ERROR_STATUS_ERROR,
							e);
				} catch (VolleyError e) {
					HttpLog.error(e);
					onErrorInUI(requestWrapper,
							ErrorType.ERROR_DEFAULT_NET_FAILED);
				} catch (Exception e) {
					HttpLog.error(e);
					onErrorInUI(requestWrapper,
							ErrorType.ERROR_DEFAULT_NET_FAILED);
				}
			}
			// Must come before the recheck, whose compareAndSet(false, true) succeeds only once
			// this flag is false.
			resetProcessState(runId);
			// A task added while this thread was exiting may have found every slot busy, so
			// check the queue again and start a thread for this slot if it is still free.
			if (!mHttpPrepareQueue.isEmpty()
					&& mProcessState[runId].compareAndSet(false, true)) {
				mHttpThread[runId] = newDispitcher(runId);
				mHttpThread[runId].setPriority(Thread.NORM_PRIORITY - 2);
				mHttpThread[runId].start();
			}
		}

		/**
		 * 尝试进行本地数据读取的操作
		 * 
		 * @param requestWrapper
		 */
		protected abstract boolean onReadCache(
				RequestWrapper requestWrapper);

		/**
		 * 在网络请求回来之后进行数据缓存的操作
		 * 
		 * @param requestWrapper
		 * @param responseEx
		 */
		protected abstract void onCacheData(RequestWrapper requestWrapper,
				NetworkResponseEx responseEx);

	}
	public class DataDispatcher extends NetworkDispatcher 
	{

		public DataDispatcher(int pos) {
			super(pos);
		}

		/**
		 * Returns true only after posting onSuccess with isCache true. Parsed data is delivered as
		 * it is; an original NetworkResponseEx is parsed first, and a null result, StatusError or
		 * ParseError returns false so run() goes to the network. A failed or empty load, or
		 * original data of another type, also returns false.
		 */
		@Override
		protected boolean onReadCache(RequestWrapper requestWrapper) {
			DaylilyRequest request = requestWrapper.getRequest();
			// 尝试从缓存中拿取数据
			CacheReturnData returnData = requestWrapper.getCacheListener()
					.loadLocalDataAsync(request);
			IResultParserEx parser = requestWrapper.getParser();
			if (returnData != null && returnData.isSuccess()
					&& returnData.getData() != null) {
				if (!returnData.isOriginalData()) {
					// 是解析过后存入的数据,解析完成之后的数据，通知成功
					HttpLog.debug(request, "parsed data, invoke onRecvSuccess");
					onSuccessInUI(requestWrapper, returnData.getData(), true);
					return true;
				} else {
					HttpLog.debug(request, "original data");
					
					// 原始数据
					if (returnData.getData() instanceof NetworkResponseEx) {
						NetworkResponseEx response = ((NetworkResponseEx) returnData
								.getData());
						Object parseData;
						try {
							parseData = parseResponse2Data(request,
									parser, response);
						} catch (StatusError e) {
							return false;
						} catch (ParseError e) {
							return false;
						}
						if (parseData != null) {
							// 解析数据成功，通知成功
							onSuccessInUI(requestWrapper, parseData, true);
							return true;
						} else {
							// 解析数据失败，需要从网络拿回数据
							HttpLog.debug(request,
									" data from cache parse error, getting from net");
							return false;
						}

					}
				}
			}
			return false;
		}

		/**
		 * Called only when the wrapper has a cache listener; the response already carries its
		 * parsed data.
		 */
		@Override
		protected void onCacheData(RequestWrapper requestWrapper,
				NetworkResponseEx responseEx) {
			// 带缓存的请求，那么进行缓存
				DaylilyRequest request = requestWrapper.getRequest();
				requestWrapper.getCacheListener().saveDataAsync(request,
						responseEx);

		}

	}
	
	@Override
	protected String getDefaultCacheDir() {
		return DEFAULT_CACHE_DIR;
	}

}

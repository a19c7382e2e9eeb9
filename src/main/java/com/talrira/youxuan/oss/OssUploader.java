/*
 * Uploads local files to Alibaba Cloud OSS using upload parameters fetched from a server through
 * the request each subclass builds in createRequest. init creates the shared client configuration
 * and starts an asynchronous parameter fetch. A valid result is stored in paramModel, and
 * ensureReady then builds the OSSClient once. The client's credential provider fetches the
 * parameters again synchronously whenever the SDK asks for a token, so credentials and paramModel
 * are refreshed together. upload either starts the put directly or, while no parameters are loaded
 * yet, fetches them first and then calls itself again.
 */
package com.talrira.youxuan.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.parser.ModelResponseParser;
import com.talrira.http.response.BusinessStatusError;
import com.talrira.http.response.DataResponseListener;
import com.talrira.youxuan.model.oss.OssParamDataModel;
import com.talrira.youxuan.model.oss.OssParamModel;
import com.talrira.youxuan.oss.callback.ExceptionCallback;
import com.talrira.youxuan.oss.callback.InitCallback;
import com.talrira.youxuan.oss.callback.UploadListener;
import com.talrira.youxuan.oss.exception.ParamException;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.toast.ErrorHandler;
import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.RequestManagerEx;
import com.net.daylily.http.error.StatusError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public abstract class OssUploader {
    public static String TAG = "a";
    /**
     * Static, so every uploader shares it; the first init call creates it. It must exist before
     * any OSSClient is built, because both client constructions below pass it in.
     */
    private static com.alibaba.sdk.android.oss.ClientConfiguration clientConfig;

    /**
     * Most recently started upload; cancel() acts on this task only.
     */
    private com.alibaba.sdk.android.oss.internal.OSSAsyncTask currentTask;
    private RequestManagerEx requestManager = new RequestManagerEx();
    private OssParamModel paramModel;
    /**
     * Tasks keyed by server object name; a second upload with the same fileName replaces the
     * earlier entry.
     */
    private Map<String, com.alibaba.sdk.android.oss.internal.OSSAsyncTask> taskMap = new HashMap<>();
    private int uploadType;
    /**
     * Built lazily by ensureReady once paramModel is set, then kept; later credentials come
     * through the provider rather than a new client.
     */
    private OSSClient ossClient;
    /**
     * Receives parameter and credential errors; set by init and read by every anonymous failure
     * handler in this class.
     */
    private ExceptionCallback callback;


    public OssUploader(int type) {
        this.uploadType = type;
    }

    /**
     * 初始化对象
     */
    void init(ExceptionCallback callback) throws ParamException {
        // Created only on the first init in the process: 15 s connect and socket timeouts, at most
        // 5 concurrent requests, 2 retries on error.
        if (clientConfig == null) {
            //配置OSS参数信息
            clientConfig = new com.alibaba.sdk.android.oss.ClientConfiguration();
            clientConfig.setConnectionTimeout(15 * 1000);
            clientConfig.setSocketTimeout(15 * 1000);
            clientConfig.setMaxConcurrentRequest(5);
            clientConfig.setMaxErrorRetry(2);
        }

        if (requestManager == null) {
            requestManager = new RequestManagerEx();
        }

        com.alibaba.sdk.android.oss.common.OSSLog.enableLog();
        // Assigned before the fetch starts because the failure handler below reads this field.
        // Success needs no work here, since fetchParamsAsync itself calls ensureReady after
        // storing the parameters.
        this.callback = callback;

        //直接拉取数据
        fetchParamsAsync(new InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception e) {
                if (OssUploader.this.callback != null) {
                    OssUploader.this.callback.onError(e);
                }
            }
        });
    }

    /**
     * 拉取上传服务参数
     */
    private void fetchParamsAsync(final InitCallback callback) throws ParamException {
        // Only a missing manager or request is thrown to the caller; network errors and invalid
        // data arrive later through the callback.
        if (requestManager == null) {
            throw new ParamException("param request null exception!");
        }

        // Subclass hook that selects which parameter endpoint is queried.
        final DaylilyRequest request = createRequest();
        if (request == null) {
            throw new ParamException("param request null exception!");
        }

        // The parser turns the response into the OssParamDataModel that the success handler casts.
        DataModelParser parser = new DataModelParser(OssParamDataModel.class);
        requestManager.startDataRequestAsync(request, new DataResponseListener() {
            @Override
            public void onSuccess(Object dataModel, boolean isCache) {
                LogUtils.d(TAG, "获取上传文件参数成功");

                OssParamDataModel dataModel1 = (OssParamDataModel) dataModel;

                //判断参数是否有效
                if (dataModel1 != null
                        && dataModel1.getData() != null
                        && dataModel1.getData().isValid()) {
                    //保存参数
                    paramModel = dataModel1.getData();

                    // paramModel is set just above, so ensureReady takes its branch that builds
                    // the OSSClient instead of fetching again.
                    ensureReady();

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        // Missing or invalid data is reported with a null exception, so
                        // ExceptionCallback.onError can receive null.
                        callback.onFailure(null);
                    }
                }

            }

            @Override
            public void onFailure(StatusError error) {
                LogUtils.d(TAG, "获取上传文件参数失败");

                //打印错误信息
                ErrorHandler.handleError(BusinessStatusError.parseWrapNotShowError(error));

                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onCancelled() {

            }
        }, parser);
    }

    /**
     * 同步拉取参数信息
     */
    private OssParamModel fetchParamsSync() throws ParamException, JSONException {
        // Blocks the calling thread on startDataRequestSync; used by ensureReady(false) and by the
        // credential provider. A valid model is stored, and an invalid one is reported to callback
        // with null. The model is returned in both cases, so callers check it themselves.
        if (requestManager == null) {
            throw new ParamException("param request null exception!");
        }

        DaylilyRequest request = createRequest();
        if (request == null) {
            throw new ParamException("param request null exception!");
        }
        OssParamModel model = ModelResponseParser.parse(OssParamDataModel.class,
                requestManager.startDataRequestSync(request)).getData();
        //判断参数是否有效
        if (model != null
                && model.isValid()) {
            //保存参数
            paramModel = model;
        } else {
            if (callback != null) {
                callback.onError(null);
            }
        }

        return model;
    }

    /**
     * 确保服务正常初始化
     */
    public void ensureReady() {
        // Defaults to the asynchronous fetch.
        ensureReady(true);
    }

    /**
     * 默认初始化
     *
     * @param asyncFetchParam 为 true 时异步拉取参数信息，否则同步拉取
     */
    public void ensureReady(boolean asyncFetchParam) {

        // With no parameters, the async path only starts the fetch, and the client is built later
        // when the fetch success handler calls ensureReady(). The sync path blocks on the fetch
        // and builds the client right after.
        if (paramModel == null) {
            try {
                if (asyncFetchParam) {
                    fetchParamsAsync(new InitCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(Exception e) {
                            if (OssUploader.this.callback != null) {
                                OssUploader.this.callback.onError(e);
                            }
                        }
                    });
                } else {
                    fetchParamsSync();

                    //初始化OSSClient
                    if (ossClient == null) {
                        ossClient = new OSSClient(MxYouXuanApplication.getInstance(), paramModel.getEndpoint(), createCredentialProvider(), clientConfig);
                    }
                }
            } catch (Exception clientExcepion) {
                // Every exception, including ParamException, JSONException and failures while
                // building the client, is logged and sent to callback rather than rethrown.
                clientExcepion.printStackTrace();
                if (callback != null) {
                    callback.onError(clientExcepion);
                }

                LogUtils.d(TAG, "exception is : ====== " +
                        clientExcepion.toString());
            }
        } else {

            //初始化OSSClient
            if (ossClient == null) {
                // Parameters are already known; the client is built only the first time.
                ossClient = new OSSClient(MxYouXuanApplication.getInstance(), paramModel.getEndpoint(), createCredentialProvider(), clientConfig);
            }
        }
    }

    /**
     * The SDK calls getFederationToken when it needs credentials. Each call blocks on a fresh
     * synchronous fetch, so the token and paramModel come from the same response.
     */
    private com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider createCredentialProvider() {
        return new com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                //从服务端同步拉取临时凭证
                OssParamModel dataModel = null;
                try {
                    dataModel = fetchParamsSync();
                } catch (Exception e) {
                    e.printStackTrace();

                    if (OssUploader.this.callback != null) {
                        OssUploader.this.callback.onError(e);
                    }
                }

                //保存参数
                if (dataModel != null && dataModel.isValid()) {
                    paramModel = dataModel;
                }

                // A failed fetch leaves the SDK with no token for this request.
                if (dataModel == null) {
                    return null;
                }

                // Access key id, secret, security token and expiration all come from the one
                // fetched model.
                OSSFederationToken token = new OSSFederationToken(dataModel.getAccessKeyId(),
                        dataModel.getAccessKeySecret(), dataModel.getSecurityToken(),
                        dataModel.getExpiration());

                return token;
            }
        };
    }

    /**
     * 上传文件对象
     *
     * @param filePath 文件全路径名
     * @param fileName 服务端对象名，拼接在对象前缀之后
     * @return 文件上传任务对象
     */
    private com.alibaba.sdk.android.oss.internal.OSSAsyncTask uploadAsync(final String filePath,
                                                                         final String fileName,
                                                                         final UploadListener listener) throws ParamException {
        // upload() guarantees this by fetching parameters before it calls here.
        if (paramModel == null) {
            throw new ParamException("uploadAsync param model null!");
        }

        // With paramModel set, ensureReady goes straight to building the client.
        if (ossClient == null) {
            ensureReady();
        }

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(paramModel.getBucketName(), buildObjectKey(fileName), filePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new com.alibaba.sdk.android.oss.callback.OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Each SDK progress report is forwarded to the listener as currentSize out of
                // totalSize.
                LogUtils.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);

                if (listener != null) {
                    listener.onProgress(currentSize, totalSize);
                }
            }
        });

        // Returns at once; the outcome arrives later in one of the two callbacks below.
        com.alibaba.sdk.android.oss.internal.OSSAsyncTask<PutObjectResult> createTask = ossClient.asyncPutObject(put, new
                com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        LogUtils.d(TAG, "UploadSuccess");

                        LogUtils.d(TAG, result.getETag());
                        LogUtils.d(TAG, result.getRequestId());

                        if (listener != null) {
                            // The URL comes from the paramModel current at completion, which the
                            // credential provider may have replaced since the put started.
                            listener.onSuccess(paramModel.getRemotePictureUrl(fileName));
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException
                            clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();

                            boolean isCancel = clientExcepion.isCanceledException();
                            LogUtils.e(TAG, "onFailure clientExcepion is : ====== " +
                                    clientExcepion.toString());
                        }

                        if (serviceException != null) {
                            // 服务异常
                            LogUtils.e(TAG, serviceException.getErrorCode());
                            LogUtils.e(TAG, serviceException.getRequestId());
                            LogUtils.e(TAG, serviceException.getHostId());
                            LogUtils.e(TAG, serviceException.getRawMessage());
                        }

                        // A client exception marked as canceled, as cancel() produces, goes to
                        // onCancel. Every other failure, service errors included, goes to
                        // onFailure without its details.
                        if (clientExcepion != null && clientExcepion.isCanceledException()) {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    }
                });

        // Kept both as currentTask for cancel() and in taskMap under fileName before being
        // returned.
        currentTask = createTask;
        taskMap.put(fileName, currentTask);

        return currentTask;
    }

    /**
     * Joins the prefix and name with one File.separator ('/' on Android) unless one side already
     * has it: "images" + "a.jpg" and "images/" + "a.jpg" both give "images/a.jpg". An empty prefix
     * or name, or no parameters, gives null.
     */
    private String buildObjectKey(String fileName) {
        String objectKey = null;
        if (null != paramModel && StringUtils.isNotEmpty(fileName)) {
            String prefix = paramModel.getObjectPrefix();
            if (StringUtils.isNotEmpty(prefix)) {
                if (prefix.endsWith(File.separator) || fileName.startsWith(File.separator)) {
                    objectKey = prefix + fileName;
                } else {
                    objectKey = prefix + File.separator + fileName;
                }
            }
        }

        return objectKey;
    }

    public com.alibaba.sdk.android.oss.internal.OSSAsyncTask upload(final String filePath,
                                                                   final String fileName,
                                                                   final UploadListener listener) throws ParamException {
        // Until parameters are loaded, the upload waits on an async fetch. On success it calls
        // itself again, and with paramModel now set it reaches uploadAsync, so that task is seen
        // only through listener events. A fetch failure goes to ExceptionCallback, not to
        // listener.onFailure.
        if (paramModel == null) {
            fetchParamsAsync(new InitCallback() {
                @Override
                public void onSuccess() {
                    try {
                        upload(filePath, fileName, listener);
                    } catch (Exception e) {
                        e.printStackTrace();

                        if (OssUploader.this.callback != null) {
                            OssUploader.this.callback.onError(e);
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (OssUploader.this.callback != null) {
                        OssUploader.this.callback.onError(e);
                    }
                }
            });
            // Returns null. The task for this upload is created later and is not returned.
            return null;
        }

        return uploadAsync(filePath, fileName, listener);
    }

    public void cancel() {
        // Only the latest task is cancelled, and only while still running; earlier tasks in
        // taskMap keep going.
        if (currentTask != null
                && !currentTask.isCompleted()) {
            currentTask.cancel();
        }
    }

    /**
     * Supplies the parameter request for this uploader; a null return makes every fetch throw
     * ParamException.
     */
    abstract DaylilyRequest createRequest();
}

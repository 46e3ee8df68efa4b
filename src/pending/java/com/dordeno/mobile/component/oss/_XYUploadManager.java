/*
 * Singleton that holds the upload state: the application context, the token table, a map of
 * running uploaders keyed by task id, and an executor. init must run once before any token table
 * method is used. getOSSToken builds a JSON request for temporary credentials and reports the
 * outcome through _OSSResponseListener; updateUploadFileEntity turns a response into a token on
 * the entity, tells the entity's tokenRefreshListener, and saves the token per task.
 * checkUploadTokenItem reads that saved row back on a later start when the local file is
 * unchanged, so a new token request is skipped. Uploaders enter uploadingTasks when started and
 * leave through handleStopTask or uploadOverListener.
 */
package com.dordeno.mobile.component.oss;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.dordeno.mobile.component.oss.callback.EventCallback;
import com.dordeno.mobile.component.oss.database.FileTable;
import com.dordeno.mobile.component.oss.database.UploadDbHelper;
import com.dordeno.mobile.component.oss.token.db.UploadTokenItem;
import com.dordeno.mobile.component.oss.util.FileUtils2;
import com.dordeno.mobile.platform.oss.OssApiProxy;
import com.dordeno.mobile.platform.oss.model.OSSUploadResponse;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Function:oss s3 秘钥上传管理器
 */
class _XYUploadManager {

    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private volatile static _XYUploadManager instance = null;
    Context appContext;
    protected volatile FileTable tokenDb;//文件表
    /**
     * Concurrent map because entries may be removed through uploadOverListener outside the
     * synchronized methods.
     */
    private ConcurrentHashMap<String, AbstractHttpFileUpload> uploadingTasks;
    UploadOverListener uploadOverListener;
    private String persistPath;
    private UploadExecutor executor;
    EventCallback callback;
    boolean initialized = false;

    private _XYUploadManager() {
        uploadingTasks = new ConcurrentHashMap<>();
        // Drops a finished task from the running map; any exception thrown by the removal is
        // swallowed.
        uploadOverListener = new UploadOverListener() {
            @Override
            public void uploadOver(String taskId) {
                try {
                    uploadingTasks.remove(taskId);
                } catch (Exception ignored) {
                }
            }
        };
        executor = new UploadExecutor();
    }

    static _XYUploadManager getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (_XYUploadManager.class) {
                if (instance == null) {
                    instance = new _XYUploadManager();
                }
            }
        }
        return instance;
    }

    synchronized void init(Context context, EventCallback callback) {
        if (initialized) return;
        // A null context returns without setting initialized, so a later call with a valid context
        // can still initialise.
        if (context == null) return;

        // The application context is kept so the singleton does not hold on to a shorter-lived
        // context.
        this.appContext = context.getApplicationContext();

        UploadDbHelper.setAppContext(appContext);
        this.callback = callback;
        tokenDb = new FileTable();
        tokenDb.init();
        initialized = true;
    }

    /**
     * The uploader is stopped before it is removed; an unknown task id does nothing.
     */
    synchronized void handleStopTask(String taskId) {
        //结束该任务
        AbstractHttpFileUpload upload = uploadingTasks.get(taskId);
        if (upload != null) {
            upload.stop();
            uploadingTasks.remove(taskId);
        }
    }

    synchronized void startUploadFile(String taskId, UploadFileEntity uploadFileEntity, AbstractHttpFileUpload uploadFileUploader) {
        // Registered before being queued so a stop request arriving right after can find it; a
        // second start with the same id replaces the earlier map entry without stopping it.
        uploadingTasks.put(taskId, uploadFileUploader);
        executor.execute(new UploadRunnable(taskId, uploadFileEntity, uploadFileUploader));
    }

    synchronized String getStrPersistancePath() {
        // Built once and cached, e.g. for package "a.b" it is "<external
        // storage>/Android/data/a.b/cache/", with the directory created when missing.
        if (TextUtils.isEmpty(persistPath)) {
            persistPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + appContext.getPackageName() + "/cache/";
            File dir = new File(persistPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return persistPath;
    }

    /**
     * 获取oss 上传token
     *
     * @param filePath        String 本地文件路径
     * @param customCancel    Boolean 自定义文件名
     * @param privatelyStore  Boolean 是否私有存储
     * @param countryCode     String 文件所属地区
     * @param ossResponseListener oss token 回调
     */
    static void getOSSToken(String filePath, boolean customCancel, boolean privatelyStore, String countryCode, _OSSResponseListener ossResponseListener) {
        // configId 0 means no configId field is sent in the request.
        getOSSToken(0, filePath, customCancel, privatelyStore, countryCode, ossResponseListener);
    }

    /**
     * 获取oss 上传token
     *
     * @param configId             long token的配置id,根据不同配置id请求oss的token。默认填0
     * @param filePath             String 本地文件路径
     * @param customCancel         Boolean 自定义文件名
     * @param privatelyStore       Boolean 是否私有存储
     * @param countryCode          String 文件所属地区
     * @param ossResponseListener oss token 回调
     */
    static void getOSSToken(long configId, String filePath, boolean customCancel, boolean privatelyStore, String countryCode, _OSSResponseListener ossResponseListener) {
        //请求 token
        try {
            JSONObject jsonObject = new JSONObject();
            // Without customCancel the requested name is only the extension value taken from the
            // path.
            String fileExtType = FileUtils2.getFileExtFromPath(filePath);
            String fileName = fileExtType;
            if (customCancel) {
                fileName = FileUtils2.getFileNameWithExt(filePath);
                //正则匹配合法文件格式
                String regex = "^[a-zA-z0-9]+[_\\-].*[a-zA-z0-9]+\\.[a-zA-z0-9]+";
                Pattern pt = Pattern.compile(regex);
                Matcher mc = pt.matcher(fileName);
                if (!mc.matches()) {
                    fileName = Md5Utils.md5(FileUtils2.getFileName(filePath)) + FileUtils2.getFileExtFromPath(filePath);
                }
            }
            jsonObject.put("fileName", fileName);
            // Optional fields are sent only when they differ from their defaults (0, false,
            // empty).
            if (configId != 0) {
                jsonObject.put("configId", configId);
            }

            if (privatelyStore) {
                jsonObject.put("privatelyStore", privatelyStore);
            }
            if (!TextUtils.isEmpty(countryCode)) {
                jsonObject.put("countryCode", countryCode);
            }
            OssApiProxy.getOssToken(jsonObject).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Object respond) {
                    // The cast selects the typed overload below rather than recursing into this
                    // method.
                    onNext((OSSUploadResponse) respond);
                }

                public void onNext(OSSUploadResponse ossUploadResponse) {
                    if (ossResponseListener != null) {
                        ossResponseListener.onTokenRefresh(ossUploadResponse, null);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (ossResponseListener != null) {
                        // A failed request is reported as a null response plus the error's
                        // message.
                        ossResponseListener.onTokenRefresh(null, e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (Exception exception) {
            // Any exception while building or sending the request is reported the same way, with a
            // fixed message.
            if (ossResponseListener != null) {
                ossResponseListener.onTokenRefresh(null, "create request error");
            }
        }
    }

    /**
     * 更新上传文件实体的token
     *
     * @param taskId              String 任务唯一id
     * @param file                UploadFileEntity 文件实体
     * @param ossUploadResponse OSSUploadResponse oss token 数据
     */
    static void updateUploadFileEntity(String taskId, UploadFileEntity file, OSSUploadResponse ossUploadResponse) {
        // Expiry becomes absolute time in milliseconds, e.g. expirySeconds 3600 gives now +
        // 3,600,000; the 1000L makes the product a long.
        file.ossUploadToken = new UploadFileEntity.OSSUploadToken(ossUploadResponse.data.ossType, ossUploadResponse.data.expirySeconds * 1000L + System.currentTimeMillis(), ossUploadResponse.data.accessKey, ossUploadResponse.data.accessSecret, ossUploadResponse.data.securityToken, ossUploadResponse.data.uploadHost, ossUploadResponse.data.filePath, ossUploadResponse.data.region, ossUploadResponse.data.bucket, ossUploadResponse.data.accessUrl);
        file.configId = ossUploadResponse.data.configId;
        //回调给外部信息
        UploadFileEntity newFile = new UploadFileEntity(file);
        // The listener receives a new entity built from file, after the token and configId have
        // been set.
        if (file.tokenRefreshListener != null) {
            file.tokenRefreshListener.onTokenRefresh(taskId, newFile);
        }
        getInstance().updateUploadTokenDB(taskId, file);
    }

    //=====================start 上传任务 token 数据更新===============================

    void updateUploadTokenDB(String taskId, UploadFileEntity file) {
        // Insert-or-update keyed by task id, so each task keeps one saved token row.
        UploadTokenItem item = tokenDb.queryItem(taskId);
        if (item == null) {
            item = UploadTokenItem.create(taskId, file);
            tokenDb.saveItem(item);
        } else {
            //更新
            item.updateFrom(file);
            tokenDb.saveItem(item);
        }
    }

    void delUploadTokenDB(String taskId) {
        tokenDb.deleteItem(taskId);
    }

    void checkUploadTokenItem(String taskId, UploadFileEntity file) {
        // Uses tokenDb, so init must have succeeded first.
        UploadTokenItem item = tokenDb.queryItem(taskId);
        if (item != null) {
            // 检测文件是否有更新
            String localFileKey = FileUtils2.getFileMsgKey(file.localFilePath);
            // A different file key means the local file changed; the row is deleted and the
            // entity's token is left as it was, so the caller requests a new token.
            if (localFileKey.equals(item.fileMsgKey)) {
                // 表示是同一个文件，则更新该上传实体
                item.applyTo(file);
            } else {
                //删除本地旧文件的上传
                delUploadTokenDB(taskId);
            }
        }
    }

    /**
     * Callback that a running upload uses to report its end by task id.
     */
    public interface UploadOverListener {
        void uploadOver(String taskId);
    }
}

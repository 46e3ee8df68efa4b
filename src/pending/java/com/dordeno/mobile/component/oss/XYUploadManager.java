/*
 * Starts uploads of a local file to the "ali" or "aws" storage type using temporary credentials,
 * through static methods that delegate state to the _XYUploadManager singleton. startUploadFile
 * needs init to have succeeded first; it prepares the entity, tries to restore a saved token for
 * the task, and otherwise requests a fresh token asynchronously before going on. handleUploadFile
 * then checks the local file and token type through checkUploadToken, builds the matching uploader
 * and passes it to the singleton to run. Failures reach the entity's fileUploadListener with a
 * code: 2013 when not initialised, 2012 when the token request fails, 2007 for an absent or
 * unsupported storage type, or the local file check's own non-zero code.
 */
package com.dordeno.mobile.component.oss;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.mobile.component.oss.ali.AliFileUpload;
import com.dordeno.mobile.component.oss.aws.S3FileUpload;
import com.dordeno.mobile.component.oss.callback.EventCallback;
import com.dordeno.mobile.platform.oss.model.OSSUploadResponse;

/**
 * Function:oss s3 秘钥上传业务类
 */
public class XYUploadManager {

    /**
     * Cache whether each uploader class could be loaded; they only ever change from false to true,
     * and volatile lets a true set on one thread be seen by others.
     */
    private static volatile boolean s3Available = false;
    private static volatile boolean ossAvailable = false;

    /**
     * Only the first call with a non-null context takes effect; later calls return early inside
     * the singleton's synchronized init.
     */
    public static void init(Context context, EventCallback callback) {
        _XYUploadManager.getInstance().init(context, callback);
    }

    /**
     * 上传文件到oss
     *
     * @param taskId      任务唯一id
     * @param file        文件实体
     */
    public static void startUploadFile(String taskId, UploadFileEntity file) {
        // Without init the token table does not exist yet, so the upload is refused with code
        // 2013.
        if (!_XYUploadManager.getInstance().initialized) {
            if (file.fileUploadListener != null) {
                file.fileUploadListener.onUploadFail(taskId, 2013, "upload not init fail");
            }
            return;
        }
        UploadPreparer.prepare(taskId, file);
        // May fill ossUploadToken from the saved row for this task, but only when the saved file
        // key still matches the local file.
        if (file.ossUploadToken == null) {
            //初始化token状态
            _XYUploadManager.getInstance().checkUploadTokenItem(taskId, file);
        }
        // Checked again because the restore step above may have set the token.
        if (file.ossUploadToken != null) {
            //token不为空，则处理上传
            handleUploadFile(taskId, file);
        } else {
            //没有oss的上传token，去请求oss上传token
            _XYUploadManager.getOSSToken(file.localFilePath, file.canceled, file.hasToken, file.extraInfo, new _OSSResponseListener() {
                @Override
                public void onTokenRefresh(OSSUploadResponse ossUploadResponse, String errorMsg) {
                    // A response counts as success only when both it and its data are present; the
                    // token is then stored on the entity and persisted before the upload continues
                    // inside this callback.
                    if (ossUploadResponse != null && ossUploadResponse.data != null) {
                        _XYUploadManager.updateUploadFileEntity(taskId, file, ossUploadResponse);
                        handleUploadFile(taskId, file);
                    } else {
                        if (file.fileUploadListener != null) {
                            // With a response but no data the message joins its fields, e.g. code
                            // 500 and message "x" give "responseCode:500,msg:x", plus
                            // ",errorMsg:..." when an error message exists.
                            if (ossUploadResponse == null) {
                                file.fileUploadListener.onUploadFail(taskId, 2012, errorMsg == null ? "ossUploadResponse result error" : errorMsg);
                            } else {
                                String mgs = "responseCode:" + ossUploadResponse.code + ",msg:" + ossUploadResponse.message;
                                if (errorMsg != null) {
                                    mgs += ",errorMsg:" + errorMsg;
                                }
                                file.fileUploadListener.onUploadFail(taskId, 2012, mgs);
                            }
                        }
                    }
                }
            });
        }
    }

    private static void handleUploadFile(String taskId, UploadFileEntity file) {
        // The file check and uploader choice run only once a token is present, since the token
        // decides the storage type.
        CheckResult uploadCheckResult = checkUploadToken(taskId, file);
        if (uploadCheckResult.code != 0) {
            if (file.fileUploadListener != null) {
                file.fileUploadListener.onUploadFail(taskId, uploadCheckResult.code, "create upload fail");
            }
            return;
        }
        _XYUploadManager.getInstance().startUploadFile(taskId, file, uploadCheckResult.uploader);
    }

    private static CheckResult checkUploadToken(String taskId, UploadFileEntity file) {
        CheckResult uploadCheckResult = new CheckResult();
        // checkLocalFile returns 0 when the file is usable; any other value is passed on unchanged
        // as the failure code.
        uploadCheckResult.code = file.checkLocalFile();
        if (uploadCheckResult.code != 0) {
            return uploadCheckResult;
        }
        String ossType = file.ossUploadToken.ossType;
        if (ossType == null) {
            uploadCheckResult.code = 2007;
            return uploadCheckResult;
        }
        // The type must equal "ali" or "aws" exactly and case-sensitively; any other value, such
        // as "ALI", fails with 2007.
        if (ossType.equals("ali")) {
            if (!ossAvailable) {
                // Touching the class literal throws if the library is absent; the Throwable is
                // swallowed, the flag stays false, and the lookup is tried again on the next call.
                try {
                    //ali lib可能不存在
                    ossAvailable = !TextUtils.isEmpty(AliFileUpload.class.getSimpleName());
                } catch (Throwable ignore) {
                }
            }
            if (ossAvailable) {
                uploadCheckResult.uploader = new AliFileUpload(taskId);
            } else {
                uploadCheckResult.code = 2007;
            }
        } else if (ossType.equals("aws")) {
            // Same lazy availability check as above, for the aws uploader class.
            if (!s3Available) {
                try {
                    //aws lib可能不存在
                    s3Available = !TextUtils.isEmpty(S3FileUpload.class.getSimpleName());
                } catch (Throwable ignore) {
                }
            }
            if (s3Available) {
                uploadCheckResult.uploader = new S3FileUpload(taskId);
            } else {
                uploadCheckResult.code = 2007;
            }
        } else {
            //只支持ali，aws
            uploadCheckResult.code = 2007;
        }
        return uploadCheckResult;
    }

    /**
     * code 0 means uploader was set; any other code leaves uploader null.
     */
    private static class CheckResult {
        private int code;
        private AbstractHttpFileUpload uploader;
    }
}

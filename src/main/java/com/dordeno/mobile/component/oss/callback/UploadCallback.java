package com.dordeno.mobile.component.oss.callback;

import com.dordeno.mobile.component.oss.OssUpload;

/**
 * Receives the result of one upload: file URL plus its upload.
 */
public interface UploadCallback {
	void onUploadResult(String fileUrl, OssUpload fileInfoObj);
}

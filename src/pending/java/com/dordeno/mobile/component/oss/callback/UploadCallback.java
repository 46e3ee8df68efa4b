package com.dordeno.mobile.component.oss.callback;

import com.dordeno.mobile.component.oss.UploadFileEntity;

/**
 * Receives the result of one upload: file URL plus its entity.
 */
public interface UploadCallback {
	void onUploadResult(String fileUrl, UploadFileEntity fileInfoObj);
}

/*
 * Callback the business module implements to judge whether a file is a face photo and to return
 * its face data as a JSON string, or an empty string when it is not.
 */
package com.dordeno.mobile.component.facecache;

/**
 * 人脸识别接口，由业务模块实现。人脸数据样例如下：
 * <p>
 * {
 * "type": 1,
 * "data_array": [
 * {}
 * ]
 * }
 */
public interface FaceRecognitionProvider {

    /**
     * 业务模块识别人脸逻辑
     *
     * @return 如果是人脸照，返回人脸相关数据的JSON字符串，否则返回""
     */
    String getFaceData(String filePath);

    /**
     * 是否是人脸照片，业务模块使用自己算法判断
     */
    boolean isFacePicture(String filePath);

    /**
     * 扫描哪种文件，默认为扫图片
     */
    default ScanPattern getScanPattern() {
        return ScanPattern.IMAGE;
    }
}

/*
 * Builds and reads watermark strings of comma-separated fields in a fixed order. genWMInfo fills a
 * WaterMarkInfo and serializes it with toWaterMarkStr, and extractWMInfo rejects null or empty
 * text before parseWMInfo splits it back into fields. The format has no escaping, so a value that
 * contains a comma shifts every later field when parsed.
 */
package com.dordeno.jallarix.watermark;

public class WaterMarkUtils {
    /**
     * Holds one watermark; equals and hashCode use all six fields, so infos with identical field
     * text are equal.
     */
    public static class WaterMarkInfo {
        //version,raw_user_product_id,raw_user_id,gen_user_product_id,gen_user_id,track_info
        private String version = "1";
        public String rawUserProductId = "";
        public String rawUserId = "";
        /**
         * Defaults to "0" rather than empty, so a new info serializes as "1,,,0,,".
         */
        public String genUserProductId = "0";
        public String genUserId = "";
        public String trackInfo = "";

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            WaterMarkInfo that = (WaterMarkInfo) o;
            return version.equals(that.version)
                    && rawUserProductId.equals(that.rawUserProductId)
                    && rawUserId.equals(that.rawUserId)
                    && genUserProductId.equals(that.genUserProductId)
                    && genUserId.equals(that.genUserId)
                    && trackInfo.equals(that.trackInfo);
        }

        @Override
        public int hashCode() {
            // Combines fields in the same order that equals compares them, multiplying by 31 at
            // each step.
            int result = version.hashCode();
            result = 31 * result + rawUserProductId.hashCode();
            result = 31 * result + rawUserId.hashCode();
            result = 31 * result + genUserProductId.hashCode();
            result = 31 * result + genUserId.hashCode();
            result = 31 * result + trackInfo.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "WaterMarkInfo{" +
                    "version='" + version + '\'' +
                    ", rawUserProductId='" + rawUserProductId + '\'' +
                    ", rawUserId='" + rawUserId + '\'' +
                    ", genUserProductId='" + genUserProductId + '\'' +
                    ", genUserId='" + genUserId + '\'' +
                    ", trackInfo='" + trackInfo + '\'' +
                    '}';
        }

        /**
         * Joins the fields with commas; an empty trackInfo leaves a trailing comma, as in
         * "1,7,u,7,u,".
         */
        public String toWaterMarkStr() {
            return version + "," + rawUserProductId + "," + rawUserId + "," + genUserProductId + "," + genUserId + "," + trackInfo;
        }
    }

    /**
     * Returns null for null or empty input, otherwise the result of parseWMInfo.
     */
    public static WaterMarkInfo extractWMInfo(String waterMark) {
        WaterMarkInfo info = null;
        if (waterMark != null && waterMark.length() > 0) {
            info = parseWMInfo(waterMark);
        }
        return info;
    }

    /**
     * Needs at least five fields: a sixth becomes trackInfo and any further fields are ignored.
     * String.split drops trailing empty parts, so "1,7,,7,," yields four parts and returns null. A
     * null argument throws NullPointerException.
     */
    public static WaterMarkInfo parseWMInfo(String waterMarkInfo) {
        WaterMarkInfo info = null;
        String[] wmStrs = waterMarkInfo.split(",");
        if (wmStrs.length > 4) {
            info = new WaterMarkInfo();
            info.version = wmStrs[0];
            info.rawUserProductId = wmStrs[1];
            info.rawUserId = wmStrs[2];
            info.genUserProductId = wmStrs[3];
            info.genUserId = wmStrs[4];
            if (wmStrs.length > 5) {
                info.trackInfo = wmStrs[5];
            }
        }
        return info;
    }

    /**
     * Copies the raw ids from rawInfo when one is given; with null rawInfo the generating user
     * also becomes the raw user, so genWMInfo(null, "7", "u") gives "1,7,u,7,u,". Version and
     * trackInfo keep their defaults.
     */
    public static String genWMInfo(WaterMarkInfo rawInfo, String genUserProductId, String genUserId) {
        WaterMarkInfo info = new WaterMarkInfo();
        if (rawInfo != null) {
            info.rawUserProductId = rawInfo.rawUserProductId;
            info.rawUserId = rawInfo.rawUserId;
        } else {
            info.rawUserProductId = genUserProductId;
            info.rawUserId = genUserId;
        }
        info.genUserProductId = genUserProductId;
        info.genUserId = genUserId;
        return info.toWaterMarkStr();
    }
}

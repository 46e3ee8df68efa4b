package com.dordeno.mobile.platform.report.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * Extends BaseResponse, so only the payload fields are declared here.
 */
public class ChangeLinkResponse extends BaseResponse {

    public ChangeLinkInfo data;

    /**
     * Holds the same three fields as the channel and VCM response data.
     */
    public static class ChangeLinkInfo {
        public String todocode;
        public String extra;
        public String todocontent;
    }

}

/*
 * Response model for route configuration: data gives the current zone, group id and country, plus
 * a list of Zones. Each zone pairs a name with a list of Country entries and a list of Domain
 * entries, and a list stays null when its key is missing.
 */
package com.dordeno.mobile.platform.route.api.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class RouteConfigResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("zone")
        public String zone;

        @SerializedName("groupId")
        public String groupId;

        @SerializedName("country")
        public String country;

        @SerializedName("zones")
        public List<Zones> zones;

    }

    public class Zones {
        @SerializedName("zone")
        public String zone;

        @SerializedName("countryList")
        public List<Country> countryList;

        @SerializedName("domainList")
        public List<Domain> domainList;
    }

    /**
     * One country entry inside a zone: its code plus the sns string.
     */
    public class Country {
        @SerializedName("code")
        public String code;

        @SerializedName("sns")
        public String sns;
    }

    /**
     * One domain entry inside a zone: a url string and a domain string.
     */
    public class Domain {
        @SerializedName("url")
        public String url;

        @SerializedName("domain")
        public String domain;
    }

}

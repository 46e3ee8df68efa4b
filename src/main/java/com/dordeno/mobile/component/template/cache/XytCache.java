package com.dordeno.mobile.component.template.cache;

import com.dordeno.mobile.component.template.model.XytInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Cache of XytInfo records; getByTtid looks an entry up by its ttidLong value, getAll returns
 * every entry.
 */
public interface XytCache {
    /**
     * Insert XytInfo list.
     * @param list XytInfo.
     */
    void insert(List<XytInfo> list);
    /**
     * Delete XytInfo list.
     * @param list XytInfo.
     */
    void delete(List<XytInfo> list);
    /**
     * query XytInfo by the attribute ttidLong.
     * @param ttidLong attribute XytInfo{@link XytInfo#ttidLong}.
     * @return XytInfo.
     */
    XytInfo getByTtid(long ttidLong);
    /**
     * query all XytInfo.
     * @return XytInfo.
     */
    HashMap<Long, XytInfo> getAll();
}

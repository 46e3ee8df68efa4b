/*
 * Declares the root of the node tree. Sessions name it as their parent, so events that no page or
 * session plugin takes reach its plugins last. It also keeps sessions by id, creates or starts
 * pages, and exits them all.
 */
package com.elnerex.mobile.h5api.service;

import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.api.H5CoreNode;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5Session;
import com.elnerex.mobile.h5api.provided.H5ProviderManager;

/**
 * The container service: the root node of every session and page, holding the plugins all pages
 * share.
 */
public interface HybridExtService extends H5CoreNode {
    void addPluginConfig(H5PluginConfig config);

    H5Page createPage(H5Context context, H5Bundle bundle);

    /**
     * Starts a page activity on the given parameters.
     */
    boolean startPage(H5Context context, H5Bundle params);

    /**
     * In HybridExtServiceImpl this returns true only for an id not yet present.
     */
    boolean addSession(H5Session session);

    H5Session getSession(String id);

    boolean removeSession(String id);

    /**
     * In HybridExtServiceImpl, this is the most recently added session that is still open.
     */
    H5Session getTopSession();

    boolean exitService();

    H5ProviderManager getProviderManager();
}

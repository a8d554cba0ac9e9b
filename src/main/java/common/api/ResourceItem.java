/*
 * Describes a named resource with a path, URL, release step, and per-source value and readiness
 * checks.
 */
package common.api;

import com.bykv.vk.openvk.fm.fm.fm.lb.b_2;

public interface ResourceItem {

    String getName();

    void setName(String name);

    long getValue(b_2 source);

    boolean isReady(b_2 source);

    String getPath();

    String getUrl();

    void release();
}

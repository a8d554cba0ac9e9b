// Stand-in for the ad SDK's media source type, named by VideoPlayer and common/api's ResourceItem.
package com.bykv.vk.openvk.fm.fm.fm.lb;

public class b_2 {
}

/*
 * Builds GET requests for the home sections, goods detail, topic pages, materials lists and the
 * share code, each from the inherited get helper plus query parameters. The requests are returned
 * unsent, for a request manager to run.
 */
package com.talrira.youxuan.ui.home.presenter;

import com.net.daylily.http.DaylilyRequest;
import com.talrira.http.api.BaseRequestFactory;

/**
 * Requests of the home, detail, topic and moments screens.
 */
public class HomeRequestFactory extends BaseRequestFactory {

    public static DaylilyRequest getHomePageRequest() {
        return get("/api/home/sections");
    }

    public static DaylilyRequest getCommodityDetailRequest(long spuId) {
        DaylilyRequest request = get("/api/goods/detail");
        request.addQueryParam("id", spuId);
        return request;
    }

    /**
     * offset and size page the topic's content and are passed on unchecked.
     */
    public static DaylilyRequest getTopicRequest(long topicId, int offset, int size) {
        DaylilyRequest request = get("/api/topic");
        request.addQueryParam("id", topicId);
        request.addQueryParam("offset", offset);
        request.addQueryParam("size", size);
        return request;
    }

    /**
     * Materials of all goods when spuId is 0, else of that good only.
     */
    public static DaylilyRequest getMaterialsRequest(long spuId, int offset, int size) {
        DaylilyRequest request = get("/api/materials");
        // A spuId of 0 or below leaves out spu_id, so the request asks for every good's materials;
        // spuId 42 adds spu_id=42.
        if (spuId > 0) {
            request.addQueryParam("spu_id", spuId);
        }
        request.addQueryParam("offset", offset);
        request.addQueryParam("size", size);
        return request;
    }

    /**
     * All three ids are sent even when they are 0.
     */
    public static DaylilyRequest getShareMinProCodeRequest(long skuId, long goodsId, long materialId) {
        DaylilyRequest request = get("/api/share/minprocode");
        request.addQueryParam("sku_id", skuId);
        request.addQueryParam("goods_id", goodsId);
        request.addQueryParam("material_id", materialId);
        return request;
    }
}

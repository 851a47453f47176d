/*
 * Declares a Spring Cloud OpenFeign client whose methods become HTTP calls to the service
 * registered as af-system. The calls cover saving one or many entities, deleting by one id or by a
 * body, and looking up by one id or by a set of ids. Each call puts the entity name, and the id
 * where there is one, in the path. It sends the body as a raw String, so the caller must serialize
 * it first, and passes the caller's origin in the from-source header. Results come back wrapped in
 * R, and both lookups use POST so that a body can travel with them.
 */
package com.af.v4.system.api;

import com.af.v4.system.api.factory.RemoteEntityFallbackFactory;
import com.af.v4.system.common.core.domain.R;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

/**
 * contextId keeps this client's bean and configuration apart from other Feign clients that target
 * the same af-system name, and the fallback factory supplies the implementation Feign falls back
 * to after a failed call, so callers then get a failed R instead of an exception.
 */
@FeignClient(contextId = "remoteEntityService", value = "af-system",
        fallbackFactory = RemoteEntityFallbackFactory.class)
public interface RemoteEntityService {
    /**
      * 保存实体
      */
    @PostMapping(value = "/entity/save/{entityName}", produces = {MediaType.APPLICATION_JSON_VALUE})
    R<Map<String, Object>> save(@PathVariable("entityName") String entityName,
                                @RequestBody String entity,
                                @RequestHeader("from-source") String source);

    /**
     * 批量保存实体
     */
    @PostMapping(value = "/entity/batchSave/{entityName}", produces = {MediaType.APPLICATION_JSON_VALUE})
    R<List<Object>> saveBatch(@PathVariable("entityName") String entityName,
                          @RequestBody String entity,
                          @RequestHeader("from-source") String source);

    /**
     * 删除实体
     */
    @DeleteMapping(value = "/entity/{entityName}/{id}", produces = {MediaType.APPLICATION_JSON_VALUE})
    R<Map<String, Object>> deleteById(@PathVariable("entityName") String entityName,
                                   @PathVariable("id") String id,
                                   @RequestHeader("from-source") String source);

    /**
     * 批量删除实体
     */
    @DeleteMapping(value = "/entity/{entityName}", produces = {MediaType.APPLICATION_JSON_VALUE})
    R<Map<String, Object>> deleteAllByIds(@PathVariable("entityName") String entityName,
                                           @RequestBody String entity,
                                           @RequestHeader("from-source") String source);

    /**
     * 根据ID获取实体
     */
    @PostMapping(value = "/entity/query/{entityName}/{id}", produces = {MediaType.APPLICATION_JSON_VALUE})
    R<Map<String, Object>> getById(@PathVariable("entityName") String entityName,
                                   @PathVariable("id") String id,
                                   @RequestBody String entity,
                                   @RequestHeader("from-source") String source);

    /**
     * 根据ID集合查询所有数据
     */
    @PostMapping(value = "/entity/query/{entityName}", produces = {MediaType.APPLICATION_JSON_VALUE})
    R<List<Object>> findAllByIds(@PathVariable("entityName") String entityName,
                          @RequestBody String entity,
                          @RequestHeader("from-source") String source);
}

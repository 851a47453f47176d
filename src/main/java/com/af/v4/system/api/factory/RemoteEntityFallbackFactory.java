/*
 * Supplies the substitute RemoteEntityService that Feign switches to after a failed remote call:
 * create logs the cause and returns an anonymous implementation whose methods ignore their
 * arguments and return R.fail with an operation-specific prefix followed by the cause's message.
 */
package com.af.v4.system.api.factory;

import com.af.v4.system.api.RemoteEntityService;
import com.af.v4.system.common.core.domain.R;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.openfeign.FallbackFactory;
import org.springframework.stereotype.Component;

@Component
public class RemoteEntityFallbackFactory implements FallbackFactory<RemoteEntityService> {
    private static final Logger log = LoggerFactory.getLogger(RemoteEntityFallbackFactory.class);

    @Override
    public RemoteEntityService create(Throwable throwable) {
        // Logged once per create call, not once per method invoked on the returned object.
        log.error("实体服务调用失败", throwable);
        // The anonymous class captures throwable, so every message from this instance reports the
        // same failure.
        return new RemoteEntityService() {
            @Override
            public R<Map<String, Object>> save(String entityName, String entity, String source) {
                // If the cause has no message, concatenation appends the text null.
                return R.fail("保存/修改实体失败:" + throwable.getMessage());
            }

            @Override
            public R<List<Object>> saveBatch(String entityName, String entity, String source) {
                return R.fail("批量保存/修改实体失败:" + throwable.getMessage());
            }

            @Override
            public R<Map<String, Object>> getById(String entityName, String id,String entity, String source) {
                return R.fail("根据ID获取实体失败:" + throwable.getMessage());
            }

            @Override
            public R<List<Object>> findAllByIds(String entityName, String entity, String source) {
                return R.fail("根据ID集合查询所有数据失败:" + throwable.getMessage());
            }

            @Override
            public R<Map<String, Object>> deleteById(String entityName, String id, String source) {
                return R.fail("删除实体失败:" + throwable.getMessage());
            }

            // Although it is named ids here, this receives the same request body string that the
            // interface calls entity.
            @Override
            public R<Map<String, Object>> deleteAllByIds(String entityName, String ids, String source) {
                return R.fail("批量删除实体失败:" + throwable.getMessage());
            }
        };
    }
}

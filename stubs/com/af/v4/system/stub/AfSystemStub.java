/*
 * Answers the client's entity calls with R bodies and keeps entities in a map keyed
 * "entityName/id". Ids that are not found give a FAIL R or are dropped from lists. JSON that
 * cannot be parsed makes a handler throw.
 */
package com.af.v4.system.stub;

import com.af.v4.system.common.core.domain.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the af-system service, which can't be had here: keeps entities in memory and answers R.
 */
@SpringBootApplication
@RestController
@RequestMapping("/entity")
public class AfSystemStub {
    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Map<String, Object>> store = new ConcurrentHashMap<>();

    public static void main(String[] args) {
        SpringApplication.run(AfSystemStub.class, args);
    }

    private Map<String, Object> put(String entityName, Map<String, Object> entity) {
        entity.putIfAbsent("id", UUID.randomUUID().toString());
        store.put(entityName + "/" + entity.get("id"), entity);
        return entity;
    }

    @PostMapping("/save/{entityName}")
    public R<Map<String, Object>> save(@PathVariable String entityName, @RequestBody String entity,
            @RequestHeader("from-source") String source) throws Exception {
        return R.ok(put(entityName, mapper.readValue(entity, Map.class)));
    }

    @PostMapping("/batchSave/{entityName}")
    public R<List<Object>> saveBatch(@PathVariable String entityName, @RequestBody String entity,
            @RequestHeader("from-source") String source) throws Exception {
        List<Object> saved = mapper.readValue(entity, List.class);
        saved.replaceAll(one -> put(entityName, (Map<String, Object>) one));
        return R.ok(saved);
    }

    @DeleteMapping("/{entityName}/{id}")
    public R<Map<String, Object>> deleteById(@PathVariable String entityName, @PathVariable String id,
            @RequestHeader("from-source") String source) {
        Map<String, Object> removed = store.remove(entityName + "/" + id);
        return removed == null ? R.fail("not found") : R.ok(removed);
    }

    @DeleteMapping("/{entityName}")
    public R<Map<String, Object>> deleteAllByIds(@PathVariable String entityName, @RequestBody String entity,
            @RequestHeader("from-source") String source) throws Exception {
        List<Object> removed = mapper.readValue(entity, List.class);
        removed.removeIf(id -> store.remove(entityName + "/" + id) == null);
        return R.ok(Map.of("count", removed.size()));
    }

    @PostMapping("/query/{entityName}/{id}")
    public R<Map<String, Object>> getById(@PathVariable String entityName, @PathVariable String id,
            @RequestHeader("from-source") String source) {
        Map<String, Object> entity = store.get(entityName + "/" + id);
        return entity == null ? R.fail("not found") : R.ok(entity);
    }

    @PostMapping("/query/{entityName}")
    public R<List<Object>> findAllByIds(@PathVariable String entityName, @RequestBody String entity,
            @RequestHeader("from-source") String source) throws Exception {
        List<Object> found = mapper.readValue(entity, List.class);
        found.replaceAll(id -> store.get(entityName + "/" + id));
        found.removeIf(Objects::isNull);
        return R.ok(found);
    }
}

/*
 * Runs the Feign client RemoteEntityService against an in-memory AfSystemStub started in the same
 * JVM. The static block starts the stub and points the af-system service id at it before the
 * Spring test context is built. Every test then calls the client and checks the R it returns. All
 * tests share the one stub and its store, so they use distinct ids.
 */
package com.af.v4.system.api;

import com.af.v4.system.common.core.domain.R;
import com.af.v4.system.stub.AfSystemStub;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.openfeign.EnableFeignClients;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * With the circuit breaker on, the last test expects a failed R back instead of an exception. The
 * 10s time limit replaces Resilience4j's 1s default, so slow first calls are not cut off.
 */
@SpringBootTest(classes = RemoteEntityServiceTest.CallerApp.class, properties = {
        "spring.cloud.openfeign.circuitbreaker.enabled=true",
        "resilience4j.timelimiter.configs.default.timeout-duration=10s"})
class RemoteEntityServiceTest {
    static {
        // Port 0 makes the server take a free port, and local.server.port reports the one it
        // chose.
        String port = SpringApplication.run(AfSystemStub.class, "--server.port=0")
                .getEnvironment().getProperty("local.server.port");
        System.setProperty("spring.cloud.discovery.client.simple.instances.af-system[0].uri", "http://localhost:" + port);
    }

    @EnableAutoConfiguration
    @EnableFeignClients(clients = RemoteEntityService.class)
    static class CallerApp {
    }

    @Autowired
    RemoteEntityService service;

    @Test
    void saveAndGetById() {
        // No id is sent, so the stub assigns a random UUID, which is read back to look the entity
        // up.
        String id = service.save("user", "{\"name\":\"张三\"}", "test").getData().get("id").toString();
        assertEquals("张三", service.getById("user", id, "{}", "test").getData().get("name"));
    }

    @Test
    void saveBatch() {
        // The data arrives as a list of maps, and each map's toString gives {id=b1}.
        assertEquals("[{id=b1}, {id=b2}]",
                service.saveBatch("user", "[{\"id\":\"b1\"},{\"id\":\"b2\"}]", "test").getData().toString());
    }

    @Test
    void findAllByIds() {
        service.saveBatch("order", "[{\"id\":\"f1\"},{\"id\":\"f2\"},{\"id\":\"f3\"}]", "test");
        // f2 is not requested. The result follows the order of the requested ids.
        assertEquals("[{id=f1}, {id=f3}]", service.findAllByIds("order", "[\"f1\",\"f3\"]", "test").getData().toString());
    }

    @Test
    void deleteById() {
        service.save("user", "{\"id\":\"d1\"}", "test");
        assertEquals("d1", service.deleteById("user", "d1", "test").getData().get("id"));
        // After the delete, the stub finds nothing and answers with a FAIL code, which the client
        // passes through.
        assertEquals(R.FAIL, service.getById("user", "d1", "{}", "test").getCode());
    }

    @Test
    void deleteAllByIds() {
        service.saveBatch("order", "[{\"id\":\"x1\"},{\"id\":\"x2\"}]", "test");
        // x3 was never stored, so only 2 of the 3 ids count.
        assertEquals(2, service.deleteAllByIds("order", "[\"x1\",\"x2\",\"x3\"]", "test").getData().get("count"));
    }

    @Test
    void failedCallReturnsFailedR() {
        R<Map<String, Object>> result = service.save("user", "not json", "test");
        assertEquals(R.FAIL, result.getCode());
        // "not json" makes the stub's JSON parse throw, which gives HTTP 500. The message must
        // start with that status in brackets.
        assertTrue(result.getMsg().startsWith("保存/修改实体失败:[500]"), result.getMsg());
    }
}

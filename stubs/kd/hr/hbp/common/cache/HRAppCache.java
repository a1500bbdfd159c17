/*
 * Stand-in for the host platform: the distributed app cache. Regions hold key to value; values
 * are serialized on the way in and out, so readers get copies, as from a distributed cache.
 */
package kd.hr.hbp.common.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HRAppCache {

    private static final Map<String, IHRAppCache> REGIONS = new ConcurrentHashMap<>(16);

    private HRAppCache() {
    }

    public static IHRAppCache get(String region) {
        return REGIONS.computeIfAbsent(region, name -> new IHRAppCache() {
            private final Map<String, byte[]> values = new ConcurrentHashMap<>(16);

            @Override
            public <T> T get(String key, Class<T> type) {
                byte[] bytes = values.get(key);
                if (bytes == null) {
                    return null;
                }
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
                    return type.cast(in.readObject());
                } catch (IOException | ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void put(String key, Object value) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                    out.writeObject(value);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                values.put(key, bytes.toByteArray());
            }

            @Override
            public void remove(String key) {
                values.remove(key);
            }
        });
    }
}

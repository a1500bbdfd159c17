/*
 * Stand-in for the host platform: reads entity metadata. Its plain source is one UTF-8 file per
 * entity on the class path, metadata/<entity number>.properties, read in line order: "name=" gives
 * the display name, "orgfield=" an org permission field, and "<field>.<value>=<caption>" an item
 * of a combo field. The metadata id of an entity is its number.
 */
package kd.bos.metadata.dao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kd.bos.metadata.entity.EntityMetadata;

public class MetadataDao {

    private MetadataDao() {
    }

    /**
     * The entity's metadata id, or null when it has no metadata.
     */
    public static String getIdByNumber(String number, MetaCategory category) {
        return readSource(number) == null ? null : number;
    }

    public static EntityMetadata readRuntimeMeta(String id, MetaCategory category) {
        List<String[]> source = readSource(id);
        if (source == null) {
            throw new IllegalArgumentException("no metadata with id " + id);
        }
        return new EntityMetadata(source);
    }

    /**
     * The key and value of each line of the entity's metadata file, or null when there is none.
     */
    public static List<String[]> readSource(String number) {
        InputStream in = number == null ? null
                : Thread.currentThread().getContextClassLoader().getResourceAsStream("metadata/" + number + ".properties");
        if (in == null) {
            return null;
        }
        List<String[]> lines = new ArrayList<>(16);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                int eq = line.indexOf('=');
                if (!line.trim().startsWith("#") && eq > 0) {
                    lines.add(new String[]{line.substring(0, eq).trim(), line.substring(eq + 1).trim()});
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lines;
    }
}

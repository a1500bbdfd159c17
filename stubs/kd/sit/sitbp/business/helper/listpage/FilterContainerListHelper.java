/*
 * Stand-in for the host platform: the org permission fields of an entity, the "orgfield" lines of
 * its metadata source.
 */
package kd.sit.sitbp.business.helper.listpage;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.metadata.dao.MetadataDao;

public class FilterContainerListHelper {

    private FilterContainerListHelper() {
    }

    public static List<String> getOrgPermissionFields(String entityNumber) {
        List<String[]> source = MetadataDao.readSource(entityNumber);
        return source == null ? new ArrayList<>(0) : source.stream().filter(line -> "orgfield".equals(line[0]))
                .map(line -> line[1]).collect(Collectors.toList());
    }
}

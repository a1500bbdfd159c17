/*
 * Stand-in for the host platform: the runtime entity type from the metadata source of
 * MetadataDao, or null for an entity that has no page; the display name is null when the source
 * gives none.
 */
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.metadata.dao.MetadataDao;

public class MetadataServiceHelper {

    private MetadataServiceHelper() {
    }

    public static MainEntityType getDataEntityType(String number) {
        List<String[]> source = MetadataDao.readSource(number);
        if (source == null) {
            return null;
        }
        LocaleString displayName = source.stream().filter(line -> "name".equals(line[0]))
                .map(line -> new LocaleString(line[1])).findFirst().orElse(null);
        return new BasedataEntityType(number, displayName);
    }
}

/*
 * Implements MusicFileDao with no queries, so it needs no type converters.
 */
package dao;

import java.util.Collections;
import java.util.List;

public final class MusicFileDaoImpl implements MusicFileDao {
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

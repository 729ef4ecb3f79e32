package flow.frame.utils;

import java.util.List;

public final class ArrayUtils {

    /**
     * 0 for a null array.
     */
    public static int sizeOf(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * null for a null list or an index outside it.
     */
    public static <T> T getAt(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }
}

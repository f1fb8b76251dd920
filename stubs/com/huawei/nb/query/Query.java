package com.huawei.nb.query;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the device data service's query: the objects of one class whose fields equal the
 * given values.
 */
public final class Query {
    private final Class<?> entityClass;

    private final List<Object[]> conditions = new ArrayList<>();

    private Query(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public static Query select(Class<?> entityClass) {
        return new Query(entityClass);
    }

    public Query equalTo(String fieldName, Object value) {
        conditions.add(new Object[] {fieldName, value});
        return this;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    /**
     * Whether the object is of the query's class and meets every condition.
     */
    public boolean matches(Object object) {
        if (!entityClass.isInstance(object)) {
            return false;
        }
        for (Object[] condition : conditions) {
            try {
                Field field = entityClass.getDeclaredField((String) condition[0]);
                field.setAccessible(true);
                Object fieldValue = field.get(object);
                if (!Objects.equals(fieldValue, condition[1])) {
                    return false;
                }
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }
        return true;
    }
}

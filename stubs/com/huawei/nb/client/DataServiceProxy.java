package com.huawei.nb.client;

import android.content.Context;
import android.database.Cursor;

import com.huawei.nb.query.Query;
import com.huawei.nb.query.RawQuery;
import com.huawei.odmf.core.AManagedObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the client of the device's data service (a system app that this machine doesn't
 * have): it keeps the objects in this process's memory. Raw SQL has no engine here and gives null.
 */
public class DataServiceProxy {
    private final List<AManagedObject> objects = new ArrayList<>();

    private ServiceConnectCallback callback;

    public DataServiceProxy(Context context) {
    }

    public void connect(ServiceConnectCallback callback) {
        this.callback = callback;
        callback.onConnect();
    }

    public void disconnect() {
        if (callback != null) {
            callback.onDisconnect();
        }
    }

    public synchronized AManagedObject executeInsert(AManagedObject object) {
        objects.add(object);
        object.setRowId((long) objects.size());
        return object;
    }

    public synchronized List<AManagedObject> executeInsert(List<AManagedObject> list) {
        objects.addAll(list);
        return new ArrayList<>(list);
    }

    public synchronized boolean executeUpdate(AManagedObject object) {
        return objects.contains(object);
    }

    public synchronized boolean executeUpdate(List<AManagedObject> list) {
        return objects.containsAll(list);
    }

    public synchronized boolean executeDelete(AManagedObject object) {
        return objects.remove(object);
    }

    public synchronized boolean executeDelete(List<AManagedObject> list) {
        return objects.removeAll(list);
    }

    public synchronized <T extends AManagedObject> boolean executeDeleteAll(Class<T> clazz) {
        return objects.removeIf(clazz::isInstance);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> executeQuery(Query query) {
        List<T> result = new ArrayList<>();
        for (AManagedObject object : objects) {
            if (query.matches(object)) {
                result.add((T) object);
            }
        }
        return result;
    }

    public Cursor executeRawQuery(RawQuery query) {
        return null;
    }
}

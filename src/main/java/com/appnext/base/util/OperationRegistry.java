package com.appnext.base.util;

import com.appnext.base.ErrorLogger;
import com.appnext.base.database.models.OperationData;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

// The stored operations: a JSON array of operation objects kept in Preferences.
public class OperationRegistry {

    public static final String OPERATIONS_KEY = "operations";
    private static final OperationRegistry INSTANCE = new OperationRegistry();

    private OperationRegistry() {
    }

    public static OperationRegistry getInstance() {
        return INSTANCE;
    }

    public List<OperationData> getOperations() {
        List<OperationData> operations = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(Preferences.getInstance().getString(OPERATIONS_KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                operations.add(new OperationData(array.getJSONObject(i)));
            }
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable);
        }
        return operations;
    }

    public OperationData getOperation(String key) {
        if (key == null) {
            return null;
        }
        for (OperationData operation : getOperations()) {
            if (key.equals(operation.getKey())) {
                return operation;
            }
        }
        return null;
    }
}

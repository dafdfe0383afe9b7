package shop.backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The backend stand-in's data: tables of JSON records in memory, each record with a string "id".
 * Table names follow the app's method names (customerInfo, carInfo, repairRegister, ...). It starts
 * from seed.json: the shop account and the reference lists that no screen of the app edits.
 */
public class Store {

    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private long nextId = 1000;

    /** A store filled from seed.json beside this class's sources (on the class path). */
    public static Store seeded() throws IOException {
        Store store = new Store();
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            JSONObject seed = JSONObject.fromObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Object name : seed.keySet()) {
                JSONArray rows = seed.getJSONArray((String) name);
                for (int i = 0; i < rows.size(); i++) {
                    store.insert((String) name, rows.getJSONObject(i));
                }
            }
        }
        return store;
    }

    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /** Adds record (given an id unless it has one) and returns it. */
    public JSONObject insert(String table, JSONObject record) {
        if (!record.has("id") || record.getString("id").isEmpty()) {
            record.put("id", newId());
        }
        table(table).add(record);
        return record;
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    public JSONObject find(String table, String id) {
        for (JSONObject record : table(table)) {
            if (record.getString("id").equals(id)) {
                return record;
            }
        }
        return null;
    }

    public List<JSONObject> select(String table, Predicate<JSONObject> where) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : table(table)) {
            if (where.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    public boolean delete(String table, String id) {
        return table(table).removeIf(record -> record.getString("id").equals(id));
    }

    /** Rows of page (1-based) with rows per page, as the list screens ask (pageNo / pageSize). */
    public static JSONArray page(List<JSONObject> rows, int pageNo, int pageSize) {
        JSONArray page = new JSONArray();
        int from = Math.max(0, (pageNo - 1) * pageSize);
        for (int i = from; i < rows.size() && i < from + pageSize; i++) {
            page.add(rows.get(i));
        }
        return page;
    }
}

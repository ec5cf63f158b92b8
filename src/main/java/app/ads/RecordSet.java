/*
 * Wraps a JSON record set with its context and optional metadata, plus an item list that starts
 * empty. The constructor rejects a null context or record set, but meta may be null. parseValues
 * splits one string field of the payload, or returns a shared fixed list.
 */
package app.ads;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class RecordSet {

    private final JSONObject payload;
    private final JSONObject meta;

    private final RecordContext context;

    protected List items;

    /**
     * Every instance shares this fixed-size list, and parseValues returns the same object, so add
     * or remove on it throws UnsupportedOperationException.
     */
    private static final List defaultValues = Arrays.asList(
            new String[] {
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("") }
    );

    public RecordSet(RecordContext context, JSONObject recordset, JSONObject meta) {

        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (recordset == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        this.context = context;
        this.payload = recordset;
        this.meta = meta;
        // Nothing here fills items, and getItems returns the live list, so itemCount counts
        // whatever callers add through it.
        this.items = new ArrayList();
    }

    public JSONObject getPayload() {
        return payload;
    }

    public List getItems() {
        return items;
    }

    public JSONObject getMeta() {
        return meta;
    }

    // Splits the value list stored in the payload, or falls back to the defaults when it is empty.
    public List parseValues() {
        String schemaValues = JsonUtils.optString(payload,
                StringDecoder.decode(""), (String) null, (LookupCallback) null);

        if (TextChecks.isNotEmpty(schemaValues)) {
            // String.split takes a regular expression and drops trailing empty strings.
            return Arrays.asList(schemaValues.split(StringDecoder.decode("")));
        }

        return defaultValues;
    }

    public RecordContext getContext() {
        return context;
    }

    public int itemCount() {
        return items.size();
    }
}

/*
 * Static helpers that move data between an AdSource and its parameters. They convert the source to
 * an Android Uri, read a JSON array parameter back into ParamEntry objects filtered by click
 * event, and write a NodeValue's duration node and parent element into the source's parameters.
 * BidRequest and SizedRequest call writeParams right after their super constructor.
 */
package com.bribetra.sdk.i.request;

import android.net.Uri;

import com.bribetra.sdk.f.a.source.AdSource;
import com.bribetra.sdk.config.error.ResponseException;
import com.bribetra.sdk.xml.element.XmlElement;
import com.bribetra.sdk.event.ClickEvent;
import com.bribetra.sdk.event.DurationNode;
import com.bribetra.sdk.event.NodeValue;
import com.bribetra.sdk.event.ParamEntry;

import decoder.StringDecoder;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class RequestUtils {

    public static Uri toUri(AdSource source) {
        // When a source has a URL that turns out to be malformed, the method returns null rather
        // than falling back to the payload.
        if (source.hasUrl()) {
            try {
                return Uri.parse(source.getUrl().toString());
            } catch (MalformedURLException ignore) {
            }
            return null;
        }
        return Uri.parse(source.getPayload());
    }

    public static List<ParamEntry> filterItems(AdSource source, ClickEvent evt) {
        List<ParamEntry> rets = new ArrayList<>();

        try {
            // A JSON error stops the loop, so the list keeps only the entries matched before the
            // bad element, and an unparsable array gives an empty list.
            JSONArray array = new JSONArray(source.getParam(StringDecoder.decode("")));
            for (int i = 0; i < array.length(); i++) {
                ParamEntry entry = ParamEntry.fromJson(array.getJSONObject(i));
                if (entry.type == evt) {
                    rets.add(entry);
                }
            }
        } catch (JSONException ignore) {
        }

        return rets;
    }


    public static List<String> filterValues(AdSource source, ClickEvent evt) {
        List<String> rets = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(source.getParam(StringDecoder.decode("")));
            for (int i = 0; i < array.length(); i++) {
                ParamEntry entry = ParamEntry.fromJson(array.getJSONObject(i));
                if (entry.type == evt) {
                    rets.add(entry.value);
                }
            }
        } catch (JSONException ignore) {
        }

        return rets;
    }

    public static void writeParams(AdSource source, NodeValue value)
            throws ResponseException {

        // The value's owner must be a DurationNode, otherwise this cast throws ClassCastException.
        DurationNode dur = (DurationNode) value.owner;
        XmlElement parent = dur.parent;

        source.putParam(StringDecoder.decode(""), value.getTextContent());
        String str = Long.toString(dur.getDuration());
        source.putParam(StringDecoder.decode(""), str);
        // The validated value is written only when the node reports one, so that key may be absent
        // from the request.
        if (dur.hasValidValue()) {
            source.putParam(StringDecoder.decode(""), dur.getValidatedValue());
        }

        String minimum = Integer.toString(value.getMinimum());
        source.putParam(StringDecoder.decode(""), minimum);
        String maximum = Integer.toString(value.getMaximum());
        source.putParam(StringDecoder.decode(""), maximum);

        source.putParamList(StringDecoder.decode(""), parent.getValues());
        source.putParamList(StringDecoder.decode(""), parent.getKeys());
        source.putParam(StringDecoder.decode(""), dur.getLabel());
        source.putParamList(StringDecoder.decode(""), dur.getValues());

        JSONArray array = new JSONArray();
        for (ParamEntry entry : dur.getItems()) {
            // An entry whose JSON conversion fails is dropped, and the remaining entries are still
            // written.
            try {
                array.put(entry.toJson());
            } catch (JSONException ignore) {
            }
        }
        source.putParam(StringDecoder.decode(""), array.toString());
    }

}

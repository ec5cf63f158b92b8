package com.bribetra.sdk.event;

import com.bribetra.sdk.duration.Duration;
import com.bribetra.sdk.util.XmlUtils;
import com.bribetra.sdk.config.error.ConfigErrorCode;
import com.bribetra.sdk.config.error.ResponseException;
import com.bribetra.sdk.xml.element.XmlElement;

import govyC.ckttx;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class DurationNode extends XmlNode {

    private List<NodeValue> valueList = null;

    public DurationNode(XmlElement pParent, Node pNode) {
        super(pParent, pNode);
    }

    @Override
    public final int getType() {
        return NodeKind.DURATION;
    }

    public final long getDuration() throws ResponseException {
        String durationString = XmlUtils.getText(this.node, ckttx.yzGGO(""));

        Duration duration = null;
        if (!durationString.contains(ckttx.yzGGO(""))) {
            duration = Duration.parseClock(durationString, Long.MAX_VALUE);
        }

        if (duration == null) {
            throw new ResponseException(ConfigErrorCode.INVALID_VALUE, ckttx.yzGGO("") + durationString + ckttx.yzGGO(""));
        }

        return duration.millis;
    }

    public final String getLabel() {
        Node labelNode = XmlUtils.findNode(this.node, ckttx.yzGGO(""));
        if (labelNode == null) {
            return null;
        }

        return XmlUtils.getText(labelNode, ckttx.yzGGO(""));
    }

    public final List<String> getValues() {
        Node valuesNode = XmlUtils.findNode(this.node, ckttx.yzGGO(""));
        if (valuesNode == null) {
            return new ArrayList<String>();
        }

        return XmlUtils.getTextList(valuesNode, ckttx.yzGGO(""));
    }

    public final boolean hasValidValue() throws ResponseException {
        return this.getValidatedValue() != null;
    }

    public final String getValidatedValue() throws ResponseException {
        String result = XmlUtils.getAttribute(this.node, ckttx.yzGGO(""));
        if (result != null) {
            if (Duration.parse(result, 2147483647L) == null) {
                throw new ResponseException(ConfigErrorCode.INVALID_VALUE, ckttx.yzGGO("") + result + ckttx.yzGGO(""));
            }
        }
        return result;
    }

    public final List<NodeValue> getEntries() {
        if (this.valueList == null) {
            this.valueList = new ArrayList<NodeValue>();

            NodeList nl = XmlUtils.findNodes(this.node, ckttx.yzGGO(""));
            for (int i = 0; i < nl.getLength(); i++) {
                this.valueList.add(new NodeValue(this, nl.item(i)));
            }
        }

        return this.valueList;
    }

}

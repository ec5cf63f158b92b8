package com.bribetra.sdk.event;

import android.annotation.SuppressLint;

import com.bribetra.sdk.util.XmlUtils;

import govyC.ckttx;

import org.w3c.dom.Node;

@SuppressLint("NewApi")
public final class NodeValue {

    public XmlNode owner;

    private Node node;

    public NodeValue(XmlNode pOwner, Node pNode) {
        this.owner = pOwner;
        this.node = pNode;
    }

    public final NodeValueKind getKind() {
        NodeValueKind result = null;

        try {
            result = NodeValueKind.parse(XmlUtils.getAttribute(this.node, ckttx.yzGGO("")));
        } catch (Throwable e) {
            result = NodeValueKind.DEFAULT;
        }

        return result;
    }

    public final String getValue() {
        return XmlUtils.getAttribute(this.node, ckttx.yzGGO(""));
    }

    public final Integer getMinimum() {
        return XmlUtils.getIntegerAttribute(this.node, ckttx.yzGGO(""));
    }

    public final Integer getMaximum() {
        return XmlUtils.getIntegerAttribute(this.node, ckttx.yzGGO(""));
    }

    public final Integer getDefaultValue() {
        return XmlUtils.getIntegerAttribute(this.node, ckttx.yzGGO(""));
    }

    public final String getTextContent() {
        return XmlUtils.normalizeText(this.node.getTextContent());
    }

}

package com.bribetra.sdk.event;

import com.bribetra.sdk.xml.element.XmlElement;

import org.w3c.dom.Node;

// A companion creative node; only its tracking items are read.
public final class TertiaryNode extends XmlNode {
    public TertiaryNode(XmlElement pParent, Node pNode) {
        super(pParent, pNode);
    }

    @Override
    public final int getType() {
        return NodeKind.TERTIARY;
    }
}

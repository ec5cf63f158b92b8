package com.bribetra.sdk.event;

import com.bribetra.sdk.xml.element.XmlElement;

import org.w3c.dom.Node;

// A creative node without a duration; only its tracking items are read.
public final class SecondaryNode extends XmlNode {
    public SecondaryNode(XmlElement pParent, Node pNode) {
        super(pParent, pNode);
    }

    @Override
    public final int getType() {
        return NodeKind.SECONDARY;
    }
}

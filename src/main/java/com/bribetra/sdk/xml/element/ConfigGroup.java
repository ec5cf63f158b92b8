package com.bribetra.sdk.xml.element;

import org.w3c.dom.Node;

// An ad element that holds its creatives inline.
public final class ConfigGroup extends XmlElement {
    public ConfigGroup(Node pNode) {
        super(pNode);
    }

    @Override
    public final int getType() {
        // Always GROUP, whatever the node holds.
        return ElementType.GROUP;
    }
}

package com.bribetra.sdk.xml.element;

import com.bribetra.sdk.util.XmlUtils;

import govyC.ckttx;

import org.w3c.dom.Node;

public final class TextElement extends XmlElement {

    public TextElement(Node pNode) {
        super(pNode);
    }

    @Override
    public final int getType() {
        return ElementType.TEXT;
    }

    public final String getText() {
        return XmlUtils.getText(this.node, ckttx.yzGGO(""));
    }

}

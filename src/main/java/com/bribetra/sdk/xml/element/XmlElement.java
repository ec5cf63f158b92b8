package com.bribetra.sdk.xml.element;

import android.annotation.SuppressLint;

import com.bribetra.sdk.util.XmlUtils;
import com.bribetra.sdk.event.XmlNode;

import govyC.ckttx;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressLint("NewApi")
public abstract class XmlElement {

    protected Node node;

    private List<String> cachedValues = null;
    private List<String> cachedKeys = null;
    private List<XmlNode> children = null;

    public XmlElement(Node pNode) {
        this.node = pNode;
    }

    public final Integer getParentIndex() {
        return XmlUtils.getIntegerAttribute(this.node.getParentNode(), ckttx.yzGGO(""));
    }

    public abstract int getType();

    public final boolean hasChildrenOfType(int pType) {
        return !this.getChildrenOfType(pType).isEmpty();
    }

    public final List<String> getValues() {
        if (this.cachedValues == null) {
            this.cachedValues = XmlUtils.getTextList(this.node, ckttx.yzGGO(""));
        }
        return this.cachedValues;
    }

    public final List<XmlNode> getChildrenOfType(int pType) {
        List<XmlNode> result = new ArrayList<XmlNode>();

        for (XmlNode xmlNode : this.getChildren()) {
            if (xmlNode.getType() == pType) {
                result.add(xmlNode);
            }
        }

        return result;
    }

    public final List<String> getKeys() {
        if (this.cachedKeys == null) {
            this.cachedKeys = XmlUtils.getTextList(this.node, ckttx.yzGGO(""));
        }
        return this.cachedKeys;
    }

    public final List<XmlNode> getChildren() {
        if (this.children == null) {
            this.children = new ArrayList<XmlNode>();

            NodeList nl = XmlUtils.findNodes(this.node, ckttx.yzGGO(""));
            for (int i = 0; i < nl.getLength(); i++) {
                XmlNode xmlNode = XmlNode.create(this, nl.item(i));

                // Nodes of unsupported kinds are skipped.
                if (xmlNode != null) {
                    this.children.add(xmlNode);
                }
            }
        }
        return this.children;
    }

}

package com.bribetra.sdk.event;

import com.bribetra.sdk.util.XmlUtils;
import com.bribetra.sdk.xml.element.XmlElement;

import govyC.ckttx;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XmlNode {

    protected Node node;
    public XmlElement parent;

    private List<ParamEntry> items;

    protected XmlNode(XmlElement pParent, Node pNode) {
        this.parent = pParent;
        this.node = pNode;
    }

    public final List<ParamEntry> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<ParamEntry>();

            NodeList nl = XmlUtils.findNodes(this.node, ckttx.yzGGO(""));
            for (int i = 0; i < nl.getLength(); i++) {
                Node childNode = nl.item(i);

                ClickEvent vEventKind = ClickEvent.fromKey(XmlUtils.getAttribute(childNode, ckttx.yzGGO("")));
                // Entries whose event kind is not recognized are dropped.
                ParamEntry pe = null;
                if (vEventKind != ClickEvent.INVALID) {
                    pe = new ParamEntry(vEventKind, childNode);
                }

                if (pe != null) {
                    this.items.add(pe);
                }
            }
        }

        return this.items;
    }

    public abstract int getType();

    /**
     * Creates the node matching the XML node name, or returns null for unsupported names.
     */
    public static XmlNode create(XmlElement pParent, Node pNode) {
        if (ckttx.yzGGO("").equals(pNode.getNodeName())) {
            return new DurationNode(pParent, pNode);
        }
        if (ckttx.yzGGO("").equals(pNode.getNodeName())) {
            return new SecondaryNode(pParent, pNode);
        }
        if (ckttx.yzGGO("").equals(pNode.getNodeName())) {
            return new TertiaryNode(pParent, pNode);
        }

        return null;
    }

}

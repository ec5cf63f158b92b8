/*
 * Wraps one DOM node and turns its children into typed elements. On the first getChildren call it
 * takes the child nodes returned by XmlUtils.findChildren, makes a ConfigGroup or a TextElement
 * for the two matching node names, skips the rest, and caches the list. getChildrenByKind filters
 * that cached list by type.
 */
package com.bribetra.sdk.config.node;

import android.annotation.SuppressLint;

import com.bribetra.sdk.xml.element.ConfigGroup;
import com.bribetra.sdk.xml.element.TextElement;
import com.bribetra.sdk.xml.element.XmlElement;
import com.bribetra.sdk.util.XmlUtils;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Response Node
 */
@SuppressLint("NewApi")
public final class ResponseNode {
    private List<XmlElement> children = null;
    private Node node;

    /**
     * Constructor
     *
     * @param node The {@link Node}
     */
    public ResponseNode(Node node) {
        this.node = node;
    }

    /**
     * Returns the children
     *
     * @return List of {@link XmlElement}
     */
    public final List<XmlElement> getChildren() {
        // A null list means it has not been built yet. Later calls return the same list, so later
        // DOM changes are not picked up, and edits made to the returned list persist.
        if (children == null) {
            children = new ArrayList<>();

            XmlElement child;
            Node childNode;

            NodeList items = XmlUtils.findChildren(node,
                    StringDecoder.decode(""));
            for (int i = 0; i < items.getLength(); ++i) {
                child = null;
                childNode = items.item(i);
                if (StringDecoder
                        .decode("").equals(childNode.getNodeName())) {
                    child = new ConfigGroup(childNode);
                } else if (StringDecoder.decode("").equals(childNode.getNodeName())) {
                    child = new TextElement(childNode);
                }

                // Nodes whose name matches neither branch leave child null and are skipped.
                if (child != null) {
                    children.add(child);
                }
            }
        }
        return children;
    }

    /**
     * Returns the elements of the given type that have no parent index
     *
     * @param kind The element type
     * @return List of {@link XmlElement}
     */
    public final List<XmlElement> getChildrenByKind(int kind) {
        List<XmlElement> childByKind = new ArrayList<>();
        for (XmlElement element : this.getChildren()) {
            // Elements that have a parent index are excluded even when their type matches. A new
            // list is returned each time, and it is empty when nothing qualifies.
            if (element.getType() == kind && element.getParentIndex() == null) {
                childByKind.add(element);
            }
        }

        return childByKind;
    }
}

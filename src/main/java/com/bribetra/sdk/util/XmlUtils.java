package com.bribetra.sdk.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// DOM helpers of the ad XML parser: a path is a list of element names separated by '/', walked from a node's children.
public final class XmlUtils {
    private XmlUtils() {
    }

    /**
     * A NodeList over a fixed list; an index out of range gives null, as the DOM contract asks.
     */
    private static final class Nodes implements NodeList {
        final List<Node> items = new ArrayList<>();

        @Override
        public Node item(int index) {
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }

        @Override
        public int getLength() {
            return items.size();
        }
    }

    /**
     * Each step keeps the direct element children with that exact name, across all current nodes:
     * from <a><b><c/></b><b><c/></b></a>, "b/c" gives both c elements in document order.
     */
    public static NodeList findNodes(Node node, String path) {
        List<Node> current = new ArrayList<>();
        current.add(node);
        for (String name : path.split("/")) {
            List<Node> next = new ArrayList<>();
            for (Node parent : current) {
                // Only direct children are searched at each step; deeper elements are reached only
                // through the path.
                NodeList children = parent.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node child = children.item(i);
                    if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                        next.add(child);
                    }
                }
            }
            // A step that finds nothing leaves every later step empty, so the result has length 0.
            current = next;
        }
        Nodes result = new Nodes();
        result.items.addAll(current);
        return result;
    }

    public static NodeList findChildren(Node node, String name) {
        return findNodes(node, name);
    }

    public static Node findNode(Node node, String path) {
        // First match in document order, or null when none.
        return findNodes(node, path).item(0);
    }

    public static String getText(Node node, String path) {
        Node found = findNode(node, path);
        // Text of the element and all its descendants, trimmed; null when the path finds nothing.
        return found == null ? null : normalizeText(found.getTextContent());
    }

    public static List<String> getTextList(Node node, String path) {
        List<String> result = new ArrayList<>();
        NodeList nodes = findNodes(node, path);
        for (int i = 0; i < nodes.getLength(); i++) {
            result.add(normalizeText(nodes.item(i).getTextContent()));
        }
        return result;
    }

    public static String getAttribute(Node node, String name) {
        // hasAttribute comes first because getAttribute gives an empty value for a missing
        // attribute; here a missing one gives null.
        if (node instanceof Element && ((Element) node).hasAttribute(name)) {
            return ((Element) node).getAttribute(name);
        }
        return null;
    }

    public static Integer getIntegerAttribute(Node node, String name) {
        String value = getAttribute(node, name);
        try {
            // Blanks are trimmed: " 42 " gives 42, while "4.5" or "abc" gives null.
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Map<String, String> getAttributes(Node node) {
        // HashMap, so the attributes' order is not kept.
        Map<String, String> result = new HashMap<>();
        NamedNodeMap attributes = node.getAttributes();
        // Only elements have attributes; any other node gives null here and the map stays empty.
        for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
            result.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        return result;
    }

    public static String normalizeText(String text) {
        return text == null ? null : text.trim();
    }
}

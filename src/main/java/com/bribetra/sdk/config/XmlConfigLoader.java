package com.bribetra.sdk.config;

import com.bribetra.sdk.config.error.ConfigErrorCode;
import com.bribetra.sdk.config.error.ResponseException;
import com.bribetra.sdk.config.node.ResponseNode;
import com.bribetra.sdk.xml.element.TextElement;
import com.bribetra.sdk.xml.element.XmlElement;
import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.f.a.source.AdSource;
import com.bribetra.sdk.f.a.source.RequestType;
import com.bribetra.sdk.f.a.source.UrlAdSource;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.mediation.adapter.AdConfig2;
import com.bribetra.sdk.util.AdStreams;
import com.bribetra.sdk.util.ContextHolder;

import decoder.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * XML config Loader
 */
public final class XmlConfigLoader {
    // The ResposneNode from the xml parser
    public ResponseNode config;
    // The Data for the request
    public NetworkConfig request;
    // Mediation config taken from the cached info
    public AdConfig2 adapter;
    // Contains the xml elements
    public List<XmlElement> items;

    /**
     * Constructor
     *
     * @param request The data for the request
     * @param config  The ResponseNode
     */
    public XmlConfigLoader(NetworkConfig request, ResponseNode config) {
        this.config = null;
        this.adapter = null;
        this.items = new ArrayList<>();
        this.request = request;
        this.config = config;
        this.adapter = AdvertisingIdManager.getInstance().getCachedInfo(true, true).mediationConfig;
    }

    /**
     * Loads a config from a {@link AdSource}
     *
     * @param adSource The {@link AdSource}
     * @return The {@link ResponseNode}
     * @throws ResponseException If the response is invalid
     */
    public static ResponseNode load(AdSource adSource) throws ResponseException {
        ResponseNode configNode = null;
        InputStream is = null;
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Refuse external entities where the parser supports these features
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // Features not supported by this parser
            }
            DocumentBuilder docBuild = factory.newDocumentBuilder();
            is = AdStreams.open(ContextHolder.getContext(), adSource);
            doc = docBuild.parse(is);
        } catch (SAXException e) {
            throw new ResponseException(ConfigErrorCode.PARSE_ERROR, e);
        } catch (IOException e) {
            Object[] logArgs = {e};
            throw new ResponseException(ConfigErrorCode.IO_ERROR, e);
        } catch (Throwable e) {
            Object[] logArgs = {e};
            throw new ResponseException(ConfigErrorCode.PARSE_ERROR, e);
        } finally {
            try {
                is.close();
            } catch (Throwable e) {
                // Silent
            }
        }

        NodeList elements = doc.getChildNodes();
        for (int i = 0; i < elements.getLength(); ++i) {
            Node e = elements.item(i);
            if (StringDecoder.decode("").equals(e.getNodeName())) {
                configNode = new ResponseNode(e);
                break;
            }
        }
        if (configNode == null) {
            throw new ResponseException(ConfigErrorCode.NO_ROOT_ELEMENT, StringDecoder.decode(""));
        }
        return configNode;
    }

    /**
     * Builds a URL ad source from a text element
     *
     * @param e The {@link XmlElement}
     * @return The {@link AdSource}
     * @throws MalformedURLException If the text is not a valid URL
     */
    public final AdSource buildRequest(XmlElement e) throws MalformedURLException {
        return new UrlAdSource(this.request, RequestType.DEFAULT, false, new URL(((TextElement) e).getText()));
    }
}

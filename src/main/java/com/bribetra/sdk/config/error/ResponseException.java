package com.bribetra.sdk.config.error;

import com.bribetra.sdk.xml.element.XmlElement;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Response Exception
 */
public final class ResponseException extends Exception {

    public ConfigErrorCode errorCode;
    public List<XmlElement> errors = new ArrayList<>();

    /**
     * Constructor
     *
     * @param code The {@link ConfigErrorCode}
     */
    public ResponseException(ConfigErrorCode code) {
        this(code, (List<? extends XmlElement>) new ArrayList<XmlElement>(), (String) null);
    }

    /**
     * Constructor
     *
     * @param code    The {@link ConfigErrorCode}
     * @param element Instance of {@link XmlElement}
     */
    public ResponseException(ConfigErrorCode code, XmlElement element) {
        this(code, Collections.singletonList(element), (String) null);
    }

    /**
     * Constructor
     *
     * @param code    The {@link ConfigErrorCode}
     * @param element Instance of the {@link XmlElement}
     * @param errMsg  The error message
     */
    public ResponseException(ConfigErrorCode code, XmlElement element, String errMsg) {
        this(code, Collections.singletonList(element), errMsg);
    }

    /**
     * Constructor
     *
     * @param code   The {@link ConfigErrorCode}
     * @param errMsg The error message
     */
    public ResponseException(ConfigErrorCode code, String errMsg) {
        this(code, new ArrayList<XmlElement>(), errMsg);
    }

    /**
     * Constructor
     *
     * @param code      The {@link ConfigErrorCode}
     * @param throwable The {@link Throwable}
     */
    public ResponseException(ConfigErrorCode code, Throwable throwable) {
        this(code, new ArrayList<XmlElement>(), throwable);
    }

    /**
     * Constructor
     *
     * @param code     The {@link ConfigErrorCode}
     * @param elements List of {@link XmlElement}
     */
    public ResponseException(ConfigErrorCode code, List<? extends XmlElement> elements) {
        this(code, elements, (String) null);
    }

    private ResponseException(ConfigErrorCode code, List<? extends XmlElement> elements, String errMsg) {
        super(buildMessage(code, errMsg));
        this.errorCode = code;
        this.errors.addAll(elements);
    }

    private ResponseException(ConfigErrorCode code, List<? extends XmlElement> elements, Throwable throwable) {
        super(buildMessage(code, null), throwable);
        this.errorCode = code;
        this.errors.addAll(elements);
    }

    private static String buildMessage(ConfigErrorCode code, String errMsg) {
        return errMsg == null ? String.format(Locale.US, StringDecoder
                .decode(""), code.code) : String.format(Locale.US, StringDecoder.decode(""),
                code.code, errMsg);
    }
}

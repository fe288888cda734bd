package com.rallalio.mylibrary.net.exception;

/**
 * Kinds of request failure that did not come with an error answer from the server.
 */
public enum ExceptionReason {
    /** The answer could not be parsed (bad JSON, wrong shape). */
    PARSE_ERROR,
    /** No network, unknown host or another I/O failure. */
    BAD_NETWORK,
    /** The server refused or could not be reached. */
    CONNECT_ERROR,
    /** Connecting or reading took too long. */
    CONNECT_TIMEOUT,
    /** Anything else. */
    UNKNOWN_ERROR
}

package com.black.tools.log;

/**
 * The older name of {@link BlackLog}, kept for its callers.
 */
public class CustomLog extends BlackLog {
}

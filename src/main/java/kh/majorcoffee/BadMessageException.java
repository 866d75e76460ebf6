/*
 * Checked exception that MessageInfo throws when a message has no Message-ID header.
 */
package kh.majorcoffee;

public class BadMessageException extends Exception {}

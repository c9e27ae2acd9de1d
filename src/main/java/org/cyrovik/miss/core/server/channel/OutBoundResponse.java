/*
 * Empty class with no fields or methods; it carries no data.
 */
package org.cyrovik.miss.core.server.channel;

public class OutBoundResponse {
}

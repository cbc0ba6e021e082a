/*
 * Result of launching an application, exposing session, metadata and active state.
 */
package tv.dorvafen.flint;

public interface ApplicationResult extends Result {
    String getSessionId();

    ApplicationMetadata getApplicationMetadata();

    boolean isActive();
}

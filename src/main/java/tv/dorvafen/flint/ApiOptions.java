/*
 * Marker type for per-API options; FlintClientFactory accepts only FlintOptions.
 */
package tv.dorvafen.flint;

public interface ApiOptions {

}

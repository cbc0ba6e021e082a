package tv.dorvafen.flint;

/**
 * class: FlintResult.java
 *  
 * The result of a FlintManager request.
 *
 */
public interface FlintResult extends Result {


}

/*
 * Declares no members; only the implicit public constructor exists, so instances carry no state.
 */
package com.symetra.libs;

public final class LibsHolder {

}

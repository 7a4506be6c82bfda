/*
 * Empty abstract class with no fields or methods, so it adds no state or behavior.
 */
package com.zenvivik.superplayer;

public abstract class AbstractBase {
}
